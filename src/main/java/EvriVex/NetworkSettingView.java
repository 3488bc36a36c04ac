/*
 * Builds and runs a Swing page that edits a device's network settings in three blocks: IPv4, IPv6
 * with a collapsible advanced area, and general/LAN status. Each user edit is pushed straight into
 * the properties object held by the controller, and reload() copies those properties back into the
 * widgets. Text fields are checked when they lose focus or are clicked; a failed check shows a red
 * popup under the field and records an error code in errCodeRecorderSet, and Save refuses to
 * proceed while any code is recorded. updateStatus codes 0 to 3 drive the progress window, toolbar
 * state and the final reload around read and write operations.
 */
package EvriVex;

import EvriVex.blade.SWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class NetworkSettingView extends JPanel implements NetworkSettingInterface, ComboTabListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Error codes 0 to 10, each distinct, used as keys into errCodeMappingMap and as members of
	 * errCodeRecorderSet. They are boxed Integer instance fields, so the map below can only see
	 * their values because they are declared, and therefore initialized, before it.
	 */
	private final Integer INVALID_IPV4_ADDRESS          = 0;
	private final Integer INVALID_IPV4_SUBMASK          = 1;
	private final Integer INVALID_IPV4_GATEWAY          = 2;
	private final Integer INVALID_IPV4_PRIMARY_DNS      = 3;
	private final Integer INVALID_IPV4_SECONDARY_DNS    = 4;
	private final Integer INVALID_IPV6_ADDRESS          = 5;
	private final Integer INVALID_IPV6_DNS              = 6;
	private final Integer INVALID_IPV6_ROUTE_PREFIX     = 7;
	private final Integer INVALID_IPV6_ROUTE_ADDRESS    = 8;
	private final Integer INVALID_IPV6_ADD_DEL          = 9;
	private final Integer INVALID_VLAN_ID               = 10;
	
	/**
	 * Classpath resource paths, resolved against this class by the icon field initializers further
	 * down when the view is constructed.
	 */
	private static final String ICON_COLLAPSE = "/images/advanced.png";
	private static final String ICON_EXT_ADD = "/images/btn_Add.png";
	private static final String ICON_EXT_MINUS = "/images/btn_minus.png";
	private static final String ICON_ADD = "/images/network_edit.png";
	private static final String ICON_DEL = "/images/network_delete.png";
	private static final String ICON_ADD_CHECKED = "/images/network_edit_checked.png";
	private static final String ICON_DEL_CHECKED = "/images/network_delete_checked.png";
	
	/**
	 * Double-brace initialization: an anonymous HashMap subclass whose instance initializer fills
	 * the table as this field is initialized. Instance fields initialize in textual order, so
	 * moving this map above the INVALID_ fields would store every message under a null key.
	 */
	private final Map<Integer, String> errCodeMappingMap = new HashMap<Integer, String>(){
	{
		put(INVALID_IPV4_ADDRESS,           "IPv4 Address is invalid formatt!");
		put(INVALID_IPV4_SUBMASK,           "IPv4 Subnet Mask is invalid formatt!");
		put(INVALID_IPV4_GATEWAY,           "IPv4 Gateway is invalid formatt!");
		put(INVALID_IPV4_PRIMARY_DNS,       "IPv4 DNS1 is invalid formatt!");
		put(INVALID_IPV4_SECONDARY_DNS,     "IPv4 DNS2 is invalid formatt!");
		put(INVALID_IPV6_DNS,               "IPv6 DNS is invalid formatt!");
		put(INVALID_IPV6_ADDRESS,           "IPv6 Address is invalid formatt!");
		put(INVALID_IPV6_ROUTE_PREFIX,      "IPv6 Router Prefix is invalid formatt!");
		put(INVALID_IPV6_ROUTE_ADDRESS,     "IPv6 Router Address is invalid formatt!");
		put(INVALID_IPV6_ADD_DEL,           "Please selecet IPv6 address add/delete icon.");
		put(INVALID_VLAN_ID,                "VLAN ID is in invalid range!");
	}};
	/**
	 * Codes of the checks that are currently failing. setPopupVisible adds or removes the field
	 * codes, and the IPv6 add/delete logic manages INVALID_IPV6_ADD_DEL on its own; a duplicate
	 * add is absorbed by the set. Save is allowed only while it is empty, and because it is a
	 * HashSet the error dialog lists the messages in no fixed order.
	 */
	private Set<Integer> errCodeRecorderSet = new HashSet<Integer>();

	private JPanel ipv4SettingPanel = new JPanel();
	private JPanel ipv4SettingAdvancedTitlePanel = new JPanel();
	private JPanel ipv4SettingAdvancedPanel = new JPanel();
	private JPanel ipv6SettingAdvancedTitlePanel = new JPanel();
	private JPanel ipv6SettingAdvancedPanel = new JPanel();
	private JPanel ipv6SettingPanel = new JPanel();
	private JPanel ipSettingBasePanel = new JPanel();
	/**
	 * Reference to the panel itself, needed inside the anonymous listener classes where this would
	 * mean the listener.
	 */
	private JPanel instance = this;
	
	private JLabel ipv4TitleLabel = new JLabel();
	private JLabel ipv4AddressLabel = new JLabel();
	private JLabel ipv4SubnetMaskLabel = new JLabel();
	private JLabel ipv4GatewayAddressLabel = new JLabel();
	private JLabel ipv4AdvanceSettingLabel = new JLabel();
	private JLabel ipv4AdvanceSettingToggleLabel = new JLabel();	
	private JLabel ipv4PrimaryDNSLabel = new JLabel();
	private JLabel ipv4SecondaryDNSLabel = new JLabel();
	
	private JLabel ipv6TitleLabel = new JLabel();
	private JLabel ipv6DHCPLabel = new JLabel();
	private JLabel ipv6AddressLabel = new JLabel();
	private JLabel ipv6AddressListLabel = new JLabel();
	private JLabel ipv6AdvanceSettingLabel = new JLabel();
	private JLabel ipv6AdvanceSettingToggleLabel = new JLabel();
	private JLabel ipv6AutoConfigLabel = new JLabel();
	private JLabel ipv6DNSLabel = new JLabel();
	private JLabel ipv6DUIDLabel =new JLabel();
	private JLabel ipv6StaticRouteLabel = new JLabel();
	private JLabel ipv6StaticRouteListLabel = new JLabel();
	private JLabel ipv6PrefixRouteLabel = new JLabel();
	private JLabel ipv6RouteAddressLabel = new JLabel();

	private JLabel generalTitleLabel = new JLabel();
	private JLabel generalHostnameLabel = new JLabel();
	private JLabel generalMACLabel = new JLabel();
	private JLabel generalVLANLabel = new JLabel();
	private JLabel generalVLANIDLabel = new JLabel();
	private JLabel generalLANInterfaceLabel = new JLabel();
	private JLabel generalRMCPPortLabel = new JLabel();
	private JLabel generalActiveInterfaceLabel = new JLabel();
	private JLabel generalActiveInterfaceValueLabel = new JLabel();
	private JLabel generalDedicatedTitleLabel = new JLabel();
	private JLabel generalDedicatedLinkLabel = new JLabel();
	private JLabel generalDedicatedLinkValueLabel = new JLabel();
	private JLabel generalDedicatedStatusLabel = new JLabel();
	private JLabel generalDedicatedStatusValueLabel = new JLabel();
	private JLabel generalDedicatedSpeedLabel = new JLabel();
	private JLabel generalDedicatedSpeedValueLabel = new JLabel();
	private JLabel generalDedicatedDuplexLabel = new JLabel();
	private JLabel generalDedicatedDuplexValueLabel = new JLabel();
	private JLabel generalShareTitleLabel = new JLabel();
	private JLabel generalShareStatusLabel = new JLabel();
	private JLabel generalShareStatusValueLabel = new JLabel();
	private JLabel generalShareSpeedLabel = new JLabel();
	private JLabel generalShareSpeedValueLabel = new JLabel();
	private JLabel generalShareDuplexLabel = new JLabel();
	private JLabel generalShareDuplexValueLabel = new JLabel();

	private JRadioButton ipv4DHCPRadioButton = new JRadioButton();
	private JRadioButton ipv4StaticIPRadioButton = new JRadioButton();
	private JRadioButton ipv6DHCPDisableRadioButton = new JRadioButton();
	private JRadioButton ipv6DHCPStatelessRadioButton = new JRadioButton();
	private JRadioButton ipv6StatefulRadioButton = new JRadioButton();
	private JRadioButton generalDedicatedRadioButton = new JRadioButton();
	private JRadioButton generalShareRadioButton = new JRadioButton();
	private JRadioButton generalFailoverRadioButton = new JRadioButton();

	private RoundTextField ipv4AddressTextField = new RoundTextField();
	private RoundTextField ipv4SubnetMaskTextField = new RoundTextField();
	private RoundTextField ipv4GatewayTextField = new RoundTextField();
	private RoundTextField ipv4PrimaryDNSTextField = new RoundTextField();
	private RoundTextField ipv4SecondaryDNSTextField = new RoundTextField();
	private RoundTextField ipv6AddressTextField = new RoundTextField();
	private RoundTextField ipv6DNSTextField = new RoundTextField();
	private RoundTextField ipv6DUIDTextField = new RoundTextField();
	private RoundTextField ipv6RoutePrefixTextField = new RoundTextField();
	private RoundTextField ipv6RouteAddressTextField = new RoundTextField();

	private RoundTextField generalHostnameTextField = new RoundTextField();
	private RoundTextField generalMACTextField = new RoundTextField();
	private RoundTextField generalVLANIDTextField = new RoundTextField();
	private RoundTextField generalRMCPPortTextField = new RoundTextField();
	
	private JToggleButton ipv6AddressAddButton = new JToggleButton();
	private JToggleButton ipv6AddressDelButton = new JToggleButton();
	private JToggleButton ipv6RouteListDelButton = new JToggleButton();
	
	private ButtonGroup ipv4RadioButtonGroup = new ButtonGroup();
	private ButtonGroup ipv6RadioButtonGroup = new ButtonGroup();
	private ButtonGroup lanInterfaceRadioButtonGroup = new ButtonGroup();

	/**
	 * 165-pixel vertical strut placed at the bottom of the IPv4 column; the advanced toggle
	 * listener shows it only while both advanced sections are expanded at the same time.
	 */
	private Component ipv4ExtensionComponent = Box.createVerticalStrut(165);
	private Icon advIcon = new ImageIcon(this.getClass().getResource(ICON_COLLAPSE));
	private Icon addIcon = new ImageIcon(this.getClass().getResource(ICON_EXT_ADD));
	private Icon minusIcon = new ImageIcon(this.getClass().getResource(ICON_EXT_MINUS));
	private Icon addDevIcon = new ImageIcon(this.getClass().getResource(ICON_ADD));
	private Icon delDevIcon = new ImageIcon(this.getClass().getResource(ICON_DEL));
	private Icon addDevCheckedIcon = new ImageIcon(this.getClass().getResource(ICON_ADD_CHECKED));
	private Icon delDevCheckedIcon = new ImageIcon(this.getClass().getResource(ICON_DEL_CHECKED));
	
	private PopupWrapper ipv4AddressPopup = new PopupWrapper();
	private PopupWrapper ipv4SubnetMaskPopup = new PopupWrapper();
	private PopupWrapper ipv4GatewayPopup = new PopupWrapper();
	private PopupWrapper ipv4PrimaryDNSPopup = new PopupWrapper();
	private PopupWrapper ipv4SecondaryDNSPopup = new PopupWrapper();
	private PopupWrapper ipv6AddressPopup = new PopupWrapper();
	private PopupWrapper ipv6DNSPopup = new PopupWrapper();
	private PopupWrapper ipv6RoutePrefixPopup = new PopupWrapper();
	private PopupWrapper ipv6RouteAddressPopup = new PopupWrapper();
	private PopupWrapper generalVLANIDPopup = new PopupWrapper();
	
	private DropShadowPanel ipv4SettingBasePanel = new DropShadowPanel();
	private DropShadowPanel ipv6SettingBasePanel = new DropShadowPanel();
	private DropShadowPanel generalSettingPanel = new DropShadowPanel();
		
	private ToggleSwitch ipv4EnableToggleButton = new ToggleSwitch();
	private ToggleSwitch ipv6EnableToggleButton = new ToggleSwitch();
	private ToggleSwitch ipv6AutoConfigToggleButton = new ToggleSwitch();
	private ToggleSwitch ipv6StaticRouteToggleButton = new ToggleSwitch();
	private ToggleSwitch generalVLANToggleButton = new ToggleSwitch();
	private WideComboBox<WideComboBoxItem<String>> ipv6AddressListComboBox = new WideComboBox<WideComboBoxItem<String>>();
	private WideComboBox<WideComboBoxItem<String>> ipv6StaticRouteComboBox = new WideComboBox<WideComboBoxItem<String>>();
	/**
	 * Expanded state of the two advanced sections, flipped by clicks on their title rows; false
	 * matches the hidden panels set up in setComponentMisc.
	 */
	private boolean ipv4AdvanceEnable = false;
	private boolean ipv6AdvanceEnable = false;
	/**
	 * Starts true so the first load() fetches data; load() clears it after sending the request,
	 * and nothing in this class sets it true again, so later calls to load() do nothing.
	 */
	private boolean enableTabChangeReload = true;
	/**
	 * Starts false so the first TAB_CHANGE action only arms it; every later TAB_CHANGE then calls
	 * controller.load(true).
	 */
	private boolean enableSubTabChangeReload = false;
	
	private String defaultFont;
	/**
	 * Progress window that shows Loading..., Setting... and Done around controller operations;
	 * created in the constructor.
	 */
	private SWindow popupWindow;
	
	// controller
	private ComboTabListener comboTabListener;
	/**
	 * Built during field initialization, before the constructor body runs, so the controller
	 * already exists when the listeners that call getProperties() are attached.
	 */
	private NetworkSettingControl controller = new NetworkSettingControl(this);
	
	/********************************************************************************
	 * GUI init function : Layout, Color, Size, Font, Text, Image & Icon
	 ********************************************************************************/
	private void setComponentsLayout() {
		// MigLayout specs: the second string gives column sizes and gaps, the third row sizes and
		// gaps, and grow lets a column take spare width. Components are placed with "cell col row
		// [spanx spany]"; two components given the same cell sit side by side in that cell in the
		// order they are added.
		MigLayout basicPanelLayout = new MigLayout("", "[grow][][grow]", "[]1[]"); // 1st parameter = layout | 2nd parameter = columns | 3rd parameter = rows
		MigLayout ipPanelLayout = new MigLayout("", "10[]3[grow]12", "15[]10[]5[]25[]10[]10[]10[]12"); // 1st parameter = layout | 2nd parameter = columns | 3rd parameter = rows
		MigLayout ipv6PanelLayout = new MigLayout("", "10[]3[][grow]5", "15[]10[]5[]5[]10[]10[]18[]14"); // 1st parameter = layout | 2nd parameter = columns | 3rd parameter = rows
		MigLayout ipAdvSettingPanelLayout = new MigLayout("", "15[]15[grow]5", "[]"); // 1st parameter = layout | 2nd parameter = columns | 3rd parameter = rows
		MigLayout ipv6AdvSettingPanelLayout = new MigLayout("", "5[]3[]3[grow]8", "10[]5[]5[]5[]5[]5[]5[]7"); // 1st parameter = layout | 2nd parameter = columns | 3rd parameter = rows
		MigLayout generalPanelLayout = new MigLayout("", "20[]170![]", "15[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]15"); // 1st parameter = layout | 2nd parameter = columns | 3rd parameter = rows
		
		this.setLayout(basicPanelLayout);
		ipv4SettingAdvancedPanel.setLayout(ipAdvSettingPanelLayout);
		ipv6SettingAdvancedPanel.setLayout(ipv6AdvSettingPanelLayout);
		ipv4SettingBasePanel.setLayout(new BoxLayout(ipv4SettingBasePanel, BoxLayout.Y_AXIS));
		ipv6SettingBasePanel.setLayout(new BoxLayout(ipv6SettingBasePanel, BoxLayout.Y_AXIS));
		ipv4SettingAdvancedTitlePanel.setLayout(new BoxLayout(ipv4SettingAdvancedTitlePanel, BoxLayout.X_AXIS));
		ipv6SettingAdvancedTitlePanel.setLayout(new BoxLayout(ipv6SettingAdvancedTitlePanel, BoxLayout.X_AXIS));
		ipSettingBasePanel.setLayout(new BoxLayout(ipSettingBasePanel, BoxLayout.X_AXIS));
		this.ipv4SettingPanel.setLayout(ipPanelLayout);
		this.ipv6SettingPanel.setLayout(ipv6PanelLayout);
		this.generalSettingPanel.setLayout(generalPanelLayout);
		ipv4AdvanceSettingToggleLabel.setHorizontalAlignment(JLabel.TRAILING);
		ipv6AdvanceSettingToggleLabel.setHorizontalAlignment(JLabel.TRAILING);
		
		// The title and its enable switch share cell 0 0, so the switch appears right after the
		// title with a 20-pixel gap.
		ipv4SettingPanel.add(ipv4TitleLabel, "cell 0 0");
		ipv4SettingPanel.add(ipv4EnableToggleButton, "cell 0 0, gapleft 20");
		// Spanning two columns keeps the long radio texts from widening the label column that the
		// address labels below depend on.
		ipv4SettingPanel.add(ipv4DHCPRadioButton, "cell 0 1 2 1");
		ipv4SettingPanel.add(ipv4StaticIPRadioButton, "cell 0 2 2 1");
		ipv4SettingPanel.add(ipv4AddressLabel, "cell 0 3");
		ipv4SettingPanel.add(ipv4AddressTextField, "cell 1 3, growx, gapright 15");
		ipv4SettingPanel.add(ipv4SubnetMaskLabel, "cell 0 4");
		ipv4SettingPanel.add(ipv4SubnetMaskTextField, "cell 1 4, growx, gapright 15");
		ipv4SettingPanel.add(ipv4GatewayAddressLabel, "cell 0 5");
		ipv4SettingPanel.add(ipv4GatewayTextField, "cell 1 5, growx, gapright 15");
		ipv4SettingPanel.add(ipv4SettingAdvancedTitlePanel, "cell 0 6 2 1, growx");
		// put 'ipv4SettingAdvancedPanel' under 'ipv4SettingBasePanel'
		ipv4SettingAdvancedPanel.add(ipv4PrimaryDNSLabel, "cell 0 0, gapleft 10");
		ipv4SettingAdvancedPanel.add(ipv4PrimaryDNSTextField, "cell 1 0, growx, gapright 22");
		ipv4SettingAdvancedPanel.add(ipv4SecondaryDNSLabel, "cell 0 1, gapleft 10");
		ipv4SettingAdvancedPanel.add(ipv4SecondaryDNSTextField, "cell 1 1, growx, gapright 22");
		
		ipv6SettingPanel.add(ipv6TitleLabel, "cell 0 0");
		ipv6SettingPanel.add(ipv6EnableToggleButton, "cell 0 0, gapleft 20");
		ipv6SettingPanel.add(ipv6DHCPLabel, "cell 0 1");
		ipv6SettingPanel.add(ipv6DHCPDisableRadioButton, "cell 2 1");
		ipv6SettingPanel.add(ipv6DHCPStatelessRadioButton, "cell 2 2");
		ipv6SettingPanel.add(ipv6StatefulRadioButton, "cell 2 3");
		ipv6SettingPanel.add(ipv6AddressLabel, "cell 0 4");
		ipv6SettingPanel.add(ipv6AddressListComboBox, "cell 2 4, gapleft 5");
		ipv6SettingPanel.add(ipv6AddressListLabel, "cell 0 5");
		// Delete is added before Add within the same cell, so it sits to the left of Add.
		ipv6SettingPanel.add(ipv6AddressDelButton, "cell 1 5, align right");
		ipv6SettingPanel.add(ipv6AddressAddButton, "cell 1 5, align right");
		ipv6SettingPanel.add(ipv6AddressTextField, "cell 2 5, growx, gapleft 5, gapright 15");
		// The clickable advanced title bar spans all three columns so its expand icon reaches the
		// right edge.
		ipv6SettingPanel.add(ipv6SettingAdvancedTitlePanel, "cell 0 6 3 1, growx");
		// put 'ipv6SettingAdvancedPanel' under 'ipv6SettingBasePanel'
		ipv6SettingAdvancedPanel.add(ipv6AutoConfigLabel, "cell 0 0, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6AutoConfigToggleButton, "cell 2 0, gapleft 11");
		ipv6SettingAdvancedPanel.add(ipv6DNSLabel, "cell 0 1, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6DNSTextField, "cell 2 1, growx, gapleft 11, gapright 15");
		ipv6SettingAdvancedPanel.add(ipv6DUIDLabel, "cell 0 2, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6DUIDTextField, "cell 2 2, growx, gapleft 11, gapright 15");
		ipv6SettingAdvancedPanel.add(ipv6StaticRouteLabel, "cell 0 3, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6StaticRouteToggleButton, "cell 2 3, gapleft 11");
		ipv6SettingAdvancedPanel.add(ipv6StaticRouteListLabel, "cell 0 4, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6RouteListDelButton, "cell 1 4, gapleft 25");
		ipv6SettingAdvancedPanel.add(ipv6StaticRouteComboBox, "cell 2 4, gapleft 11");
		ipv6SettingAdvancedPanel.add(ipv6PrefixRouteLabel, "cell 0 5, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6RoutePrefixTextField, "cell 2 5, growx, gapleft 11, gapright 15");
		ipv6SettingAdvancedPanel.add(ipv6RouteAddressLabel, "cell 0 6, gapleft 15");
		ipv6SettingAdvancedPanel.add(ipv6RouteAddressTextField, "cell 2 6, growx, gapleft 11, gapright 15");
		
		generalSettingPanel.add(generalTitleLabel, "cell 0 0");
		generalSettingPanel.add(generalHostnameLabel, "cell 0 1");
		generalSettingPanel.add(generalHostnameTextField, "cell 1 1");
		generalSettingPanel.add(generalMACLabel, "cell 0 2");
		generalSettingPanel.add(generalMACTextField, "cell 1 2");
		generalSettingPanel.add(generalVLANLabel, "cell 0 3");
		generalSettingPanel.add(generalVLANToggleButton, "cell 1 3");
		generalSettingPanel.add(generalVLANIDLabel, "cell 0 4");
		generalSettingPanel.add(generalVLANIDTextField, "cell 1 4");
		generalSettingPanel.add(generalLANInterfaceLabel, "cell 0 5");
		// The three LAN interface radio buttons share one cell and so form a single row.
		generalSettingPanel.add(generalDedicatedRadioButton, "cell 1 5");
		generalSettingPanel.add(generalShareRadioButton, "cell 1 5");
		generalSettingPanel.add(generalFailoverRadioButton, "cell 1 5");
		generalSettingPanel.add(generalRMCPPortLabel, "cell 0 6");
		generalSettingPanel.add(generalRMCPPortTextField, "cell 1 6");
		generalSettingPanel.add(generalActiveInterfaceLabel, "cell 0 7");
		generalSettingPanel.add(generalActiveInterfaceValueLabel, "cell 1 7");
		generalSettingPanel.add(generalDedicatedTitleLabel, "cell 0 8");
		generalSettingPanel.add(generalDedicatedLinkLabel, "cell 0 9");
		generalSettingPanel.add(generalDedicatedLinkValueLabel, "cell 1 9");
		generalSettingPanel.add(generalDedicatedStatusLabel, "cell 0 10");
		generalSettingPanel.add(generalDedicatedStatusValueLabel, "cell 1 10");
		generalSettingPanel.add(generalDedicatedSpeedLabel, "cell 0 11");
		generalSettingPanel.add(generalDedicatedSpeedValueLabel, "cell 1 11");
		generalSettingPanel.add(generalDedicatedDuplexLabel, "cell 0 12");
		generalSettingPanel.add(generalDedicatedDuplexValueLabel, "cell 1 12");
		generalSettingPanel.add(generalShareTitleLabel, "cell 0 13");
		generalSettingPanel.add(generalShareStatusLabel, "cell 0 14");
		generalSettingPanel.add(generalShareStatusValueLabel, "cell 1 14");
		generalSettingPanel.add(generalShareSpeedLabel, "cell 0 15");
		generalSettingPanel.add(generalShareSpeedValueLabel, "cell 1 15");
		generalSettingPanel.add(generalShareDuplexLabel, "cell 0 16");
		generalSettingPanel.add(generalShareDuplexValueLabel, "cell 1 16");
		

		// Each column is a vertical BoxLayout stack: main settings, then the advanced panel, which
		// starts hidden and is toggled by the title bar.
		ipv6SettingBasePanel.add(ipv6SettingPanel);
		ipv6SettingBasePanel.add(ipv6SettingAdvancedPanel);
		
		ipv4SettingBasePanel.add(ipv4SettingPanel);
		ipv4SettingBasePanel.add(ipv4SettingAdvancedPanel);
		// The strut is the last child of the IPv4 column, under its advanced panel.
		ipv4SettingBasePanel.add(ipv4ExtensionComponent);
		ipv4SettingAdvancedTitlePanel.add(ipv4AdvanceSettingLabel);
		ipv4SettingAdvancedTitlePanel.add(Box.createHorizontalGlue());
		ipv4SettingAdvancedTitlePanel.add(ipv4AdvanceSettingToggleLabel);
		ipv6SettingAdvancedTitlePanel.add(ipv6AdvanceSettingLabel);
		ipv6SettingAdvancedTitlePanel.add(Box.createHorizontalGlue());
		ipv6SettingAdvancedTitlePanel.add(ipv6AdvanceSettingToggleLabel);
		
		ipSettingBasePanel.add(ipv4SettingBasePanel);
		ipSettingBasePanel.add(ipv6SettingBasePanel);
		
		// The IP columns dock to the top of this panel and the general section to the bottom.
		this.add(ipSettingBasePanel, "dock north");
		this.add(generalSettingPanel, "dock south");
	}
	
	/**
	 * Puts the radio buttons into mutually exclusive ButtonGroups, picks initial selections, hides
	 * the advanced areas to match ipv4AdvanceEnable and ipv6AdvanceEnable being false, and makes
	 * the display-only fields read-only.
	 */
	private void setComponentMisc() {
		ipv6AddressAddButton.setBorder(new EmptyBorder(2,2,2,2));
		ipv6AddressDelButton.setBorder(new EmptyBorder(2,2,2,2));
		ipv6RouteListDelButton.setBorder(new EmptyBorder(2,2,2,2));
		ipv4SettingAdvancedPanel.setVisible(false);
		ipv4ExtensionComponent.setVisible(false);
		ipv6SettingAdvancedPanel.setVisible(false);
		ipv4RadioButtonGroup.add(ipv4DHCPRadioButton);
		ipv4RadioButtonGroup.add(ipv4StaticIPRadioButton);
		ipv6RadioButtonGroup.add(ipv6DHCPDisableRadioButton);
		ipv6RadioButtonGroup.add(ipv6DHCPStatelessRadioButton);
		ipv6RadioButtonGroup.add(ipv6StatefulRadioButton);
		lanInterfaceRadioButtonGroup.add(generalDedicatedRadioButton);
		lanInterfaceRadioButtonGroup.add(generalShareRadioButton);
		lanInterfaceRadioButtonGroup.add(generalFailoverRadioButton);
		// Initial choices shown before any data arrives; reload() overwrites them from the
		// properties.
		ipv4DHCPRadioButton.setSelected(true);
		ipv6DHCPDisableRadioButton.setSelected(true);
		generalDedicatedRadioButton.setSelected(true);
		// DUID, MAC and RMCP port are display-only; they also get no focus or mouse listener, so
		// checkTextField never writes them back.
		ipv6DUIDTextField.setEditable(false);
		generalMACTextField.setEditable(false);
		generalRMCPPortTextField.setEditable(false);
	}
	
	/**
	 * Fixed background colours; the advanced panels are light gray so the expanded sections stand
	 * out from the light background.
	 */
	private void setComponentsColor() {
		this.setBackground(new Color(240, 240, 240));
		ipv6AddressAddButton.setBackground(new Color(240, 240, 240));
		ipv6AddressDelButton.setBackground(new Color(240, 240, 240));
		ipv6RouteListDelButton.setBackground(new Color(192, 192, 192));
		ipv4SettingAdvancedPanel.setBackground(Color.LIGHT_GRAY);
		ipv6SettingAdvancedPanel.setBackground(Color.LIGHT_GRAY);
		ipv6AutoConfigToggleButton.setFillBackround(true);
		ipv6StaticRouteToggleButton.setFillBackround(true);
	}
	
	/**
	 * Minimum sizes that keep the MigLayout from shrinking the general text fields and the
	 * switches below a usable width.
	 */
	private void setComponentsSize() {
		generalHostnameTextField.setMinimumSize(new Dimension(150, 20));
		generalMACTextField.setMinimumSize(new Dimension(150, 20));
		generalVLANIDTextField.setMinimumSize(new Dimension(150, 20));
		generalRMCPPortTextField.setMinimumSize(new Dimension(150, 20));
		generalVLANToggleButton.setMinimumSize(new Dimension(30, 20));
		ipv4EnableToggleButton.setMinimumSize(new Dimension(57, 20));
		ipv6EnableToggleButton.setMinimumSize(new Dimension(57, 20));
		ipv6AutoConfigToggleButton.setMinimumSize(new Dimension(57, 20));
		ipv6StaticRouteToggleButton.setMinimumSize(new Dimension(57, 20));
		generalVLANToggleButton.setMinimumSize(new Dimension(57, 20));
	}

	/**
	 * Uses defaultFont as a font family name, so the constructor must assign it before calling
	 * this method, which it does. The texts set here for the status values are only what is shown
	 * until reload() writes the values from the properties.
	 */
	private void setComponentsFontAndText() {
		ipv4TitleLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		ipv4AdvanceSettingLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		ipv6TitleLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		ipv6AdvanceSettingLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		generalTitleLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		generalDedicatedTitleLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		generalShareTitleLabel.setFont(new Font(defaultFont, Font.BOLD, 12));
		// The switches take the family name itself through their own setFont(String) rather than a
		// Font object.
		ipv4EnableToggleButton.setFont(defaultFont);
		ipv6EnableToggleButton.setFont(defaultFont);
		ipv6AutoConfigToggleButton.setFont(defaultFont);
		ipv6StaticRouteToggleButton.setFont(defaultFont);
		generalVLANToggleButton.setFont(defaultFont);
		
		ipv4TitleLabel.setText("IPv4");
		ipv4AddressLabel.setText("IP Address");
		ipv4SubnetMaskLabel.setText("Subnet Mask");
		ipv4GatewayAddressLabel.setText("Gateway");
		ipv4AdvanceSettingLabel.setText("Advanced Settings");
		
		ipv4PrimaryDNSLabel.setText("DNS Server1 IP");
		ipv4SecondaryDNSLabel.setText("DNS Server2 IP");

		ipv6TitleLabel.setText("IPv6");
		ipv6DHCPLabel.setText("DHCP");
		ipv6AddressLabel.setText("IPv6 Address");
		ipv6AddressListLabel.setText("Address List");
		ipv6AdvanceSettingLabel.setText("Advanced Settings");
		ipv6AutoConfigLabel.setText("Auto Configuration");
		ipv6DNSLabel.setText("DNS Server IP");
		ipv6DUIDLabel.setText("DUID");
		ipv6StaticRouteLabel.setText("Enable Static Route");
		ipv6StaticRouteListLabel.setText("Static Route List");
		ipv6PrefixRouteLabel.setText("Prefix to Route");
		ipv6RouteAddressLabel.setText("Router Address");
		
		generalTitleLabel.setText("General");
		generalHostnameLabel.setText("Hostname");
		generalMACLabel.setText("MAC Address");
		generalVLANLabel.setText("VLAN");
		generalVLANIDLabel.setText("VLAN ID");
		generalLANInterfaceLabel.setText("LAN Interface");
		generalRMCPPortLabel.setText("RMCP Port");
		generalActiveInterfaceLabel.setText("Active Interface");
		// Initial status texts; reload() replaces all of them with values read from the
		// properties.
		generalActiveInterfaceValueLabel.setText("Dedicated");
		generalDedicatedTitleLabel.setText("Dedicated");
		generalDedicatedLinkLabel.setText("Link");
		generalDedicatedStatusLabel.setText("Status");
		generalDedicatedStatusValueLabel.setText("Connected");
		generalDedicatedSpeedLabel.setText("Speed");
		generalDedicatedSpeedValueLabel.setText("1G");
		generalDedicatedDuplexLabel.setText("Duplex");
		generalDedicatedDuplexValueLabel.setText("Full Duplex");
		generalShareTitleLabel.setText("Share");
		generalShareStatusLabel.setText("Status");
		generalShareStatusValueLabel.setText("Disconnected");
		generalShareSpeedLabel.setText("Speed");
		generalShareSpeedValueLabel.setText("Unknown");
		generalShareDuplexLabel.setText("Duplex");
		generalShareDuplexValueLabel.setText("Unknown");
		
		ipv4DHCPRadioButton.setText("Obtain an IP address automatically (use DHCP)");
		ipv4StaticIPRadioButton.setText("Use the following IP address");
		ipv6DHCPDisableRadioButton.setText("DHCPv6 Disabled");
		ipv6DHCPStatelessRadioButton.setText("DHCPv6 Stateless");
		ipv6StatefulRadioButton.setText("DHCPv6 Stateful");
		generalDedicatedRadioButton.setText("Dedicated");
		generalShareRadioButton.setText("Share");
		generalFailoverRadioButton.setText("Failover");
	}
	
	/**
	 * Both advanced toggle labels start with the add (expand) icon because the sections start
	 * collapsed; the toggle listener swaps it for the minus icon when a section is opened.
	 */
	private void setComponentsIcon() {
		ipv4AdvanceSettingLabel.setIcon(advIcon);
		ipv4AdvanceSettingToggleLabel.setIcon(addIcon);
		ipv6AdvanceSettingLabel.setIcon(advIcon);
		ipv6AdvanceSettingToggleLabel.setIcon(addIcon);
		ipv6AddressAddButton.setIcon(addDevIcon);
		ipv6AddressDelButton.setIcon(delDevIcon);
		ipv6RouteListDelButton.setIcon(delDevIcon);
	}
	
	/********************************************************************************
	 * All listener
	 ********************************************************************************/
	private void setComponentsListenser() {
		// Attaches every listener; the constructor calls this last. The IPv4 switch passes
		// enableToggle=false so the switch keeps its own enabled state while only the widgets
		// below it follow the new value, then stores the choice in the properties.
		ipv4EnableToggleButton.addActionListenser((boolean enabled) -> {
			setIPv4PanelEnable(enabled, false);
			controller.getProperties().setIPv4Enable(enabled);
		});
		ipv6EnableToggleButton.addActionListenser((boolean enabled) -> {
			setIPv6PanelEnable(enabled, false);
			controller.getProperties().setIPv6Enable(enabled);
		});
		ipv6AutoConfigToggleButton.addActionListenser((boolean enabled) -> {
			controller.getProperties().setIPv6EnableAutoConfig(enabled);
		});
		// Static-route switch enables or disables only the route list, its two fields and its
		// delete button.
		ipv6StaticRouteToggleButton.addActionListenser((boolean enabled) -> {
			setRouterPanelEnable(enabled);
			controller.getProperties().setIPv6EnableStaticRoute(enabled);
		});
		generalVLANToggleButton.addActionListenser((boolean enabled) -> {
			generalVLANIDTextField.setEnabled(enabled);
			controller.getProperties().setGeneralEnableVLAN(enabled);
		});
		
		// Index 0 is the header item that reload() always adds first, so combo index i maps to
		// list entry i-1; for example index 2 shows getIPv6AddressList().get(1), and the header or
		// no selection (index -1) clears the field. It also clears the field's error popup and
		// unchecks Add and Delete, whose deselect handlers drop any pending change.
		ipv6AddressListComboBox.addActionListener((ActionEvent e) -> {
			int index = ipv6AddressListComboBox.getSelectedIndex();
			ipv6AddressTextField.setText((index <= 0) ? "" : controller.getProperties().getIPv6AddressList().get(index-1));
			setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
			ipv6AddressAddButton.setSelected(false);
			ipv6AddressDelButton.setSelected(false);
		});

		// Same header-offset rule as the address combo: the prefix list and the router address
		// list are parallel, so one index-1 value fills both fields.
		ipv6StaticRouteComboBox.addActionListener((ActionEvent e) -> {
			int index = ipv6StaticRouteComboBox.getSelectedIndex();
			ipv6RoutePrefixTextField.setText((index <= 0) ? "" : controller.getProperties().getIPv6PrefixRouteList().get(index-1));
			ipv6RouteAddressTextField.setText((index <= 0) ? "" : controller.getProperties().getIPv6RouterAddressList().get(index-1));
			setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, false, INVALID_IPV6_ROUTE_PREFIX);
			setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, false, INVALID_IPV6_ROUTE_ADDRESS);
		});
		
		// One listener serves every radio button, dispatched on the event source. Action events
		// fire on user clicks, not on setSelected, so reload() can select buttons without writing
		// values back into the properties.
		ActionListener buttonGroupListener = (ActionEvent e) -> {
			if (e.getSource() ==  ipv4DHCPRadioButton) {
				controller.getProperties().setIPv4DhcpMode(NetworkSettingProperties.IPV4_DHCP);
				// DHCP turns the static IPv4 fields off and Static turns them on, so the fields
				// follow the chosen mode.
				setIPv4StaticConfigEnabled(false);
			}
			else if (e.getSource() == ipv4StaticIPRadioButton) {
				controller.getProperties().setIPv4DhcpMode(NetworkSettingProperties.IPV4_STATIC_IP);
				setIPv4StaticConfigEnabled(true);
			}
			else if (e.getSource() == ipv6DHCPDisableRadioButton) {
				controller.getProperties().setIPv6DhcpMode(NetworkSettingProperties.IPV6_DHCP_DISABLED);
			}
			else if (e.getSource() == ipv6DHCPStatelessRadioButton) {
				controller.getProperties().setIPv6DhcpMode(NetworkSettingProperties.IPV6_DHCP_STATELESS);
			}
			else if (e.getSource() == ipv6StatefulRadioButton) {
				controller.getProperties().setIPv6DhcpMode(NetworkSettingProperties.IPV6_DHCP_STATEFUL);
			}
			else if (e.getSource() == generalDedicatedRadioButton) {
				controller.getProperties().setGeneralLanInterfaceMode(NetworkSettingProperties.LAN_INTERFACE_DEDICATED);
			}
			else if (e.getSource() == generalShareRadioButton) {
				controller.getProperties().setGeneralLanInterfaceMode(NetworkSettingProperties.LAN_INTERFACE_SHARE);
			}
			else if (e.getSource() == generalFailoverRadioButton) {
				controller.getProperties().setGeneralLanInterfaceMode(NetworkSettingProperties.LAN_INTERFACE_FAILOVER);
			}
		};
		
		// All eight radio buttons share the same dispatcher.
		ipv4DHCPRadioButton.addActionListener(buttonGroupListener);
		ipv4StaticIPRadioButton.addActionListener(buttonGroupListener);
		ipv6DHCPDisableRadioButton.addActionListener(buttonGroupListener);
		ipv6DHCPStatelessRadioButton.addActionListener(buttonGroupListener);
		ipv6StatefulRadioButton.addActionListener(buttonGroupListener);
		generalDedicatedRadioButton.addActionListener(buttonGroupListener);
		generalShareRadioButton.addActionListener(buttonGroupListener);
		generalFailoverRadioButton.addActionListener(buttonGroupListener);
		
		// toggle icon listener
		MouseListener advancedToggleListener = new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The label, the icon label and the whole title panel all count as the toggle, so
				// a click anywhere on the title bar works. The flag is flipped immediately, while
				// the icon and visibility changes are queued with invokeLater and read the flag
				// when they run.
				if (e.getSource().equals(ipv4AdvanceSettingLabel) || e.getSource().equals(ipv4AdvanceSettingToggleLabel) || e.getSource().equals(ipv4SettingAdvancedTitlePanel)) {
					ipv4AdvanceEnable = !ipv4AdvanceEnable;
					SwingUtilities.invokeLater(()-> {
						ipv4AdvanceSettingToggleLabel.setIcon( (ipv4AdvanceEnable)? minusIcon : addIcon );
						// The strut shows only when both sections are open: IPv4 open and IPv6
						// closed leaves it hidden, and opening IPv6 as well shows it.
						ipv4ExtensionComponent.setVisible(ipv4AdvanceEnable && ipv6AdvanceEnable);
						ipv4SettingAdvancedPanel.setVisible(ipv4AdvanceEnable);
						instance.invalidate();
			            instance.repaint();
					});
				}
				else if (e.getSource().equals(ipv6AdvanceSettingLabel) || e.getSource().equals(ipv6AdvanceSettingToggleLabel) || e.getSource().equals(ipv6SettingAdvancedTitlePanel)) {
					ipv6AdvanceEnable = !ipv6AdvanceEnable;
					SwingUtilities.invokeLater(()-> {
						ipv6AdvanceSettingToggleLabel.setIcon( (ipv6AdvanceEnable)? minusIcon : addIcon );
						ipv4ExtensionComponent.setVisible(ipv4AdvanceEnable && ipv6AdvanceEnable);
						ipv6SettingAdvancedPanel.setVisible(ipv6AdvanceEnable);						
					});
				}
			}
			@Override
			public void mousePressed(MouseEvent e) { }
			@Override
			public void mouseReleased(MouseEvent e) { }
			@Override
			public void mouseEntered(MouseEvent e) {
				// Changes the cursor of the whole panel, not just the hovered component, and
				// mouseExited restores the default.
				instance.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		};
		
		// textfield checking
		FocusListener textFieldFocusListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				// Validates a field when the user leaves it.
				checkTextField(e);
			}

			@Override
			public void focusGained(FocusEvent e) { /* nothing */ }
		};
		
		// Also validates on a click inside a field, through the same checkTextField path as focus
		// loss.
		MouseListener textFieldMouseListener = new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				checkTextField(e);
			}

			@Override
			public void mousePressed(MouseEvent e) { /* nothing */ }
			@Override
			public void mouseReleased(MouseEvent e) { /* nothing */ }
			@Override
			public void mouseEntered(MouseEvent e) { /* nothing */ }
			@Override
			public void mouseExited(MouseEvent e) { /* nothing */ }
		};
		
		// The same toggle listener serves both sections; mouseClicked tells them apart by the
		// event source.
		ipv4AdvanceSettingLabel.addMouseListener(advancedToggleListener);
		ipv4AdvanceSettingToggleLabel.addMouseListener(advancedToggleListener);
		ipv4SettingAdvancedTitlePanel.addMouseListener(advancedToggleListener);
		ipv6AdvanceSettingLabel.addMouseListener(advancedToggleListener);
		ipv6AdvanceSettingToggleLabel.addMouseListener(advancedToggleListener);
		ipv6SettingAdvancedTitlePanel.addMouseListener(advancedToggleListener);
		
		// check textfield context
		ipv4AddressTextField.addFocusListener(textFieldFocusListener);
		// Only editable, checked fields get the listeners; the read-only fields are left out.
		ipv4SubnetMaskTextField.addFocusListener(textFieldFocusListener);
		ipv4GatewayTextField.addFocusListener(textFieldFocusListener);
		ipv4PrimaryDNSTextField.addFocusListener(textFieldFocusListener);
		ipv4SecondaryDNSTextField.addFocusListener(textFieldFocusListener);
		ipv6DNSTextField.addFocusListener(textFieldFocusListener);
		ipv6AddressTextField.addFocusListener(textFieldFocusListener);
		ipv6RoutePrefixTextField.addFocusListener(textFieldFocusListener);
		ipv6RouteAddressTextField.addFocusListener(textFieldFocusListener);
		generalHostnameTextField.addFocusListener(textFieldFocusListener);
		generalVLANIDTextField.addFocusListener(textFieldFocusListener);
		
		// check textfield context
		ipv4AddressTextField.addMouseListener(textFieldMouseListener);
		ipv4SubnetMaskTextField.addMouseListener(textFieldMouseListener);
		ipv4GatewayTextField.addMouseListener(textFieldMouseListener);
		ipv4PrimaryDNSTextField.addMouseListener(textFieldMouseListener);
		ipv4SecondaryDNSTextField.addMouseListener(textFieldMouseListener);
		ipv6DNSTextField.addMouseListener(textFieldMouseListener);
		ipv6AddressTextField.addMouseListener(textFieldMouseListener);
		ipv6RoutePrefixTextField.addMouseListener(textFieldMouseListener);
		ipv6RouteAddressTextField.addMouseListener(textFieldMouseListener);
		generalHostnameTextField.addMouseListener(textFieldMouseListener);
		generalVLANIDTextField.addMouseListener(textFieldMouseListener);
		
		// IPv6 address add/del button listener
		ipv6AddressAddButton.addItemListener((ItemEvent e) -> {
			// Add and Delete are mutually exclusive toggles. Selecting Add first unchecks Delete;
			// Delete's deselect handler then sees Add already selected and records no error. The
			// pending add captures the field text at this moment, and later edits to the text are
			// not copied into it unless the button is toggled again.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				ipv6AddressAddButton.setIcon(addDevCheckedIcon);
				ipv6AddressDelButton.setIcon(delDevIcon);
				ipv6AddressDelButton.setSelected(false);
				ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));

				controller.getProperties().setIPv6AddressPendingAdd(ipv6AddressTextField.getText());
				controller.getProperties().clearIPv6AddressPendingDel();
				errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				// Unchecking Add drops the pending add. If Delete is not checked either while text
				// is present, INVALID_IPV6_ADD_DEL is recorded so Save reports that no action was
				// chosen for the typed address.
				ipv6AddressAddButton.setIcon(addDevIcon);
				controller.getProperties().clearIPv6AddressPendingAdd();
				
				if (!ipv6AddressDelButton.isSelected() && !ipv6AddressTextField.getText().isEmpty())
					errCodeRecorderSet.add(INVALID_IPV6_ADD_DEL);
			}
		});
		
		// IPv6 address add/del button listener
		ipv6AddressDelButton.addItemListener((ItemEvent e) -> {
			// Mirror of the Add handler: selecting Delete unchecks Add, stores the current text as
			// the pending delete, drops any pending add and clears the no-action error.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				ipv6AddressDelButton.setIcon(delDevCheckedIcon);
				ipv6AddressAddButton.setIcon(addDevIcon);
				ipv6AddressAddButton.setSelected(false);
				// The checked Delete icon gets a different inset than the unchecked one; the
				// deselect branch restores the 2-pixel border.
				ipv6AddressDelButton.setBorder(new EmptyBorder(2, -2, 0, 0));

				controller.getProperties().setIPv6AddressPendingDel(ipv6AddressTextField.getText());
				controller.getProperties().clearIPv6AddressPendingAdd();
				errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				ipv6AddressDelButton.setIcon(delDevIcon);
				ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
				controller.getProperties().clearIPv6AddressPendingDel();

				if (!ipv6AddressAddButton.isSelected() && !ipv6AddressTextField.getText().isEmpty())
					errCodeRecorderSet.add(INVALID_IPV6_ADD_DEL);
			}
		});
		
		// IPv6 routing del button listener
		ipv6RouteListDelButton.addItemListener((ItemEvent e) -> {
			// Checking Delete while a real route (index > 0) is selected blanks entry index-1 in
			// both parallel route lists; with the header selected nothing changes.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				ipv6RouteListDelButton.setIcon(delDevCheckedIcon);
				ipv6RouteListDelButton.setBorder(new EmptyBorder(2, -2, 0, 0));
				
				if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
					controller.getProperties().clearIPv6RouteAddressList(ipv6StaticRouteComboBox.getSelectedIndex()-1);
					controller.getProperties().clearIPv6PrefixRouteList(ipv6StaticRouteComboBox.getSelectedIndex()-1);
				}
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				ipv6RouteListDelButton.setIcon(delDevIcon);
				ipv6RouteListDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
				
				// Unchecking Delete restores that entry in both lists from
				// controller.getProfile().retrieve(), so the delete stays a reversible mark until
				// Save.
				if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
					int index = ipv6StaticRouteComboBox.getSelectedIndex()-1;
					controller.getProperties().setIPv6RouterAddressList(controller.getProfile().retrieve().getIPv6RouterAddressList().get(index), index);
					controller.getProperties().setIPv6PrefixRouteList(controller.getProfile().retrieve().getIPv6PrefixRouteList().get(index), index);
				}
			}
		});
	}
	
	// Constructor
	public NetworkSettingView(ComboTabListener comboTabListener, String defaultFont) {
		// Construction order matters: the popup window is created and defaultFont assigned before
		// setComponentsFontAndText reads them, and listeners are attached last so none of the
		// earlier setup calls reach a handler.
		this.popupWindow = new SWindow(EvriVex_2.getInstance()); // initialize popup window
		this.comboTabListener = comboTabListener;
		this.defaultFont = defaultFont;
		
		setComponentsLayout();
		setComponentMisc();
		setComponentsColor();
		setComponentsSize();
		setComponentsFontAndText();
		setComponentsIcon();
		setComponentsListenser();
	}
	
	/**
	 * Hands the session to the controller and then applies its configuration, in that order.
	 */
	public void init(CSession session) {
		controller.setControlSession(session);
		controller.setControllerConfig();
	}
	
	/**
	 * Runs only while enableTabChangeReload is true. It clears popups and invalid marks and
	 * disables the whole page until data arrives, then requests a non-quiet load and clears the
	 * flag.
	 */
	public void load() {
		if (enableTabChangeReload) { // check before send out getting request
			clearPopups();
			setTextfieldValid(true);
			disableWholePage();

			controller.load(false);
			enableTabChangeReload = false; // set up tab status toggle
		}
	}
	
	/**
	 * Hides the progress window if one was created.
	 */
	public void close() {
		if (popupWindow != null) {
			new Thread( ()-> popupWindow.setVisible(false) ).run();
		}
	}
	
	/**
	 * enableToggle chooses whether the IPv4 switch follows enable or keeps its current enabled
	 * state. The static fields are enabled only when the panel is enabled and Static is selected;
	 * for example enable=true with DHCP selected leaves them disabled.
	 */
	private void setIPv4PanelEnable(boolean enable, boolean enableToggle) {
		ipv4EnableToggleButton.setEnabled(enableToggle?enable:ipv4EnableToggleButton.isEnabled());
		ipv4DHCPRadioButton.setEnabled(enable);
		ipv4StaticIPRadioButton.setEnabled(enable);
		setIPv4StaticConfigEnabled(enable?ipv4StaticIPRadioButton.isSelected():false);
	}
	
	/**
	 * Same enableToggle rule for the IPv6 switch. Every IPv6 widget, including the route controls,
	 * follows enable, so callers that need the static-route switch respected must call
	 * setRouterPanelEnable afterwards, as reload() does.
	 */
	private void setIPv6PanelEnable(boolean enable, boolean enableToggle) {
		ipv6EnableToggleButton.setEnabled(enableToggle?enable:ipv6EnableToggleButton.isEnabled());
		ipv6DHCPDisableRadioButton.setEnabled(enable);
		ipv6DHCPStatelessRadioButton.setEnabled(enable);
		ipv6StatefulRadioButton.setEnabled(enable);
		ipv6AddressTextField.setEnabled(enable);
		ipv6DNSTextField.setEnabled(enable);
		ipv6RoutePrefixTextField.setEnabled(enable);
		ipv6RouteAddressTextField.setEnabled(enable);
		ipv6AddressListComboBox.setEnabled(enable);
		ipv6StaticRouteComboBox.setEnabled(enable);
		ipv6AutoConfigToggleButton.setEnabled(enable);
		ipv6StaticRouteToggleButton.setEnabled(enable);
		ipv6AddressAddButton.setEnabled(enable);
		ipv6AddressDelButton.setEnabled(enable);
		ipv6RouteListDelButton.setEnabled(enable);
	}
	
	/**
	 * Enables the route combo, both route fields and the route delete button together.
	 */
	private void setRouterPanelEnable(boolean enable) {
		ipv6StaticRouteComboBox.setEnabled(enable);
		ipv6RoutePrefixTextField.setEnabled(enable);
		ipv6RouteAddressTextField.setEnabled(enable);
		ipv6RouteListDelButton.setEnabled(enable);
	}
	
	/**
	 * Covers only the editable general controls; reload() narrows the three radio buttons
	 * afterwards by what the device supports.
	 */
	private void setGeneralPanelEnable(boolean enable) {
		generalHostnameTextField.setEnabled(enable);
		generalVLANToggleButton.setEnabled(enable);
		generalDedicatedRadioButton.setEnabled(enable);
		generalShareRadioButton.setEnabled(enable);
		generalFailoverRadioButton.setEnabled(enable);
	}
	
	/**
	 * The two DNS fields in the advanced area follow the static mode together with address, mask
	 * and gateway.
	 */
	private void setIPv4StaticConfigEnabled(boolean b) {
		ipv4AddressTextField.setEnabled(b);
		ipv4SubnetMaskTextField.setEnabled(b);
		ipv4GatewayTextField.setEnabled(b);
		ipv4PrimaryDNSTextField.setEnabled(b);
		ipv4SecondaryDNSTextField.setEnabled(b);
	}
	
	/**
	 * Passes enableToggle=true so the enable switches are disabled too, which locks the page while
	 * a request is outstanding.
	 */
	private void disableWholePage() {
		setIPv4PanelEnable(false, true);
		setIPv6PanelEnable(false, true);
		setGeneralPanelEnable(false);
	}
	
	/**
	 * The cast holds because checkTextField is attached only to RoundTextFields. Most branches
	 * call a properties setter that both stores and checks the text and returns false when it is
	 * rejected, and that result drives the popup.
	 */
	private void checkTextField(ComponentEvent e) {
		RoundTextField source = (RoundTextField) e.getSource();
		String text = source.getText();
	
		if (source.equals(ipv4AddressTextField)) {
			// A rejected IPv4 address shows its popup and records INVALID_IPV4_ADDRESS; an
			// accepted one hides the popup and removes the code.
			boolean invalid = !controller.getProperties().setIPv4Address(text);
			setPopupVisible(ipv4AddressTextField, ipv4AddressPopup, invalid, INVALID_IPV4_ADDRESS);
		}
		else if (source.equals(ipv4SubnetMaskTextField)) {
			boolean invalid = !controller.getProperties().setIPv4SubMask(text);
			setPopupVisible(ipv4SubnetMaskTextField, ipv4SubnetMaskPopup, invalid, INVALID_IPV4_SUBMASK);
		}
		else if (source.equals(ipv4GatewayTextField)) {
			boolean invalid = !controller.getProperties().setIPv4Gateway(text);
			setPopupVisible(ipv4GatewayTextField, ipv4GatewayPopup, invalid, INVALID_IPV4_GATEWAY);
		}
		else if (source.equals(ipv4PrimaryDNSTextField)) {
			// The DNS setters take an extra true argument that the other setters do not.
			boolean invalid = !controller.getProperties().setIPv4PrimaryDNSServer(text, true);
			setPopupVisible(ipv4PrimaryDNSTextField, ipv4PrimaryDNSPopup, invalid, INVALID_IPV4_PRIMARY_DNS);
		}
		else if (source.equals(ipv4SecondaryDNSTextField)) {
			boolean invalid = !controller.getProperties().setIPv4SecondaryDNSServer(text, true);
			setPopupVisible(ipv4SecondaryDNSTextField, ipv4SecondaryDNSPopup, invalid, INVALID_IPV4_SECONDARY_DNS);
		}
		else if (source.equals(ipv6DNSTextField)) {
			boolean invalid = !controller.getProperties().setIPv6DNSServer(text);
			setPopupVisible(ipv6DNSTextField, ipv6DNSPopup, invalid, INVALID_IPV6_DNS);
		}
		else if (source.equals(ipv6AddressTextField)) {
			// The IPv6 address is only checked here, not stored; it reaches the properties through
			// the Add and Delete toggles. Empty text is allowed and clears the popup.
			if (!text.isEmpty()) {
				// The text must pass both the address check and the prefix check.
				boolean invalid = !(NetworkSettingUtility.isValidIPv6(text, true) && NetworkSettingUtility.isValidIPv6Prefix(text));
				
				if (invalid) { // format error
					setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, true, INVALID_IPV6_ADDRESS);
				}
				else {
					// A popup that exists means the code is recorded, so only then is a clear
					// needed.
					if (!ipv6AddressPopup.isPopupEmpty())
						setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
					
				}
				// A valid or invalid non-empty address with neither Add nor Delete checked records
				// INVALID_IPV6_ADD_DEL, which blocks Save.
				if (!ipv6AddressAddButton.isSelected() && !ipv6AddressDelButton.isSelected()) {
					errCodeRecorderSet.add(INVALID_IPV6_ADD_DEL);
				}
			}
			else {
				// empty
				setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
				// Clearing the text also withdraws the add/delete requirement.
				errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
			}
		}
		else if (source.equals(ipv6RoutePrefixTextField)) {
			// Route edits are ignored while the header item is selected, since there is no entry
			// at index-1 to write.
			if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
				boolean invalid = !controller.getProperties().setIPv6PrefixRouteList(text, ipv6StaticRouteComboBox.getSelectedIndex()-1);
				setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, invalid, INVALID_IPV6_ROUTE_PREFIX);
			}
		}
		else if (source.equals(ipv6RouteAddressTextField)) {
			if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
				boolean invalid = !controller.getProperties().setIPv6RouterAddressList(text, ipv6StaticRouteComboBox.getSelectedIndex()-1);
				setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, invalid, INVALID_IPV6_ROUTE_ADDRESS);
			}
		}
		else if (source.equals(generalHostnameTextField)) {
			// The hostname has no error popup; whatever the setter does with the text is not
			// reported here.
			controller.getProperties().setGeneralHostname(text);
		}
		else if (source.equals(generalVLANIDTextField)) {
			// The VLAN ID is range-checked by its setter, and a rejection maps to the VLAN range
			// message.
			boolean invalid = !controller.getProperties().setGeneralVLANID(text);
			setPopupVisible(generalVLANIDTextField, generalVLANIDPopup, invalid, INVALID_VLAN_ID);
		}
	}
	
	/**
	 * Builds extra warnings appended to the save confirmation, and returns an empty string when
	 * none applies. The IPv4 warning appears when static mode is on and the address differs from
	 * the stored profile. The IPv6 warning appears only when IPv4 is off, IPv6 is on and a pending
	 * add or delete changed, so both warnings can appear together.
	 */
	private String getAdditionalAlert() {
		String addMsg = "";
		
		if (controller.getProperties().isIPv4StaticMode() 
				&& controller.getProperties().isIPv4AddressChanged( controller.getProfile().retrieve() )) {
			addMsg += "\r\n\r\n" +
					"If IPv4 address is changed, session will be disconnected.\r\n" + 
					"You have to reconnect with new IP address later.";
		}
		if (!controller.getProperties().isIPv4Enable() 
				&& controller.getProperties().isIPv6Enable() 
				&& (controller.getProperties().isIPv6AddressPendingAddChanged() || controller.getProperties().isIPv6AddressPendingDelChanged())) {
			addMsg += "\r\n\r\n" +
					"If IPv6 address is changed, session will be disconnected.\r\n" + 
					"You have to reconnect with new IP address later.";
		}
		
		return addMsg;
	}
	
	/**
	 * Hides every field popup, marks those fields valid and removes their codes.
	 * INVALID_IPV6_ADD_DEL is not among them and is left in the set.
	 */
	private void clearPopups() {
		setPopupVisible(ipv4AddressTextField, ipv4AddressPopup, false, INVALID_IPV4_ADDRESS);
		setPopupVisible(ipv4SubnetMaskTextField, ipv4SubnetMaskPopup, false, INVALID_IPV4_SUBMASK);
		setPopupVisible(ipv4GatewayTextField, ipv4GatewayPopup, false, INVALID_IPV4_GATEWAY);
		setPopupVisible(ipv4PrimaryDNSTextField, ipv4PrimaryDNSPopup, false, INVALID_IPV4_PRIMARY_DNS);
		setPopupVisible(ipv4SecondaryDNSTextField, ipv4SecondaryDNSPopup, false, INVALID_IPV4_SECONDARY_DNS);
		setPopupVisible(ipv6DNSTextField, ipv6DNSPopup, false, INVALID_IPV6_DNS);
		setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
		setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, false, INVALID_IPV6_ROUTE_PREFIX);
		setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, false, INVALID_IPV6_ROUTE_ADDRESS);
		setPopupVisible(generalVLANIDTextField, generalVLANIDPopup, false, INVALID_VLAN_ID);
	}
	
	/**
	 * Sets or clears the valid flag on every text field, read-only ones included, without touching
	 * popups or error codes.
	 */
	private void setTextfieldValid(boolean b) {
		ipv4AddressTextField.setValid(b);
		ipv4SubnetMaskTextField.setValid(b);
		ipv4GatewayTextField.setValid(b);
		ipv4PrimaryDNSTextField.setValid(b);
		ipv4SecondaryDNSTextField.setValid(b);
		ipv6AddressTextField.setValid(b);
		ipv6DNSTextField.setValid(b);
		ipv6DUIDTextField.setValid(b);
		ipv6RoutePrefixTextField.setValid(b);
		ipv6RouteAddressTextField.setValid(b);
		generalHostnameTextField.setValid(b);
		generalMACTextField.setValid(b);
		generalVLANIDTextField.setValid(b);
		generalRMCPPortTextField.setValid(b);
	}
	
	/**
	 * With invalid true, builds the popup once, shows it, marks the field invalid and records
	 * errorIdx. With invalid false, hides any popup, marks the field valid and removes errorIdx.
	 */
	private void setPopupVisible(RoundTextField source, PopupWrapper wrapper, boolean invalid, Integer errorIdx) {
		// format / non-empty / response error
		if (invalid) {
			// The popup is built only when none exists, so repeated failures reuse it at the
			// position computed the first time.
			if (wrapper.isPopupEmpty()) {
				JLabel msgLabel = new JLabel(errCodeMappingMap.get(errorIdx));
				JPanel msgPanel = new JPanel();
				
				msgLabel.setForeground(Color.WHITE);
				msgPanel.setBackground(new Color(255, 148, 148));
				msgPanel.add(msgLabel);
				
				// Places the popup just below the field in screen coordinates. getLocationOnScreen
				// requires the field to be showing, so this path only works for a field that is on
				// screen.
				wrapper.setPopup(PopupFactory.getSharedInstance().getPopup(source, msgPanel, source.getLocationOnScreen().x, source.getLocationOnScreen().y + source.getSize().height));
			}
			
			// show() is called on every failure, even when the popup is already visible.
			wrapper.instance.show();
			source.setValid(false);
			errCodeRecorderSet.add(errorIdx);
		}
		// empty / correct / correct
		else {
			if (!wrapper.isPopupEmpty()) {
				wrapper.instance.hide();
				// After hide() the Popup is dropped rather than kept, so the next failure builds a
				// fresh one.
				wrapper.instance = null;
			}
			
			source.setValid(true);
			errCodeRecorderSet.remove(errorIdx);
		}
	}
	
	private boolean reload() {
		// Refreshes the controller's data first, then copies the properties into every widget. The
		// order of the steps below matters: values first, then enabled states, then the narrower
		// overrides.
		controller.update(); // update master data
		
		// update basic data
		ipv4EnableToggleButton.setActivated(controller.getProperties().isIPv4Enable());
		ipv6EnableToggleButton.setActivated(controller.getProperties().isIPv6Enable());
		ipv6AutoConfigToggleButton.setActivated(controller.getProperties().isIPv6AutoConfigEnable());
		ipv6StaticRouteToggleButton.setActivated(controller.getProperties().isIPv6StaticRouteEnable());
		generalVLANToggleButton.setActivated(controller.getProperties().isGeneralVLANEnable());
		
		ipv6AutoConfigToggleButton.setEnabled( ipv6EnableToggleButton.isEnabled() );
		ipv6StaticRouteToggleButton.setEnabled( ipv6EnableToggleButton.isEnabled() );

		// setSelected does not fire action events, so these calls do not reach the radio
		// dispatcher or write back into the properties.
		ipv4DHCPRadioButton.setSelected(controller.getProperties().getIpv4DhcpMode() == NetworkSettingProperties.IPV4_DHCP);
		ipv4StaticIPRadioButton.setSelected(controller.getProperties().getIpv4DhcpMode() == NetworkSettingProperties.IPV4_STATIC_IP);
		ipv6DHCPDisableRadioButton.setSelected(controller.getProperties().getIpv6DhcpMode() == NetworkSettingProperties.IPV6_DHCP_DISABLED);
		ipv6DHCPStatelessRadioButton.setSelected(controller.getProperties().getIpv6DhcpMode() == NetworkSettingProperties.IPV6_DHCP_STATELESS);
		ipv6StatefulRadioButton.setSelected(controller.getProperties().getIpv6DhcpMode() == NetworkSettingProperties.IPV6_DHCP_STATEFUL);
		generalDedicatedRadioButton.setSelected(controller.getProperties().getGeneralLanInterfaceMode() == NetworkSettingProperties.LAN_INTERFACE_DEDICATED);
		generalShareRadioButton.setSelected(controller.getProperties().getGeneralLanInterfaceMode() == NetworkSettingProperties.LAN_INTERFACE_SHARE);
		generalFailoverRadioButton.setSelected(controller.getProperties().getGeneralLanInterfaceMode() == NetworkSettingProperties.LAN_INTERFACE_FAILOVER);
		
		// update detail data
		ipv4AddressTextField.setText(controller.getProperties().getIPv4Address());
		ipv4SubnetMaskTextField.setText(controller.getProperties().getIPv4SubMask());
		ipv4GatewayTextField.setText(controller.getProperties().getIPv4Gateway());
		ipv4PrimaryDNSTextField.setText(controller.getProperties().getIPv4PrimaryDNSServer());
		ipv4SecondaryDNSTextField.setText(controller.getProperties().getIPv4SecondaryDNSServer());
		ipv6DNSTextField.setText(controller.getProperties().getIPv6DNSServer());
		ipv6DUIDTextField.setText(controller.getProperties().getIPv6DUID());
		generalHostnameTextField.setText(controller.getProperties().getGeneralHostname());
		generalMACTextField.setText(controller.getProperties().getGeneralMACAddress());
		// A stored VLAN ID of "0" is shown as an empty field, and the field is editable only when
		// VLAN is enabled.
		generalVLANIDTextField.setText( (!controller.getProperties().getGeneralVLANID().equals("0"))? controller.getProperties().getGeneralVLANID() : "" );
		generalVLANIDTextField.setEnabled(controller.getProperties().isGeneralVLANEnable());
		generalRMCPPortTextField.setText(controller.getProperties().getGeneralRMCPPort());
		
		// update comboBox
		ipv6AddressListComboBox.removeAllItems();
		ipv6StaticRouteComboBox.removeAllItems();
		ipv6AddressListComboBox.addItem(new WideComboBoxItem<String>("IPv6 Address List"));
		ipv6StaticRouteComboBox.addItem(new WideComboBoxItem<String>("IPv6 Static Route List"));
		controller.getProperties().getIPv6AddressList().forEach((item)->ipv6AddressListComboBox.addItem(new WideComboBoxItem<String>(item)));
		// Only the prefix list feeds the route combo; router addresses are looked up by the same
		// index when an entry is selected.
		controller.getProperties().getIPv6PrefixRouteList().forEach((item)->ipv6StaticRouteComboBox.addItem(new WideComboBoxItem<String>(item)));
	
		// update status data
		generalActiveInterfaceValueLabel.setText(controller.getProperties().getGeneralActivedInterface());
		generalDedicatedLinkValueLabel.setText(controller.getProperties().getGeneralDedicatedLinkeMode());
		generalDedicatedStatusValueLabel.setText(controller.getProperties().getGeneralDedicatedStatus());
		generalDedicatedSpeedValueLabel.setText(controller.getProperties().getGeneralDedicatedSpeed());
		generalDedicatedDuplexValueLabel.setText(controller.getProperties().getGeneralDedicatedDuplex());
		generalShareStatusValueLabel.setText(controller.getProperties().getGeneralShareStatus());
		generalShareSpeedValueLabel.setText(controller.getProperties().getGeneralShareSpeed());
		generalShareDuplexValueLabel.setText(controller.getProperties().getGeneralShareDuplex());

		// set enabled state from the loaded values
		setIPv4PanelEnable(controller.getProperties().isIPv4Enable(), false);
		// setRouterPanelEnable must follow setIPv6PanelEnable, which had just enabled the route
		// controls with the rest of IPv6; the route controls stay on only when both IPv6 and
		// static routing are enabled.
		setIPv6PanelEnable(controller.getProperties().isIPv6Enable(), false);
		setRouterPanelEnable(controller.getProperties().isIPv6Enable() && controller.getProperties().isIPv6StaticRouteEnable());
		setGeneralPanelEnable(true);
		
		// Overrides the blanket enable just above: each LAN mode is selectable only if the device
		// supports it.
		generalDedicatedRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceDedicatedSupport());
		generalShareRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceShareSupport());
		generalFailoverRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceFailoverSupport());
		
		// enable enable toggle of page
		ipv4EnableToggleButton.setEnabled(true);
		// The IPv4 switch is always re-enabled, while the IPv6 switch depends on protocol support,
		// undoing what disableWholePage set.
		ipv6EnableToggleButton.setEnabled(controller.getProperties().isIPv6ProtocolSupport());
		
		// reset add / del button toggle & property
		ipv6AddressAddButton.setSelected(false);
		// Unchecking the toggles fires their deselect handlers only if they were checked, and
		// those handlers clear pending add, delete or route deletions.
		ipv6AddressDelButton.setSelected(false);
		ipv6RouteListDelButton.setSelected(false);
		
		printProfile();
		
		// Always returns true.
		return true;
	}
	
	private void printProfile() {
	}
	
	/**
	 * Prepares the page for a read: the toolbar goes to loading and then locked, popups and
	 * invalid marks are cleared, and the page is disabled. Unless quiet, it shows Loading... on a
	 * helper thread that hops onto the event thread with invokeAndWait, which is legal only off
	 * the event thread and so works whichever thread called this.
	 */
	private void getRunningAction(boolean quiet) {
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		clearPopups();
		setTextfieldValid(true);
		disableWholePage();
		
		if (!quiet) {
			new Thread(() -> {
				try {
					SwingUtilities.invokeAndWait(() -> {
						popupWindow.setMessage("Loading...", "", "");
						popupWindow.setVisible(true);
					});
				} catch (InvocationTargetException | InterruptedException e) {
					e.printStackTrace();
				}
			}).start();
		}
	}
	
	/**
	 * Prepares for a write with no quiet option: the toolbar is locked, the page disabled, and
	 * Setting... always shown. The message is set on the helper thread, and only setVisible runs
	 * on the event thread.
	 */
	private void setRunningAction() {
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		disableWholePage();
		
		new Thread(() -> {
			try {
				popupWindow.setMessage("Setting...", "", "");
				SwingUtilities.invokeAndWait(()-> popupWindow.setVisible(true));
			} catch (InvocationTargetException | InterruptedException e) {
				e.printStackTrace();
			}
		}).start();
	}
	
	/**
	 * Non-quiet: waits 1 s, shows Done, waits 1 s more, then on the event thread hides the window,
	 * resets the toolbar and reloads, so the widgets refresh about 2 s after this call. Quiet: the
	 * same reset and reload happen at once, without the window.
	 */
	private void getDoneAction(boolean quiet) {
		
		if (!quiet) {
			new Thread(() ->  {
				try {
					Thread.sleep(1000);
					popupWindow.setMessage("Done", "", "");
					Thread.sleep(1000);
					SwingUtilities.invokeAndWait(()-> {
						popupWindow.setVisible(false);
						comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
						reload();
						instance.invalidate();
						instance.repaint();
					});
				} catch (InvocationTargetException | InterruptedException e) {
					e.printStackTrace();
				}
			}).start();
		}
		else {
			new Thread(() ->  {
				try {
					SwingUtilities.invokeAndWait(()-> {
						comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
						reload();
						instance.invalidate();
						instance.repaint();
					});
				} catch (InvocationTargetException | InterruptedException e) {
					e.printStackTrace();
				}
			}).start();
		}
	}
	
	/**
	 * The flag means the IP address changed. In that case the helper thread waits 1.5 s, shows
	 * Done, waits 1.5 s, hides the window and then queues a dialog on the event thread.
	 */
	private void setDoneAction(boolean isIPAddressChange) {
		if (isIPAddressChange) {
			new Thread(() -> {
				try {
					Thread.sleep(1500);
					popupWindow.setMessage("Done", "", "");
					repaint();
					Thread.sleep(1500);
					SwingUtilities.invokeAndWait(()-> popupWindow.setVisible(false));
				} catch (InterruptedException | InvocationTargetException e1) {
					e1.printStackTrace();
				}
				
				// The only option is "OK" at index 0, so clicking it returns 0, equal to
				// YES_OPTION, and closing the dialog returns CLOSED_OPTION; either way the session
				// is closed.
				SwingUtilities.invokeLater(() -> {
				Object[] options = { "OK" };
	            int ret = JOptionPane.showOptionDialog(ipv4SettingBasePanel, 
	                		"IP address has been changed. Please connect with new IP.", 
	                		"", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	
	            if ( (ret == JOptionPane.YES_OPTION) || (ret == JOptionPane.CLOSED_OPTION) ) {
	            	SwingUtilities.invokeLater( () -> EvriVex_2.getInstance().closeInactivatelySession() );
	            }
				});
			}).start();
		}
		else {
			// With no address change, this sleeps 1 s on whatever thread called updateStatus, then
			// starts a normal load whose completion runs reload().
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			controller.load(false);
		}
	}
	
	/********************************************************************************
	 * All update function: Update Status / Update Message / Toolbar Actions
	 ********************************************************************************/
	@Override
	public void updateStatus(int status, boolean quitPopupWindow) {
		// Status 0 finishes a read, 1 finishes a write, 2 starts a read and 3 starts a write;
		// other values are ignored. The boolean means quiet for reads, address changed for status
		// 1, and is unused for status 3.
		if (status == 0) {
			getDoneAction(quitPopupWindow);
		}
		else if (status == 1) {
			setDoneAction(quitPopupWindow);
		}
		else if (status == 2) {
			getRunningAction(quitPopupWindow);
		}
		else if (status == 3) {
			setRunningAction();
		}
	}

	@Override
	public void updateMessage(String message) {
	}
	
	@Override
	public void toolbarAction(int action) {
		// TAB_CHANGE reloads quietly from the second occurrence on, Refresh runs a non-quiet load,
		// and Save validates and confirms before saving.
		if (action == ComboTab.TAB_CHANGE) {
			if (enableSubTabChangeReload) {
				controller.load(true);
			}
			else {
				// The first tab change only arms the flag and performs no load.
				enableSubTabChangeReload = true; // update sub-tab status
			}
		}
		else if (action == ComboTab.BUTTON_REFRESH) {
			controller.load(false);
		}
		else if (action == ComboTab.BUTTON_SAVE) {
			// Save is blocked while any check is failing, including a typed IPv6 address with no
			// add or delete chosen.
			if (errCodeRecorderSet.isEmpty()) {
				// Refuses a configuration in which both IPv4 and IPv6 are disabled.
				if (!controller.getProperties().isLanProtocolValid()) {
					JOptionPane.showMessageDialog(this, "You can not both disable IPv4 and IPv6");
				}
				else {
					Object[] options = { "Yes", "No" };
					String saveMsg = "Are you sure you want to SAVE the modified Network parameter(s)?" + getAdditionalAlert();
					// "No" (options[1]) is the default button; choosing "Yes" returns index 0,
					// equal to YES_OPTION, and only that starts the save.
					int ret = JOptionPane.showOptionDialog(ipv4SettingBasePanel, saveMsg, "", 
			                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
					
		            if (ret == JOptionPane.YES_OPTION) {
		            	controller.save();
		            }
				}
			}
			else {
				// msg dialog
				StringBuffer errMsg = new StringBuffer();
				// One message per recorded code, each on its own line, in the set's iteration
				// order.
				errCodeRecorderSet.forEach((code) -> errMsg.append(errCodeMappingMap.get(code)+"\n"));

				JOptionPane.showMessageDialog(this, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/********************************************************************************
	 * UX module class
	 ********************************************************************************/
	private class PopupWrapper {
		/**
		 * Holds the popup for one field, or null when none is shown; setPopupVisible creates it on
		 * the first failure and drops it after hiding.
		 */
		public Popup instance = null;
		
		public void setPopup(Popup popup) {
			instance = popup;
		}
		
		/**
		 * True when no popup is held; setPopupVisible uses it to decide whether to build or hide
		 * one.
		 */
		public boolean isPopupEmpty() {
			return (instance==null)?true:false;
		}
	}

}

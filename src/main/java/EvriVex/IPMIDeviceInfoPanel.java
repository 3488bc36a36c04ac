/*
 * Builds a white information card that lists ten device properties as key/value label pairs, two
 * pairs per row across five rows, under a bold title and a separator. The constructor first
 * collects the key labels and the value labels into two index-aligned lists. It then runs the
 * setup steps in order: layout, icons, colors, sizes and title font, with the color and size steps
 * reaching labels through those lists. Later, updateInfo copies strings from a device profile into
 * the value labels and swaps the power-state icon between on and off. Key captions and their icons
 * do not change after construction, apart from the power-state icon.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class IPMIDeviceInfoPanel extends DropShadowPanel
{
	/**
	 * Holds the title, the separator and the five rows; placed in NORTH, so it keeps its preferred
	 * height.
	 */
	private JPanel infoContentPanel = new JPanel();
	/**
	 * Empty white filler placed in CENTER, taking whatever height the content rows leave over.
	 */
	private JPanel infoBottomPanel = new JPanel();
	
	private JPanel titlePanel = new JPanel();
	private JPanel splitorPanel = new JPanel();
	/**
	 * Each line panel is one horizontal row that gets its own X-axis BoxLayout and a white
	 * background.
	 */
	private JPanel firstLinePanel = new JPanel();
	private JPanel secondLinePanel = new JPanel();
	private JPanel thirdLinePanel = new JPanel();
	private JPanel forthLinePanel = new JPanel();
	private JPanel fivethLinePanel = new JPanel();
	private JPanel sixthLinePanel = new JPanel();
	private JPanel seventhLinePanel = new JPanel();
	private JPanel eighthLinePanel = new JPanel();
	private JPanel ninthLinePanel = new JPanel();
	private JPanel tenthLinePanel = new JPanel();
	
	/**
	 * Icons are loaded from classpath images when the panel is constructed; each key label shows
	 * one of them to the left of its caption.
	 */
	private Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/indicate_power_on.png"));
	private Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/indicate_power_off.png"));
	private Icon bmcIcon = new ImageIcon(getClass().getResource("/images/indicate_bmc.png"));
	private Icon biosIcon = new ImageIcon(getClass().getResource("/images/indicate_bios.png"));
	private Icon redfishIcon = new ImageIcon(getClass().getResource("/images/indicate_redfish.png"));
	private Icon fwIcon = new ImageIcon(getClass().getResource("/images/indicate_fw.png"));
	private Icon cpldbIcon = new ImageIcon(getClass().getResource("/images/indicate_cpld.png"));
	
	private JLabel panelTitleLabel = new JLabel("Information");
	
	/**
	 * Key labels keep these fixed captions; their icons are assigned in setComponentMisc.
	 */
	private JLabel fwVersionLabel = new JLabel("Firmware Version");
	private JLabel fwBuildTimeLabel = new JLabel("Firmware Build Time");
	private JLabel biosVersionLabel = new JLabel("BIOS Version");
	private JLabel biosBuildTimeLabel = new JLabel("BIOS Build Time");
	private JLabel ipmiVersionLabel = new JLabel("IPMI Revision");
	private JLabel redfishVersionLabel = new JLabel("Redfish version");
	private JLabel cpldVersionLabel = new JLabel("CPLD version");
	private JLabel boardModelLabel = new JLabel("Board Model");
	private JLabel bmcMacAddressLabel = new JLabel("BMC MAC Address");
	private JLabel powerStateLabel = new JLabel("Power State");
	
	/**
	 * Value labels start empty and get their text only from updateInfo.
	 */
	private JLabel fwVersionValueLabel = new JLabel("");
	private JLabel fwBuildTimeValueLabel = new JLabel("");
	private JLabel biosVersionValueLabel = new JLabel("");
	private JLabel biosBuildTimeValueLabel = new JLabel("");
	private JLabel ipmiVersionValueLabel = new JLabel("");
	private JLabel redfishVersionValueLabel = new JLabel("");
	private JLabel cpldVersionValueLabel = new JLabel("");
	private JLabel boardModelValueLabel = new JLabel("");
	private JLabel bmcMacAddressValueLabel = new JLabel("");
	private JLabel powerStateValueLabel = new JLabel("");
	
	
	/**
	 * Both lists hold the ten labels in the same order, so index i of the keys is the caption for
	 * index i of the values; the color and size steps loop over them instead of naming each label.
	 */
	private ArrayList<JLabel> labelKeyContainer = new ArrayList<JLabel>();
	private ArrayList<JLabel> labelValueContainer = new ArrayList<JLabel>();
	
	public IPMIDeviceInfoPanel()
	{
		labelKeyContainer.add(fwVersionLabel);
		labelKeyContainer.add(fwBuildTimeLabel);
		labelKeyContainer.add(biosVersionLabel);
		labelKeyContainer.add(biosBuildTimeLabel);
		labelKeyContainer.add(ipmiVersionLabel);
		labelKeyContainer.add(redfishVersionLabel);
		labelKeyContainer.add(cpldVersionLabel);
		labelKeyContainer.add(boardModelLabel);
		labelKeyContainer.add(bmcMacAddressLabel);
		labelKeyContainer.add(powerStateLabel);
		
		labelValueContainer.add(fwVersionValueLabel);
		labelValueContainer.add(fwBuildTimeValueLabel);
		labelValueContainer.add(biosVersionValueLabel);
		labelValueContainer.add(biosBuildTimeValueLabel);
		labelValueContainer.add(ipmiVersionValueLabel);
		labelValueContainer.add(redfishVersionValueLabel);
		labelValueContainer.add(cpldVersionValueLabel);
		labelValueContainer.add(boardModelValueLabel);
		labelValueContainer.add(bmcMacAddressValueLabel);
		labelValueContainer.add(powerStateValueLabel);
		
		// The lists must be filled before these calls, because setComponentsColor and
		// setComponentsSize reach the labels only through them.
		setComponentsLayout();
		
		setComponentMisc();
		
		setComponentsColor();
		
		setComponentsSize();
		
		setComponentsFontAndText();
		
		setComponentsListenser();
	}
	
	private void setComponentsLayout()
	{
		// The panel itself uses BorderLayout: content in NORTH, filler in CENTER.
		this.setLayout(new BorderLayout());
		infoContentPanel.setLayout(new BoxLayout(infoContentPanel, BoxLayout.Y_AXIS));
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		splitorPanel.setLayout(new BoxLayout(splitorPanel, BoxLayout.X_AXIS));
		firstLinePanel.setLayout(new BoxLayout(firstLinePanel, BoxLayout.X_AXIS));
		secondLinePanel.setLayout(new BoxLayout(secondLinePanel, BoxLayout.X_AXIS));
		thirdLinePanel.setLayout(new BoxLayout(thirdLinePanel, BoxLayout.X_AXIS));
		forthLinePanel.setLayout(new BoxLayout(forthLinePanel, BoxLayout.X_AXIS));
		fivethLinePanel.setLayout(new BoxLayout(fivethLinePanel, BoxLayout.X_AXIS));
		sixthLinePanel.setLayout(new BoxLayout(sixthLinePanel, BoxLayout.X_AXIS));
		seventhLinePanel.setLayout(new BoxLayout(seventhLinePanel, BoxLayout.X_AXIS));
		eighthLinePanel.setLayout(new BoxLayout(eighthLinePanel, BoxLayout.X_AXIS));
		ninthLinePanel.setLayout(new BoxLayout(ninthLinePanel, BoxLayout.X_AXIS));
		tenthLinePanel.setLayout(new BoxLayout(tenthLinePanel, BoxLayout.X_AXIS));
		
		JSeparator splitor = new JSeparator(JSeparator.HORIZONTAL);
		splitor.setForeground(Color.LIGHT_GRAY);
		
		// 40-pixel struts on both sides inset the separator to match the 40-pixel left indent of
		// the title and of each row.
		splitorPanel.add(Box.createHorizontalStrut(40));
		splitorPanel.add(splitor);
		splitorPanel.add(Box.createHorizontalStrut(40));
		
		titlePanel.add(Box.createHorizontalStrut(40));
		titlePanel.add(panelTitleLabel);
		titlePanel.add(Box.createHorizontalGlue());
		
		// Each row has a 40-pixel indent, then key, value, key, value, each followed by horizontal
		// glue. With labels fixed at 160 pixels, a row needs 40 + 4 × 160 = 680 pixels before any
		// glue appears, and the four glues share any extra width equally.
		firstLinePanel.add(Box.createHorizontalStrut(40));
		firstLinePanel.add(fwVersionLabel);
		firstLinePanel.add(Box.createHorizontalGlue());
		firstLinePanel.add(fwVersionValueLabel);
		firstLinePanel.add(Box.createHorizontalGlue());
		firstLinePanel.add(redfishVersionLabel);
		firstLinePanel.add(Box.createHorizontalGlue());
		firstLinePanel.add(redfishVersionValueLabel);
		firstLinePanel.add(Box.createHorizontalGlue());
		
		secondLinePanel.add(Box.createHorizontalStrut(40));
		secondLinePanel.add(fwBuildTimeLabel);
		secondLinePanel.add(Box.createHorizontalGlue());
		secondLinePanel.add(fwBuildTimeValueLabel);
		secondLinePanel.add(Box.createHorizontalGlue());
		secondLinePanel.add(ipmiVersionLabel);
		secondLinePanel.add(Box.createHorizontalGlue());
		secondLinePanel.add(ipmiVersionValueLabel);
		secondLinePanel.add(Box.createHorizontalGlue());
		
		thirdLinePanel.add(Box.createHorizontalStrut(40));
		thirdLinePanel.add(biosVersionLabel);
		thirdLinePanel.add(Box.createHorizontalGlue());
		thirdLinePanel.add(biosVersionValueLabel);
		thirdLinePanel.add(Box.createHorizontalGlue());
		thirdLinePanel.add(boardModelLabel);
		thirdLinePanel.add(Box.createHorizontalGlue());
		thirdLinePanel.add(boardModelValueLabel);
		thirdLinePanel.add(Box.createHorizontalGlue());
		
		forthLinePanel.add(Box.createHorizontalStrut(40));
		forthLinePanel.add(biosBuildTimeLabel);
		forthLinePanel.add(Box.createHorizontalGlue());
		forthLinePanel.add(biosBuildTimeValueLabel);
		forthLinePanel.add(Box.createHorizontalGlue());
		forthLinePanel.add(bmcMacAddressLabel);
		forthLinePanel.add(Box.createHorizontalGlue());
		forthLinePanel.add(bmcMacAddressValueLabel);
		forthLinePanel.add(Box.createHorizontalGlue());
		
		fivethLinePanel.add(Box.createHorizontalStrut(40));
		fivethLinePanel.add(cpldVersionLabel);
		fivethLinePanel.add(Box.createHorizontalGlue());
		fivethLinePanel.add(cpldVersionValueLabel);
		fivethLinePanel.add(Box.createHorizontalGlue());
		fivethLinePanel.add(powerStateLabel);
		fivethLinePanel.add(Box.createHorizontalGlue());
		fivethLinePanel.add(powerStateValueLabel);
		fivethLinePanel.add(Box.createHorizontalGlue());
		
		// A 10-pixel strut puts space above the title, and 5-pixel struts separate the title, the
		// separator and each row.
		infoContentPanel.add(Box.createVerticalStrut(10));
		infoContentPanel.add(titlePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(splitorPanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(firstLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(secondLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(thirdLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(forthLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(fivethLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		
		this.add(infoContentPanel, BorderLayout.NORTH);
		this.add(infoBottomPanel, BorderLayout.CENTER);
	}
	
	private void setComponentMisc()
	{
		// Both firmware captions share one icon and both BIOS captions another, while the IPMI,
		// board model and MAC captions all use the BMC icon.
		fwVersionLabel.setIcon(fwIcon);
		fwBuildTimeLabel.setIcon(fwIcon);
		biosVersionLabel.setIcon(biosIcon);
		biosBuildTimeLabel.setIcon(biosIcon);
		cpldVersionLabel.setIcon(cpldbIcon);
		redfishVersionLabel.setIcon(redfishIcon);
		ipmiVersionLabel.setIcon(bmcIcon);
		boardModelLabel.setIcon(bmcIcon);
		bmcMacAddressLabel.setIcon(bmcIcon);
		// With no icon set, the power row shows only its caption until the first updateInfo picks
		// the on or off icon.
		powerStateLabel.setIcon(null);	// Icon changed on state change
	}
	
	private void setComponentsColor()
	{
		/* Set Component color */
		infoContentPanel.setBackground(Color.WHITE);
		infoBottomPanel.setBackground(Color.WHITE);
		
		titlePanel.setBackground(Color.WHITE);
		splitorPanel.setBackground(Color.WHITE);
		firstLinePanel.setBackground(Color.WHITE);
		secondLinePanel.setBackground(Color.WHITE);
		thirdLinePanel.setBackground(Color.WHITE);
		forthLinePanel.setBackground(Color.WHITE);
		fivethLinePanel.setBackground(Color.WHITE);
		sixthLinePanel.setBackground(Color.WHITE);
		seventhLinePanel.setBackground(Color.WHITE);
		eighthLinePanel.setBackground(Color.WHITE);
		ninthLinePanel.setBackground(Color.WHITE);
		tenthLinePanel.setBackground(Color.WHITE);
		
		// Only value labels are recolored, which sets the data apart from the key captions.
		for (JLabel label : labelValueContainer)
			label.setForeground(Color.BLUE);
	}
	
	private void setComponentsSize()
	{
		// Minimum, maximum and preferred are all set to 160×30, so BoxLayout neither stretches nor
		// shrinks any label and keys and values line up in columns across rows; text wider than
		// 160 pixels is shortened by the label instead of widening its column.
		Dimension size = new Dimension(160, 30);
		
		for (JLabel label : labelKeyContainer)
		{
			label.setMinimumSize(size);
			label.setMaximumSize(size);
			label.setPreferredSize(size);
		}
		
		for (JLabel label : labelValueContainer)
		{
			label.setMinimumSize(size);
			label.setMaximumSize(size);
			label.setPreferredSize(size);
		}
	}
	
	private void setComponentsFontAndText()
	{
		/* Add panel title font style */
		Font tempFont = panelTitleLabel.getFont();
		// OR-ing BOLD into the current style keeps any style already present, and the second
		// deriveFont changes only the size, to 14 points, keeping that style.
		Font finalFont = tempFont.deriveFont(tempFont.getStyle() | Font.BOLD).deriveFont(14f);
		
		panelTitleLabel.setFont(finalFont);
	}
	
	private void setComponentsListenser()
	{
		
	}
	
	/**
	 * Each value comes straight from a profile getter, so a null profile throws
	 * NullPointerException on the first line. isPowerState chooses both the text and the icon:
	 * true gives ON with the power-on icon, and false gives OFF with the power-off icon.
	 */
	public void updateInfo(IPMIDeviceProfile deviceProfile)
	{
		fwVersionValueLabel.setText(deviceProfile.getBmcFwVersion());
		fwBuildTimeValueLabel.setText(deviceProfile.getBmcFwBuildTime());
		biosVersionValueLabel.setText(deviceProfile.getBiosFwVersion());
		biosBuildTimeValueLabel.setText(deviceProfile.getBiosFwBuildTime());
		ipmiVersionValueLabel.setText(deviceProfile.getIpmiVersion());
		redfishVersionValueLabel.setText(deviceProfile.getRedfishVersion());
		cpldVersionValueLabel.setText(deviceProfile.getCpldVersion());
		boardModelValueLabel.setText(deviceProfile.getModelName());
		bmcMacAddressValueLabel.setText(deviceProfile.getBmcMacAddress());
		powerStateValueLabel.setText(deviceProfile.isPowerState() ? "ON" : "OFF");
		powerStateLabel.setIcon(deviceProfile.isPowerState() ? powerOnIcon : powerOffIcon);
	}
}

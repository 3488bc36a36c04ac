/*
 * Swing panel for editing three failed-login lockout settings: the attempt threshold, the counter
 * reset time and the lockout duration. They appear as three radio-button rows under a clickable
 * header that expands and collapses the body. The panel keeps no setting values of its own. Each
 * button click passes that button's index to a UsersAdvancedSettingsControl, and the panel then
 * asks the controller for the lockout on/off state and for whether the counter-reset choice is
 * valid. Results come back through updateState, which re-selects buttons from the controller's
 * values and forwards outcomes to the UserAccountInterface listener. setController must run before
 * any click, load or save, since those paths dereference the controller.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The view implements updateState, which is overridden below, and it hands itself to the
 * controller at construction so results can be reported back to it.
 */
public class UsersAdvancedSettingsView extends DropShadowPanel implements UsersAdvancedSettingsInterface{	
	
	// action button image 
	private Icon advIcon = new ImageIcon(getClass().getResource("/images/advanced.png"));
	/**
	 * Icons for the header's right-hand label: the plus icon shows while the body is collapsed and
	 * the minus icon while it is expanded, as swapped by setCollapseAll.
	 */
	private Icon addIcon = new ImageIcon(getClass().getResource("/images/btn_Add.png"));
	private Icon minusIcon = new ImageIcon(getClass().getResource("/images/btn_minus.png"));
	
	/**
	 * Together with titleLabel, these header labels carry the shared mouse listener, so clicking
	 * any of them toggles the body.
	 */
	private JLabel expendTitleLabel = new JLabel();
	private JLabel expendLabel = new JLabel();
	private JLabel titleLabel = new JLabel();
	private JLabel lockoutControlLabel = new JLabel();
	private JLabel lockoutControlValueLabel = new JLabel();
	private JLabel lockoutThreholdLabel = new JLabel();
	private JLabel lockinCountResetLabel = new JLabel();
	private JLabel lockoutDurationLabel = new JLabel();
	
	/**
	 * Each threshold button's index equals its visible number, 0 to 5.
	 */
	private IndexRadioButtion lockoutThreshold0RadioButton = new IndexRadioButtion(0);
	private IndexRadioButtion lockoutThreshold1RadioButton = new IndexRadioButtion(1);
	private IndexRadioButtion lockoutThreshold2RadioButton = new IndexRadioButtion(2);
	private IndexRadioButtion lockoutThreshold3RadioButton = new IndexRadioButtion(3);
	private IndexRadioButtion lockoutThreshold4RadioButton = new IndexRadioButtion(4);
	private IndexRadioButtion lockoutThreshold5RadioButton = new IndexRadioButtion(5);
	
	/**
	 * Counter-reset indices run from 1 to 6 in the order 10s, 30s, 1m, 5m, 10m, 30m, and "Never"
	 * is 0. The duration row below uses the same mapping, so index 3 selects the 1m button in
	 * either row.
	 */
	private IndexRadioButtion lockinCountReset10SRadioButton = new IndexRadioButtion(1);
	private IndexRadioButtion lockinCountReset30SRadioButton = new IndexRadioButtion(2);
	private IndexRadioButtion lockinCountReset1MRadioButton = new IndexRadioButtion(3);
	private IndexRadioButtion lockinCountReset5MRadioButton = new IndexRadioButtion(4);
	private IndexRadioButtion lockinCountReset10MRadioButton = new IndexRadioButtion(5);
	private IndexRadioButtion lockinCountReset30MRadioButton = new IndexRadioButtion(6);
	private IndexRadioButtion lockinCountResetNeverRadioButton = new IndexRadioButtion(0);
	
	private IndexRadioButtion lockoutDuration10SRadioButton = new IndexRadioButtion(1);
	private IndexRadioButtion lockoutDuration30SRadioButton = new IndexRadioButtion(2);
	private IndexRadioButtion lockoutDuration1MRadioButton = new IndexRadioButtion(3);
	private IndexRadioButtion lockoutDuration5MRadioButton = new IndexRadioButtion(4);
	private IndexRadioButtion lockoutDuration10MRadioButton = new IndexRadioButtion(5);
	private IndexRadioButtion lockoutDuration30MRadioButton = new IndexRadioButtion(6);
	private IndexRadioButtion lockoutDurationNeverRadioButton = new IndexRadioButtion(0);
	
	/**
	 * Each group lets at most one button per row be selected. The groups are also the source of
	 * the button enumerations that updateState walks.
	 */
	private ButtonGroup lockoutThresholdButtonGroup = new ButtonGroup();
	private ButtonGroup lockinCountResetButtonGroup = new ButtonGroup();
	private ButtonGroup lockoutDurationRadioButtonGroup = new ButtonGroup();
	
	// header/body panel
	private JPanel advancedHeaderPanel = new JPanel();
	/**
	 * The body starts hidden (see setComponentMisc) and holds five stacked rows: the lockout
	 * on/off text, the three radio rows and the error row.
	 */
	private JPanel advancedBodyPanel = new JPanel();
	private JPanel advancedBodyFirtRowPanel = new JPanel();
	private JPanel advancedBodySecondRowPanel = new JPanel();
	private JPanel advancedBodyThirdRowPanel = new JPanel();
	private JPanel advancedBodyFourthRowPanel = new JPanel();
	private JPanel advancedBodyFivethRowPanel = new JPanel();
	
	/**
	 * Holds the counter-reset error text. It stays non-editable and is blank unless
	 * setErrorStatusVisible(true) ran last.
	 */
	private ErrorStatusTextField errorStatusTextField = new ErrorStatusTextField();
	
	/**
	 * This stays null until setController is called. The click handlers, setCollapseAll,
	 * loadProfile, saveProfile and updateState all dereference it.
	 */
	private UsersAdvancedSettingsControl controller;
	/**
	 * Receives the codes that updateState forwards for actions 0 to 4.
	 */
	private UserAccountInterface userAcccountListener ;
	/**
	 * This becomes false only when updateState receives action 5, and after that saveProfile shows
	 * a warning instead of saving.
	 */
	private boolean isSupportedAdvancedSettings = true;
	/**
	 * The order matters. Layout adds the components first, and misc sets the default selections
	 * before the listeners are attached last.
	 */
	public UsersAdvancedSettingsView(){
	
		setComponentsLayout();
		setComponentMisc();
		setComponentsColor();
		setComponentsSize();
		setComponentsFontAndText();
		setComponentsListenser();			
	}
	
	/**
	 * A new controller is built on each call, so every call replaces the previous one. A privilege
	 * of 3 or lower, or readOnly, disables all radio buttons. The header can still expand and
	 * collapse the body.
	 */
	public void setController(IPMIInterfaceConfig config,UserAccountInterface userAcccountListener,boolean readOnly){
		this.userAcccountListener = userAcccountListener;
		this.controller = new UsersAdvancedSettingsControl(config, this);
		
		// privilege 3 and below cannot change the settings
		if(config.getPrivilege() <= 3 || readOnly )
			setReadOnly();
	}
	/**
	 * Only the 20 radio buttons are disabled. The header toggle and the error row stay active.
	 */
	public void setReadOnly(){
		this.lockoutThreshold0RadioButton.setEnabled(false);
		this.lockoutThreshold1RadioButton.setEnabled(false);
		this.lockoutThreshold2RadioButton.setEnabled(false);
		this.lockoutThreshold3RadioButton.setEnabled(false);
		this.lockoutThreshold4RadioButton.setEnabled(false);
		this.lockoutThreshold5RadioButton.setEnabled(false);
		this.lockinCountReset10SRadioButton.setEnabled(false);
		this.lockinCountReset30SRadioButton.setEnabled(false);
		this.lockinCountReset1MRadioButton.setEnabled(false);
		this.lockinCountReset5MRadioButton.setEnabled(false);
		this.lockinCountReset10MRadioButton.setEnabled(false);
		this.lockinCountReset30MRadioButton.setEnabled(false);
		this.lockinCountResetNeverRadioButton.setEnabled(false);
		this.lockoutDuration10SRadioButton.setEnabled(false);
		this.lockoutDuration30SRadioButton.setEnabled(false);
		this.lockoutDuration1MRadioButton.setEnabled(false);
		this.lockoutDuration5MRadioButton.setEnabled(false);
		this.lockoutDuration10MRadioButton.setEnabled(false);
		this.lockoutDuration30MRadioButton.setEnabled(false);
		this.lockoutDurationNeverRadioButton.setEnabled(false);
	}
	
	/**
	 * Clears all three groups, so no button in any row shows as selected until updateState
	 * re-selects them.
	 */
	public void setRadioButtonDismiss(){
		this.lockoutThresholdButtonGroup.clearSelection();
		this.lockinCountResetButtonGroup.clearSelection();
		this.lockoutDurationRadioButtonGroup.clearSelection();
	}
	
	/**
	 * Delegates entirely to the controller, which reports back through updateState.
	 */
	public void loadProfile(boolean ipChanged){
		controller.loadProfile(ipChanged);
	}
	
	/**
	 * Saving needs both support (isSupportedAdvancedSettings) and a valid counter-reset choice. In
	 * either failure case a warning dialog opens and nothing is saved, whichever dialog option is
	 * chosen.
	 */
	public void saveProfile(){
		if(isSupportedAdvancedSettings){
			// On success the error row is cleared right after the save call.
			if(controller.isValidCounterReset()){
				controller.saveProfile();
				setErrorStatusVisible(false);
			}else{
					setErrorStatusVisible(true);
					// Shows the error row as well, so the invalid field stays marked after the
					// dialog closes.
					JOptionPane.showOptionDialog(this, L.t("user.Please_Check_Invalid_Field"), L.t("user.Confirm"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE, null, null, null);
			}
		}else{
			JOptionPane.showOptionDialog(this, L.t("user.Not_Supported_Advanced_Settings"), L.t("user.Confirm"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE, null, null, null);
		}
	}
	/**
	 * Header row: a 10px margin, the advanced icon, a 5px gap, the title, glue that pushes the
	 * plus/minus icon to the right, and a 10px margin. The body is a vertical stack of horizontal
	 * rows.
	 */
	private void setComponentsLayout(){
		this.add(advancedHeaderPanel);
		this.add(advancedBodyPanel);
		
		advancedHeaderPanel.setLayout(new BoxLayout(advancedHeaderPanel, BoxLayout.X_AXIS));
		advancedBodyPanel.setLayout(new BoxLayout(advancedBodyPanel, BoxLayout.Y_AXIS));
	
		advancedHeaderPanel.add(Box.createHorizontalStrut(10));
		advancedHeaderPanel.add(expendTitleLabel);
		advancedHeaderPanel.add(Box.createHorizontalStrut(5));
		advancedHeaderPanel.add(titleLabel);
		advancedHeaderPanel.add(Box.createHorizontalGlue());
		advancedHeaderPanel.add(expendLabel);
		advancedHeaderPanel.add(Box.createHorizontalStrut(10));
		
		advancedBodyFirtRowPanel.setLayout(new BoxLayout(advancedBodyFirtRowPanel, BoxLayout.X_AXIS));
		advancedBodySecondRowPanel.setLayout(new BoxLayout(advancedBodySecondRowPanel, BoxLayout.X_AXIS));
		advancedBodyThirdRowPanel.setLayout(new BoxLayout(advancedBodyThirdRowPanel, BoxLayout.X_AXIS));
		advancedBodyFourthRowPanel.setLayout(new BoxLayout(advancedBodyFourthRowPanel, BoxLayout.X_AXIS));
		advancedBodyFivethRowPanel.setLayout(new BoxLayout(advancedBodyFivethRowPanel, BoxLayout.X_AXIS));
		
		// Every row starts with an hgap margin, and a 40px strut separates each label from its
		// values. The buttons are spaced hgap apart.
		int hgap = 10, strutWidth = 40;
		
		advancedBodyFirtRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFirtRowPanel.add(lockoutControlLabel);
		advancedBodyFirtRowPanel.add(Box.createHorizontalStrut(strutWidth));
		advancedBodyFirtRowPanel.add(lockoutControlValueLabel);
		advancedBodyFirtRowPanel.add(Box.createHorizontalGlue());
		
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(lockoutThreholdLabel);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(strutWidth));
		
		advancedBodySecondRowPanel.add(lockoutThreshold0RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(lockoutThreshold1RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(lockoutThreshold2RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(lockoutThreshold3RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(lockoutThreshold4RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(lockoutThreshold5RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodySecondRowPanel.add(Box.createHorizontalGlue());
		
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountResetLabel);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(strutWidth));
		
		advancedBodyThirdRowPanel.add(lockinCountReset10SRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountReset30SRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountReset1MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountReset5MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountReset10MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountReset30MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(lockinCountResetNeverRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyThirdRowPanel.add(Box.createHorizontalGlue());
		
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDurationLabel);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(strutWidth));
		
		advancedBodyFourthRowPanel.add(lockoutDuration10SRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDuration30SRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDuration1MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDuration5MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDuration10MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDuration30MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(lockoutDurationNeverRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(hgap));
		advancedBodyFourthRowPanel.add(Box.createHorizontalGlue());
		
		// The 250px lead-in indents the error text so it starts roughly under the radio buttons
		// rather than under the labels.
		advancedBodyFivethRowPanel.add(Box.createHorizontalStrut(250));
		advancedBodyFivethRowPanel.add(errorStatusTextField);
		advancedBodyFivethRowPanel.add(Box.createHorizontalGlue());
			
		// Trailing vertical glue takes up spare height so the rows stay packed at the top.
		advancedBodyPanel.add(Box.createVerticalStrut(hgap));
		advancedBodyPanel.add(advancedBodyFirtRowPanel);
		advancedBodyPanel.add(advancedBodySecondRowPanel);
		advancedBodyPanel.add(advancedBodyThirdRowPanel);
		advancedBodyPanel.add(advancedBodyFourthRowPanel);
		advancedBodyPanel.add(advancedBodyFivethRowPanel);
		advancedBodyPanel.add(Box.createVerticalGlue());
		
	}
	
	/**
	 * Default selections are threshold 3, counter reset 30s and duration 30s, with exactly one per
	 * group. setSelected fires no ActionEvent, and no listeners exist yet anyway, so these
	 * defaults never reach the controller.
	 */
	private void setComponentMisc(){
		// Collapsed by default. The first header click calls setCollapseAll(false), which shows
		// the body.
		advancedBodyPanel.setVisible(false);
		errorStatusTextField.setEditable(false);
		
		expendTitleLabel.setIcon(advIcon);
		expendLabel.setIcon(addIcon);
		
		this.lockoutThreshold3RadioButton.setSelected(true);
		this.lockinCountReset30SRadioButton.setSelected(true);
		this.lockoutDuration30SRadioButton.setSelected(true);
		
		// Buttons must be in a group for a new click to deselect the rest of the row. Selecting
		// before grouping is harmless because only one button per group was preselected.
		this.lockoutThresholdButtonGroup.add(this.lockoutThreshold0RadioButton);
		this.lockoutThresholdButtonGroup.add(this.lockoutThreshold1RadioButton);
		this.lockoutThresholdButtonGroup.add(this.lockoutThreshold2RadioButton);
		this.lockoutThresholdButtonGroup.add(this.lockoutThreshold3RadioButton);
		this.lockoutThresholdButtonGroup.add(this.lockoutThreshold4RadioButton);
		this.lockoutThresholdButtonGroup.add(this.lockoutThreshold5RadioButton);

		this.lockinCountResetButtonGroup.add(this.lockinCountReset10SRadioButton);
		this.lockinCountResetButtonGroup.add(this.lockinCountReset30SRadioButton);
		this.lockinCountResetButtonGroup.add(this.lockinCountReset1MRadioButton);
		this.lockinCountResetButtonGroup.add(this.lockinCountReset5MRadioButton);
		this.lockinCountResetButtonGroup.add(this.lockinCountReset10MRadioButton);
		this.lockinCountResetButtonGroup.add(this.lockinCountReset30MRadioButton);
		this.lockinCountResetButtonGroup.add(this.lockinCountResetNeverRadioButton);
		
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDuration10SRadioButton);
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDuration30SRadioButton);
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDuration1MRadioButton);
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDuration5MRadioButton);
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDuration10MRadioButton);
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDuration30MRadioButton);
		this.lockoutDurationRadioButtonGroup.add(this.lockoutDurationNeverRadioButton);
	}
	
	/**
	 * The rows and buttons are painted white to match the header and body.
	 */
	private void setComponentsColor(){
		advancedHeaderPanel.setBackground(Color.WHITE);
		advancedBodyPanel.setBackground(Color.WHITE);
		advancedBodyFirtRowPanel.setBackground(Color.WHITE);
		advancedBodySecondRowPanel.setBackground(Color.WHITE);
		advancedBodyThirdRowPanel.setBackground(Color.WHITE);
		advancedBodyFourthRowPanel.setBackground(Color.WHITE);
		advancedBodyFivethRowPanel.setBackground(Color.WHITE);
	
		this.lockoutThreshold0RadioButton.setBackground(Color.WHITE);
		this.lockoutThreshold1RadioButton.setBackground(Color.WHITE);
		this.lockoutThreshold2RadioButton.setBackground(Color.WHITE);
		this.lockoutThreshold3RadioButton.setBackground(Color.WHITE);
		this.lockoutThreshold4RadioButton.setBackground(Color.WHITE);
		this.lockoutThreshold5RadioButton.setBackground(Color.WHITE);
		this.lockinCountReset10SRadioButton.setBackground(Color.WHITE);
		this.lockinCountReset30SRadioButton.setBackground(Color.WHITE);
		this.lockinCountReset1MRadioButton.setBackground(Color.WHITE);
		this.lockinCountReset5MRadioButton.setBackground(Color.WHITE);
		this.lockinCountReset10MRadioButton.setBackground(Color.WHITE);
		this.lockinCountReset30MRadioButton.setBackground(Color.WHITE);
		this.lockinCountResetNeverRadioButton.setBackground(Color.WHITE);
		this.lockoutDuration10SRadioButton.setBackground(Color.WHITE);
		this.lockoutDuration30SRadioButton.setBackground(Color.WHITE);
		this.lockoutDuration1MRadioButton.setBackground(Color.WHITE);
		this.lockoutDuration5MRadioButton.setBackground(Color.WHITE);
		this.lockoutDuration10MRadioButton.setBackground(Color.WHITE);
		this.lockoutDuration30MRadioButton.setBackground(Color.WHITE);
		this.lockoutDurationNeverRadioButton.setBackground(Color.WHITE);
		
	}
	
	/**
	 * The header's maximum width is Integer.MAX_VALUE with its height fixed at 40, so the parent's
	 * layout stretches it horizontally but never vertically.
	 */
	private void  setComponentsSize(){
		advancedHeaderPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, 40));
		advancedHeaderPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 40));
		advancedHeaderPanel.setPreferredSize(new Dimension(320,40));
	
		// The minimum and preferred sizes below give the four row labels a shared width, so the
		// radio buttons in every row start at the same x position. The first label is 5px wider.
		int labelWidth = 200,labelHeight = 35;
		lockoutControlLabel.setMinimumSize(new Dimension(labelWidth,labelHeight));
		lockoutThreholdLabel.setMinimumSize(new Dimension(labelWidth,labelHeight));
		lockinCountResetLabel.setMinimumSize(new Dimension(labelWidth,labelHeight));
		lockoutDurationLabel.setMinimumSize(new Dimension(labelWidth,labelHeight));
		
		lockoutControlLabel.setPreferredSize(new Dimension((labelWidth+5),labelHeight));
		lockoutThreholdLabel.setPreferredSize(new Dimension(labelWidth,labelHeight));
		lockinCountResetLabel.setPreferredSize(new Dimension(labelWidth,labelHeight));
		lockoutDurationLabel.setPreferredSize(new Dimension(labelWidth,labelHeight));
		
		// The error field is pinned at 430x20 by equal minimum, maximum and preferred sizes. This
		// keeps the row from resizing when the text appears or clears.
		errorStatusTextField.setMinimumSize(new Dimension(430,20));
		errorStatusTextField.setMaximumSize(new Dimension(430,20));
		errorStatusTextField.setPreferredSize(new Dimension(430,20));
	}
	
	private void setComponentsFontAndText(){
		Color fontColor = new Color(96,96,96);		
		Font f = titleLabel.getFont();
		// The first deriveFont call adds bold while keeping any existing style, and the second
		// sets 12pt. The result is a bold 12pt font for the title only.
		f =	f.deriveFont(f.getStyle() | Font.BOLD).deriveFont(12f);		
		
		titleLabel.setFont(f);
		titleLabel.setForeground(fontColor);	
		titleLabel.setText(L.t("user.Advanced_Settings"));
		
		lockoutControlLabel.setText(L.t("user.Failed_Login_Lockout_Control")); //$NON-NLS-1$
		lockoutControlValueLabel.setText(L.t("user.Off")); //$NON-NLS-1$
		lockoutThreholdLabel.setText(L.t("user.Failed_Login_Attempt_Lockout_Threshold")); //$NON-NLS-1$
		lockinCountResetLabel.setText(L.t("user.Failed_Login_Counter_Reset")); //$NON-NLS-1$
		lockoutDurationLabel.setText(L.t("user.Account_Lockout_Duration")); //$NON-NLS-1$
		
		this.lockoutThreshold0RadioButton.setText("0");
		this.lockoutThreshold1RadioButton.setText("1");
		this.lockoutThreshold2RadioButton.setText("2");
		this.lockoutThreshold3RadioButton.setText("3");
		this.lockoutThreshold4RadioButton.setText("4");
		this.lockoutThreshold5RadioButton.setText("5");
		this.lockinCountReset10SRadioButton.setText("10s");
		this.lockinCountReset30SRadioButton.setText("30s");
		this.lockinCountReset1MRadioButton.setText("1m");
		this.lockinCountReset5MRadioButton.setText("5m");
		this.lockinCountReset10MRadioButton.setText("10m");
		this.lockinCountReset30MRadioButton.setText("30m");
		this.lockinCountResetNeverRadioButton.setText(L.t("user.Never")); //$NON-NLS-1$
		this.lockoutDuration10SRadioButton.setText("10s");
		this.lockoutDuration30SRadioButton.setText("30s");
		this.lockoutDuration1MRadioButton.setText("1m");
		this.lockoutDuration5MRadioButton.setText("5m");
		this.lockoutDuration10MRadioButton.setText("10m");
		this.lockoutDuration30MRadioButton.setText("30m");
		this.lockoutDurationNeverRadioButton.setText(L.t("user.Never")); //$NON-NLS-1$
		
		// The error row starts blank, which matches setErrorStatusVisible(false).
		this.errorStatusTextField.setTextField(""); //$NON-NLS-1$
	}
	
	/**
	 * One mouse listener is shared by the header panel and its three labels, so a click anywhere
	 * on the header toggles the body. The cursor change is applied to this whole view rather than
	 * to the hovered component.
	 */
	private void setComponentsListenser(){
		MouseListener mouseListener = new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
			}
			
			@Override
			public void mousePressed(MouseEvent arg0) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
		        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
				
			@Override
			public void mouseEntered(MouseEvent e) {
				 setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Passes the current visibility, and setCollapseAll inverts it.
				setCollapseAll(advancedBodyPanel.isVisible());
			}
		};
		advancedHeaderPanel.addMouseListener(mouseListener);
		expendTitleLabel.addMouseListener(mouseListener);
		expendLabel.addMouseListener(mouseListener);
		titleLabel.addMouseListener(mouseListener);
				
		// All six threshold buttons share one handler, which reads the value from the index of the
		// clicked button.
		lockoutThreshold0RadioButton.addActionListener(e -> setRadioButtonThresholdAction(e));
		lockoutThreshold1RadioButton.addActionListener(e -> setRadioButtonThresholdAction(e));
		lockoutThreshold2RadioButton.addActionListener(e -> setRadioButtonThresholdAction(e));
		lockoutThreshold3RadioButton.addActionListener(e -> setRadioButtonThresholdAction(e));
		lockoutThreshold4RadioButton.addActionListener(e -> setRadioButtonThresholdAction(e));
		lockoutThreshold5RadioButton.addActionListener(e -> setRadioButtonThresholdAction(e));
	
		lockinCountReset10SRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));
		lockinCountReset30SRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));
		lockinCountReset1MRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));
		lockinCountReset5MRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));
		lockinCountReset10MRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));
		lockinCountReset30MRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));
		lockinCountResetNeverRadioButton.addActionListener(e -> setRadioButtonCounterAction(e));

		lockoutDuration10SRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));
		lockoutDuration30SRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));
		lockoutDuration1MRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));
		lockoutDuration5MRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));
		lockoutDuration10MRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));
		lockoutDuration30MRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));
		lockoutDurationNeverRadioButton.addActionListener(e -> setRadioButtonDurationAction(e));	
	}
	
	/**
	 * The argument is the current body visibility. For example, with the body hidden (false), the
	 * body is shown, the preferred height grows from 50 to 250, and the minus icon appears. The
	 * lockout on/off text is refreshed from the controller on each toggle.
	 */
	private void setCollapseAll(boolean isVisible){
		advancedBodyPanel.setVisible(!isVisible);	
		// The preferred width stays 320 and only the height changes, which signals the parent's
		// layout to resize this panel.
		setPreferredSize(isVisible? new Dimension(320,50):new Dimension(320 , 250));	
		expendLabel.setIcon(isVisible? addIcon:minusIcon);
		lockoutControlValueLabel.setText(controller.isEnabledLockoutControl()? "On":"Off");
	}
	
	/**
	 * The cast holds because only IndexRadioButtion instances register this handler. After the
	 * controller records the threshold, the on/off text is re-read, since the controller derives
	 * it.
	 */
	private void setRadioButtonThresholdAction(ActionEvent e){
		IndexRadioButtion btn = (IndexRadioButtion)e.getSource();
		this.controller.setThresholdEnum(btn.getIndex());
		this.lockoutControlValueLabel.setText(controller.isEnabledLockoutControl()? "On":"Off");
	}
	
	/**
	 * The duration choice can change whether the counter-reset choice is valid, so validity is
	 * re-checked here as well.
	 */
	private void setRadioButtonDurationAction(ActionEvent e){
		IndexRadioButtion btn = (IndexRadioButtion)e.getSource();
		this.controller.setDurationEnum(btn.getIndex());
		
		setErrorStatusVisible(!controller.isValidCounterReset());
	}
	
	/**
	 * A counter change refreshes both the error row and the lockout on/off text from the
	 * controller.
	 */
	private void setRadioButtonCounterAction(ActionEvent e){
		IndexRadioButtion btn = (IndexRadioButtion)e.getSource();
		this.controller.setCounterEnum(btn.getIndex());
		setErrorStatusVisible(!controller.isValidCounterReset());
		this.lockoutControlValueLabel.setText(controller.isEnabledLockoutControl()? "On":"Off");
	}
	
	/**
	 * The update is queued on the Swing event thread, so it runs after the current event finishes.
	 * Calls in quick succession apply in the order they were made, and the last one wins.
	 */
	private void setErrorStatusVisible(final boolean isVisible){
		SwingUtilities.invokeLater(() -> {
			// The leading spaces pad the message inside the field. false writes an empty string
			// rather than hiding the field, so the row keeps its space.
			errorStatusTextField.setTextField(isVisible?("      "+L.t("user.Login_Counter_Reset_Value_Failed")):"");
			errorStatusTextField.invalidate();
			errorStatusTextField.repaint();
			// Refreshes the row so the new text is laid out and painted.
			advancedBodyFivethRowPanel.updateUI();
		});
	}
	
	/**
	 * Dispatches on the action code. Codes 0 to 4 forward to userAcccountListener, and codes
	 * outside 0 to 5 are ignored. The listener must be set through setController before any
	 * forwarding code arrives.
	 */
	@Override
	public void updateState(int action,boolean success,String... item) {
		// Code 0 clears the error row and re-selects one button per group from the controller's
		// values. setSelected fires no ActionEvent, so the re-selection does not call back into
		// the controller setters.
		if(action == 0){
			setErrorStatusVisible(false);
			setIndexRadioButtionSelected(lockoutThresholdButtonGroup.getElements(),controller.getThresholdEnum());
			setIndexRadioButtionSelected(lockoutDurationRadioButtonGroup.getElements(),controller.getDurationEnum());
			setIndexRadioButtionSelected(lockinCountResetButtonGroup.getElements(), controller.getCounterEnum());
			lockoutControlValueLabel.setText(controller.isEnabledLockoutControl()? "On":"Off");
			// Code 0 forwards 0 only on success, while code 1 forwards 0 unconditionally.
			if(success)
				this.userAcccountListener.updateState(0);
			
		}else if(action == 1){
			this.userAcccountListener.updateState(0);
		}else if(action == 2){
			if(success)
				this.userAcccountListener.updateState(1);
		}else if(action == 3){
			// Code 3 forwards 2 together with the item strings, whatever the success flag is.
			this.userAcccountListener.updateState(2,item);
		}else if(action == 4){
			// Code 4 forwards 3 and clears every radio selection, but only on success.
			if(success){
				this.userAcccountListener.updateState(3);
				setRadioButtonDismiss();
			}
		}else if(action == 5){
			// advanced settings not supported: hide the panel
			setVisible(false);
			// Code 5 hides this whole panel and blocks later saves in saveProfile.
			isSupportedAdvancedSettings = false;
		}
	}
	
	/**
	 * Selects the first button whose index matches. If none matches, for example with index 7, the
	 * group's current selection is left unchanged. A null enumeration is treated as empty.
	 */
	private void setIndexRadioButtionSelected(Enumeration<AbstractButton> enumeration, int index){
		while(enumeration != null && enumeration.hasMoreElements()){
			AbstractButton element = enumeration.nextElement();
			// The cast holds because every grouped button is an IndexRadioButtion. Selecting a
			// member deselects the group's previous selection.
			if(((IndexRadioButtion)element).getIndex() == index){
				element.setSelected(true);
				break;
			}
		}
	}
	
	/**
	 * A radio button that carries a fixed int index, so handlers and updateState map between
	 * buttons and controller values without any lookup table.
	 */
	private class IndexRadioButtion extends JRadioButton{
		private int index;
		public IndexRadioButtion(int index){
			this.index = index;
		}
		public int getIndex(){
			return this.index;
		}
	}
}

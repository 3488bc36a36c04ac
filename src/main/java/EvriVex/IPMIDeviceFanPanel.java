/*
 * Shows eight mutually exclusive fan-mode radio buttons in two columns inside the expandable body,
 * and turns a user's pick into a numeric mode passed to the device listener. One 0–7 numbering
 * links three paths. setRadioButtonAction maps a clicked button to a mode. setFanModeCapability
 * enables each button from the capability bit at that mode's position. setFanMode selects the
 * button for a mode reported back. A click first locks the panel, which disables every button, and
 * they stay disabled until setFanModeCapability is called again.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IPMIDeviceFanPanel extends ExpandableComponent
{
	/**
	 * Horizontal row that holds the two button columns; it is the component handed to the
	 * superclass as the body.
	 */
	private JPanel bodyPanel = new JPanel();
	private JPanel bodyInsideLeftPanel = new JPanel();
	private JPanel bodyInsideRightPanel = new JPanel();
	
	private JRadioButton standardModeBtn = new JRadioButton();
	private JRadioButton fullModeBtn = new JRadioButton();
	private JRadioButton heavyIOModeBtn = new JRadioButton();
	private JRadioButton liquidModeBtn = new JRadioButton();
	private JRadioButton optimalModeBtn = new JRadioButton();
	private JRadioButton pUE2OptModeBtn = new JRadioButton();
	private JRadioButton pUE3OptModeBtn = new JRadioButton();
	private JRadioButton smartModeBtn = new JRadioButton();
	
	/**
	 * Grouping all eight buttons means selecting one, by a click or by setFanMode, clears
	 * whichever was selected before.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Applied to every button so both columns have identical cells and line up row by row.
	 */
	private final int RADIO_BUTTON_WIDTH = 220;
	private final int RADIO_BUTTON_HEIGHT = 25;
	
	/**
	 * Receives each mode the user picks; it is only read inside a button action, never during
	 * init.
	 */
	private IPMIDeviceControlInterface deviceStateListener;
	
	public IPMIDeviceFanPanel(IPMIDeviceControlInterface deviceStateListener)
	{
		// init runs before the listener is stored; that order works because the listener is first
		// used when a button action fires, not while init builds the panel.
		init();
		this.deviceStateListener = deviceStateListener;
	}
	
	public void init()
	{
		/* Set Component */
		this.setHeaderText("FAN Control");
		
		standardModeBtn.setText("Standard");
		fullModeBtn.setText("Full");
		heavyIOModeBtn.setText("Heavy IO");
		liquidModeBtn.setText("Liquid");
		optimalModeBtn.setText("Optimal");
		pUE2OptModeBtn.setText("PUE2 Opt");
		pUE3OptModeBtn.setText("PUE3 Opt");
		smartModeBtn.setText("Smart");
		
		buttonGroup.add(standardModeBtn);
		buttonGroup.add(fullModeBtn);
		buttonGroup.add(heavyIOModeBtn);
		buttonGroup.add(liquidModeBtn);
		buttonGroup.add(optimalModeBtn);
		buttonGroup.add(pUE2OptModeBtn);
		buttonGroup.add(pUE3OptModeBtn);
		buttonGroup.add(smartModeBtn);
		
		fixedButtonDimension(standardModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(fullModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(heavyIOModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(liquidModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(optimalModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(pUE2OptModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(pUE3OptModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(smartModeBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		
		/* Set Layout */
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
		// Each column stacks its buttons top to bottom, with a 10-pixel strut above and glue below
		// pushing them to the top.
		bodyInsideLeftPanel.setLayout(new BoxLayout(bodyInsideLeftPanel, BoxLayout.Y_AXIS));
		bodyInsideRightPanel.setLayout(new BoxLayout(bodyInsideRightPanel, BoxLayout.Y_AXIS));
		
		// 40-pixel struts indent the left column and separate it from the right; the trailing glue
		// soaks up spare width so both columns stay left-aligned.
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideLeftPanel);
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideRightPanel);
		bodyPanel.add(Box.createHorizontalGlue());
		
		// Column order differs from the mode numbering: the left column holds modes 0, 1, 4 and 6,
		// and the right holds modes 2, 3, 5 and 7.
		bodyInsideLeftPanel.add(Box.createVerticalStrut(10));
		bodyInsideLeftPanel.add(standardModeBtn);
		bodyInsideLeftPanel.add(fullModeBtn);
		bodyInsideLeftPanel.add(heavyIOModeBtn);
		bodyInsideLeftPanel.add(liquidModeBtn);
		bodyInsideLeftPanel.add(Box.createVerticalGlue());
		bodyInsideRightPanel.add(Box.createVerticalStrut(10));
		bodyInsideRightPanel.add(optimalModeBtn);
		bodyInsideRightPanel.add(pUE2OptModeBtn);
		bodyInsideRightPanel.add(pUE3OptModeBtn);
		bodyInsideRightPanel.add(smartModeBtn);
		bodyInsideRightPanel.add(Box.createVerticalGlue());
		
		super.setBodyComponet(bodyPanel, 140);
		
		/* Set Component Listener */
		standardModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		fullModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		heavyIOModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		liquidModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		optimalModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		pUE2OptModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		pUE3OptModeBtn.addActionListener(event->{setRadioButtonAction(event);});
		
		smartModeBtn.addActionListener(event->{setRadioButtonAction(event);});
	}
	
	/**
	 * Equal minimum, maximum and preferred sizes stop BoxLayout from stretching or shrinking the
	 * button, so every button takes exactly 220×25.
	 */
	private void fixedButtonDimension(JRadioButton button, int buttonWidth,int buttonHeight)
	{
		button.setMaximumSize(new Dimension(buttonWidth, buttonHeight));
		button.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		button.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
	}
	
	/**
	 * Only the eight buttons register this handler, so the cast of the event source succeeds and
	 * one branch always matches; the -1 starting value is never sent from these buttons.
	 */
	private void setRadioButtonAction(ActionEvent event)
	{
		JRadioButton changedButton = (JRadioButton) event.getSource();
		
		// Locking disables all eight buttons, so no further mode can be picked until
		// setFanModeCapability enables them again.
		setComponetLocked(true);
		
		int mode = -1;
		
		if (changedButton == standardModeBtn)
			mode = 0;
		else if (changedButton == fullModeBtn)
			mode = 1;
		else if (changedButton == optimalModeBtn)
			mode = 2;
		else if (changedButton == pUE2OptModeBtn)
			mode = 3;
		else if (changedButton == heavyIOModeBtn)
			mode = 4;
		else if (changedButton == pUE3OptModeBtn)
			mode = 5;
		else if (changedButton == liquidModeBtn)
			mode = 6;
		else if (changedButton == smartModeBtn)
			mode = 7;
		
		/* 12 identifies a fan mode update */
		deviceStateListener.updateState(12, mode);
	}
	
	/**
	 * Bit n of the capability enables the button for mode n. Example: 0x05 sets bits 0 and 2,
	 * enabling Standard and Optimal and disabling the other six. A negative byte still works:
	 * (byte)0x80 shifted right by 7 sign-extends to -1, and masking with 0x01 gives 1, so Smart is
	 * enabled.
	 */
	public void setFanModeCapability(byte capability)
	{
		/* Each bit enables the fan mode with the same number */
		standardModeBtn.setEnabled(((capability >> 0) & 0x01) != 0x00 ? true : false);
		
		fullModeBtn.setEnabled(((capability >> 1) & 0x01) != 0x00 ? true : false);
		
		optimalModeBtn.setEnabled(((capability >> 2) & 0x01) != 0x00 ? true : false);
		
		pUE2OptModeBtn.setEnabled(((capability >> 3) & 0x01) != 0x00 ? true : false);
		
		heavyIOModeBtn.setEnabled(((capability >> 4) & 0x01) != 0x00 ? true : false);
		
		pUE3OptModeBtn.setEnabled(((capability >> 5) & 0x01) != 0x00 ? true : false);
		
		liquidModeBtn.setEnabled(((capability >> 6) & 0x01) != 0x00 ? true : false);
		
		smartModeBtn.setEnabled(((capability >> 7) & 0x01) != 0x00 ? true : false);
	}
	
	/**
	 * Selects the button for a reported mode; setSelected does not fire an action event, so
	 * nothing is sent back to the listener. Any value outside 0 to 7 leaves the current selection
	 * unchanged.
	 */
	public void setFanMode(int mode)
	{
		switch (mode)
		{
			case 0:
				standardModeBtn.setSelected(true);
				break;
			
			case 1:
				fullModeBtn.setSelected(true);
				break;
			
			case 2:
				optimalModeBtn.setSelected(true);
				break;
			
			case 3:
				pUE2OptModeBtn.setSelected(true);
				break;
			
			case 4:
				heavyIOModeBtn.setSelected(true);
				break;
			
			case 5:
				pUE3OptModeBtn.setSelected(true);
				break;
			
			case 6:
				liquidModeBtn.setSelected(true);
				break;
			
			case 7:
				smartModeBtn.setSelected(true);
				break;
		}
	}
	
	@Override
	protected void setComponetLocked(boolean isLocked)
	{
		super.setComponetLocked(isLocked);
		
		// Only locking touches the buttons; called with false, this just runs the superclass
		// version, and the buttons keep their current enabled state.
		if (isLocked)
		{
			standardModeBtn.setEnabled(!isLocked);
			fullModeBtn.setEnabled(!isLocked);
			optimalModeBtn.setEnabled(!isLocked);
			pUE2OptModeBtn.setEnabled(!isLocked);
			heavyIOModeBtn.setEnabled(!isLocked);
			pUE3OptModeBtn.setEnabled(!isLocked);
			liquidModeBtn.setEnabled(!isLocked);
			smartModeBtn.setEnabled(!isLocked);
		}
	}
}

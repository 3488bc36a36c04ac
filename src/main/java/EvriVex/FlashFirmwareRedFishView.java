/*
 * Swing panel for the BMC firmware flash that adds four option checkboxes to the base view and
 * hands the work to a FlashFirmwareRedFishControl, passing itself as that controller's listener.
 * Each checkbox has a Boolean mirror kept in step by optionsCheckBoxEvent. The flash button pushes
 * the mirrors, the chosen file path and the flash request to the controller in that order, and
 * version lookups are forwarded to it unchanged.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class FlashFirmwareRedFishView extends FlashRedFishBaseView {
	private JCheckBox preserveCFGCheckbox;
	private JCheckBox preserveSDRCheckbox;
	private JCheckBox preserveSSLCheckbox;
	private JCheckBox preserveImgCheckbox;

	/**
	 * Mirrors of the checkbox states, read by flashButtonActionEvent; init sets them false, so
	 * they are never null when unboxed.
	 */
	private Boolean preserveCFG;
	private Boolean preserveSDR;
	private Boolean preserveSSL;
	private Boolean backupImage;

	private FlashFirmwareRedFishControl controller;

	public FlashFirmwareRedFishView() {
		init();
		initComponents();
	}

	/**
	 * Starts all four flags false; setComponetsMisc selects the three preserve boxes and sets
	 * their flags true to match, leaving backup as the only option off. Those two places must
	 * change together to keep flags and boxes equal.
	 */
	@Override
	protected void init(){
		super.init();
		preserveCFG = false;
		preserveSDR = false;
		preserveSSL = false;
		backupImage = false;		
    }

	@Override
	protected void newComponents() {
		super.newComponents();
		preserveCFGCheckbox = new JCheckBox();
		preserveSDRCheckbox = new JCheckBox();
		preserveSSLCheckbox = new JCheckBox();
		preserveImgCheckbox = new JCheckBox();
		controller = new FlashFirmwareRedFishControl(this);
	}

	@Override
	protected void setComponetsMisc() {
		super.setComponetsMisc();
		preserveCFGCheckbox.setSelected(true);
		preserveSDRCheckbox.setSelected(true);
		preserveSSLCheckbox.setSelected(true);
		preserveCFG = true;
		preserveSDR = true;
		preserveSSL = true;
	}    

	@Override	
	protected void setComponentsText() {
		super.setComponentsText();
		preserveCFGCheckbox.setText("Preserve CFG");
		preserveSDRCheckbox.setText("Preserve SDR");
		preserveSSLCheckbox.setText("Preserve SSL");
		preserveImgCheckbox.setText("Backup image");
		currentLabel.setText("Current Firmware version:");
		newLabel.setText("Firmware image version:");
	}

	/**
	 * Setting preferred, maximum and minimum to the same 150 by 25 size pins each checkbox at that
	 * size whatever space the layout offers.
	 */
	@Override
	protected void setComponentsSize() {
		super.setComponentsSize();
		int defaultWidth = 150;
		int defaultHeight = 25;

		preserveCFGCheckbox.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
		preserveCFGCheckbox.setMaximumSize(new Dimension(defaultWidth, defaultHeight));
		preserveCFGCheckbox.setMinimumSize(new Dimension(defaultWidth, defaultHeight));

		preserveSDRCheckbox.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
		preserveSDRCheckbox.setMaximumSize(new Dimension(defaultWidth, defaultHeight));
		preserveSDRCheckbox.setMinimumSize(new Dimension(defaultWidth, defaultHeight));

		preserveSSLCheckbox.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
		preserveSSLCheckbox.setMaximumSize(new Dimension(defaultWidth, defaultHeight));
		preserveSSLCheckbox.setMinimumSize(new Dimension(defaultWidth, defaultHeight));
		
		preserveImgCheckbox.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
		preserveImgCheckbox.setMaximumSize(new Dimension(defaultWidth, defaultHeight));
		preserveImgCheckbox.setMinimumSize(new Dimension(defaultWidth, defaultHeight));
	}

	@Override
	protected void setComponentsLayout() {		
		super.setComponentsLayout();
		optionsFirstPanel.add(preserveCFGCheckbox);
		optionsSecondPanel.add(preserveSDRCheckbox);
		optionsThirdPanel.add(preserveSSLCheckbox);
		optionsFourPanel.add(preserveImgCheckbox);
	}	

	@Override
	protected void setComponentsListenser() {
		super.setComponentsListenser();
		preserveCFGCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveSDRCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveSSLCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveImgCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		browserButton.addActionListener(event -> broswerButtonActionEvent(event, true));
	}

	/**
	 * setConfiguration must come before doFlashing, since doFlashing stops with state 0 while no
	 * request body exists. The flags are read at click time, so a change made while a flash runs
	 * only affects the next click.
	 */
	@Override
	protected void flashButtonActionEvent(ActionEvent event) {
		controller.setConfiguration(preserveCFG, preserveSDR, preserveSSL, backupImage);
		controller.setFirmwareFile(filePath);
		controller.doFlashing();
	}

	/**
	 * allEnable only reaches the base view; the checkboxes follow enable alone.
	 */
	@Override
	protected void setEnableComponents(boolean enable, boolean allEnable) {
		super.setEnableComponents(enable, allEnable);
		preserveCFGCheckbox.setEnabled(enable);
		preserveSDRCheckbox.setEnabled(enable);
		preserveSSLCheckbox.setEnabled(enable);
		preserveImgCheckbox.setEnabled(enable);
	}

	@Override
	protected String getImageVersion(String ip,String fileName) throws Exception{			
		return controller.getImageVersion(ip, fileName);
	}

	@Override
	protected String getTargetVersion(String loginIP, String loginID, String loginPWD){
		return controller.getTargetVersion(loginIP, loginID, loginPWD);
	}

	/**
	 * Matches the event source against each checkbox and copies that box's selected state to its
	 * flag; an event from any other source changes nothing.
	 */
	private void optionsCheckBoxEvent(ActionEvent event) {
		if (event.getSource().equals(preserveCFGCheckbox)) {
			preserveCFG = preserveCFGCheckbox.isSelected();
		} else if (event.getSource().equals(preserveSDRCheckbox)) {
			preserveSDR = preserveSDRCheckbox.isSelected();
		} else if (event.getSource().equals(preserveSSLCheckbox)) {
			preserveSSL = preserveSSLCheckbox.isSelected();
		} else if (event.getSource().equals(preserveImgCheckbox)){
			backupImage = preserveImgCheckbox.isSelected();
		}
	}
}

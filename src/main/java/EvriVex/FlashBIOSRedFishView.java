/*
 * Swing panel for the BIOS flash dialog, built on the shared flash view, with one checkbox per
 * preserve option. Each checkbox mirrors its state into a Boolean field through one shared
 * listener, and these fields are what reach FlashBIOSRedFishControl.setConfiguration. On a flash
 * click the HII version is read from the BMC: "01.00" sends all nine options, and any other value
 * sends the basic four and refuses extended choices. setHIIOptionControl keeps the five extended
 * checkboxes, and their fields, in step with HIIVersion.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class FlashBIOSRedFishView extends FlashRedFishBaseView {

    /**
     * Starts at "00.00", so the extended options count as unsupported until a flash click reads
     * the real value.
     */
    public String HIIVersion = "00.00";

	//GUI component
	private JCheckBox preserveMECheckbox;
	private JCheckBox preserveNVRAMCheckbox;
	private JCheckBox preserveSMBIOSCheckbox;
	private JCheckBox preserveImgCheckbox;
	private JCheckBox preserveOACheckbox;
	private JCheckBox preserveSetupConfigCheckbox;
	private JCheckBox preserveSetupPWDCheckbox;
	private JCheckBox preserveSecureKeyCheckbox;
	private JCheckBox preserveBootConfigCheckbox;
	//data
	private Boolean preserveME;
	/**
	 * Boxed values are unboxed when passed to setConfiguration, so init must give each one a value
	 * first or a flash would throw a NullPointerException.
	 */
	private Boolean preserveNVRAM;
	private Boolean preserveSMBIOS;
	private Boolean preserveOA;
	private Boolean preserveSetupConfig;
	private Boolean preservePWD;
	private Boolean preserveSecureKey;
	private Boolean preserveBootConfig;
	private Boolean backupImage;
	//control
	private FlashBIOSRedFishControl control;
	
	/**
	 * init runs first so every option field holds false before the components are built.
	 */
	public FlashBIOSRedFishView() {
		init();
		initComponents();
	}
	
	@Override
	protected void init() {
		super.init();
		preserveME = false;
		preserveNVRAM = false;
		preserveSMBIOS = false;
		backupImage = false;
		
		preserveOA = false;
		preserveSetupConfig = false;
		preservePWD = false;
		preserveSecureKey = false;
		preserveBootConfig = false;
	}
	
	/**
	 * The control is created here and given this view as its FlashRedFishInterface, which it uses
	 * for messages and states.
	 */
	@Override
	protected void newComponents() {
		super.newComponents();
		preserveMECheckbox = new JCheckBox();
		preserveNVRAMCheckbox = new JCheckBox();
		preserveSMBIOSCheckbox = new JCheckBox();
		preserveImgCheckbox = new JCheckBox();
		
		preserveOACheckbox = new JCheckBox();
		preserveSetupConfigCheckbox = new JCheckBox();
		preserveSetupPWDCheckbox = new JCheckBox();
		preserveSecureKeyCheckbox = new JCheckBox();
		preserveBootConfigCheckbox = new JCheckBox();
		control = new FlashBIOSRedFishControl(this);
	}
	
	/**
	 * The fields are set by hand because setSelected does not fire an ActionEvent, so the listener
	 * would leave them false while the boxes show checked.
	 */
	@Override
	protected void setComponetsMisc() {
		super.setComponetsMisc();
		preserveMECheckbox.setSelected(true);
		preserveNVRAMCheckbox.setSelected(true);
		preserveSMBIOSCheckbox.setSelected(true);
		
		preserveME = true;
		preserveNVRAM = true;
		preserveSMBIOS = true;
	}
	
	@Override
	protected void setComponentsText() {
		super.setComponentsText();
		preserveMECheckbox.setText("Preserve ME");
		preserveNVRAMCheckbox.setText("Preserve NVRAM");
		preserveSMBIOSCheckbox.setText("Preserve SMBIOS");
		preserveImgCheckbox.setText("Backup image");
		preserveOACheckbox.setText("Preserve OA");
		preserveSetupConfigCheckbox.setText("Preserve Setup Configuration");
		preserveSetupPWDCheckbox.setText("Preserve Setup Password");
		preserveSecureKeyCheckbox.setText("Preserve Secure Boot Key");
		preserveBootConfigCheckbox.setText("Preserve Boot Options Configuration");
		
		currentLabel.setText("Current BIOS version:");
		newLabel.setText("BIOS image version:");
	}

	/**
	 * The four basic options use 150×25, and the four with longer labels (setup configuration,
	 * setup password, secure boot key, boot options) get 200×25.
	 */
	@Override
	protected void setComponentsSize() {
		super.setComponentsSize();
		int checkboxWidth = 150;
		int checkboxHeight = 25;
		preserveMECheckbox.setPreferredSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveMECheckbox.setMaximumSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveMECheckbox.setMinimumSize(new Dimension(checkboxWidth, checkboxHeight));
		
		preserveNVRAMCheckbox.setPreferredSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveNVRAMCheckbox.setMaximumSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveNVRAMCheckbox.setMinimumSize(new Dimension(checkboxWidth, checkboxHeight));
		
		preserveSMBIOSCheckbox.setPreferredSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveSMBIOSCheckbox.setMaximumSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveSMBIOSCheckbox.setMinimumSize(new Dimension(checkboxWidth, checkboxHeight));
		
		preserveImgCheckbox.setPreferredSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveImgCheckbox.setMaximumSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveImgCheckbox.setMinimumSize(new Dimension(checkboxWidth, checkboxHeight));
		
		preserveOACheckbox.setPreferredSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveOACheckbox.setMaximumSize(new Dimension(checkboxWidth, checkboxHeight));
		preserveOACheckbox.setMinimumSize(new Dimension(checkboxWidth, checkboxHeight));
		
		preserveSetupConfigCheckbox.setPreferredSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveSetupConfigCheckbox.setMaximumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveSetupConfigCheckbox.setMinimumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		
		preserveSetupPWDCheckbox.setPreferredSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveSetupPWDCheckbox.setMaximumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveSetupPWDCheckbox.setMinimumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		
		preserveSecureKeyCheckbox.setPreferredSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveSecureKeyCheckbox.setMaximumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveSecureKeyCheckbox.setMinimumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		
		preserveBootConfigCheckbox.setPreferredSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveBootConfigCheckbox.setMaximumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
		preserveBootConfigCheckbox.setMinimumSize(new Dimension(checkboxWidth + 50, checkboxHeight));
	}
	
	/**
	 * Each of the four option panels gets two boxes, except the first, which holds three: ME, OA
	 * and setup password.
	 */
	@Override
	protected void setComponentsLayout() {
		super.setComponentsLayout();
		optionsFirstPanel.add(preserveMECheckbox);
		optionsSecondPanel.add(preserveNVRAMCheckbox);
		optionsThirdPanel.add(preserveSMBIOSCheckbox);
		optionsFourPanel.add(preserveImgCheckbox);
		
		optionsFirstPanel.add(preserveOACheckbox);
		optionsFirstPanel.add(preserveSetupPWDCheckbox);
		optionsSecondPanel.add(preserveSecureKeyCheckbox);
		optionsThirdPanel.add(preserveSetupConfigCheckbox);
		optionsFourPanel.add(preserveBootConfigCheckbox);
		
	}
	
	/**
	 * All nine checkboxes share optionsCheckBoxEvent, which tells them apart by the event source.
	 */
	@Override
	protected void setComponentsListenser() {
		super.setComponentsListenser();
		preserveMECheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveNVRAMCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveSMBIOSCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveImgCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveOACheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveSetupPWDCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveSecureKeyCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveSetupConfigCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		preserveBootConfigCheckbox.addActionListener(event -> optionsCheckBoxEvent(event));
		browserButton.addActionListener(event -> broswerButtonActionEvent(event, false));
	}
	
	/**
	 * Without a login, the version query runs first. The HII version is re-read on every click and
	 * decides which setConfiguration overload builds the body.
	 */
	@Override
	protected void flashButtonActionEvent(ActionEvent e) {
		if(!control.checkLogin()) {
			queryVerButtonActionEvent(null);
		}

		HIIVersion = control.getHIIVersion();
        if(HIIVersion.equals("01.00")) {
            control.setConfiguration(preserveME,
        			preserveNVRAM,
        			preserveSMBIOS,
        			backupImage,
        			preserveOA,
        			preserveSetupConfig,
        			preservePWD,
        			preserveSecureKey,
                    preserveBootConfig
            );

        } else {
            // Extended boxes may still be ticked from a time they were enabled; in that case the
            // flash is refused, the boxes are cleared and disabled, and no request is sent.
            if(preserveOA || preserveSetupConfig || preservePWD || preserveSecureKey || preserveBootConfig) {
                JOptionPane.showMessageDialog(this, L.t("flash.Selected_option_is_not_supported_on_this_device"));
                setHIIOptionControl();
                return;
            }


            control.setConfiguration(preserveME,
                    preserveNVRAM,
                    preserveSMBIOS,
                    backupImage
            );
        }
		// The file must be set before doFlashing, which checks that it exists and stops at state 4
		// otherwise.
		control.setFirmwareFile(filePath);
		control.doFlashing();
	}

	/**
	 * All nine boxes follow enable, the extended ones included; only a later setHIIOptionControl
	 * call disables them again.
	 */
	@Override
	protected void setEnableComponents(boolean enable, boolean vendorIsWIStron) {
		super.setEnableComponents(enable, vendorIsWIStron);
		preserveMECheckbox.setEnabled(enable);
		preserveNVRAMCheckbox.setEnabled(enable);
		preserveSMBIOSCheckbox.setEnabled(enable);
		preserveImgCheckbox.setEnabled(enable);
		
		preserveOACheckbox.setEnabled(enable);
		preserveSetupConfigCheckbox.setEnabled(enable);
		preserveSetupPWDCheckbox.setEnabled(enable);
		preserveSecureKeyCheckbox.setEnabled(enable);
		preserveBootConfigCheckbox.setEnabled(enable);
	}
	
	
	/**
	 * HIIVersion is only refreshed in flashButtonActionEvent, so this applies the value from the
	 * last flash click, or the initial "00.00".
	 */
	@Override
	protected String getImageVersion(String ip, String filename) throws Exception {
		String verText = control.getImageVersion(ip, filename);

		setHIIOptionControl();
		return verText;
	}

	@Override
	protected String getTargetVersion(String ip, String username, String password) {
		return control.getTargetVersion(ip, username, password);
	}
	
	/**
	 * Copies the clicked box's selection into its field; a source matching none of the nine
	 * changes nothing.
	 */
	private void optionsCheckBoxEvent(ActionEvent e) {
		if (e.getSource().equals(preserveMECheckbox)) {
			preserveME = preserveMECheckbox.isSelected();
		} else if (e.getSource().equals(preserveNVRAMCheckbox)) {
			preserveNVRAM = preserveNVRAMCheckbox.isSelected();
		} else if (e.getSource().equals(preserveSMBIOSCheckbox)) {
			preserveSMBIOS = preserveSMBIOSCheckbox.isSelected();
		} else if (e.getSource().equals(preserveImgCheckbox)) {
			backupImage = preserveImgCheckbox.isSelected();
		} else if (e.getSource().equals(preserveOACheckbox)) {
			preserveOA = preserveOACheckbox.isSelected();
		} else if (e.getSource().equals(preserveSetupConfigCheckbox)) {
			preserveSetupConfig = preserveSetupConfigCheckbox.isSelected();
		} else if (e.getSource().equals(preserveSetupPWDCheckbox)) {
			preservePWD = preserveSetupPWDCheckbox.isSelected();
		} else if (e.getSource().equals(preserveSecureKeyCheckbox)) {
			preserveSecureKey = preserveSecureKeyCheckbox.isSelected();
		} else if (e.getSource().equals(preserveBootConfigCheckbox)) {
			preserveBootConfig = preserveBootConfigCheckbox.isSelected();
		}
	}
	
	/**
	 * With "01.00" the five extended boxes are only enabled, keeping their ticks. Any other value
	 * unticks and disables them and also clears their fields, because setSelected fires no
	 * ActionEvent and stale true values would otherwise trip the check in flashButtonActionEvent.
	 */
	private void setHIIOptionControl() {
        if(HIIVersion.equals("01.00")) {
            preserveOACheckbox.setEnabled(true);
            preserveSetupConfigCheckbox.setEnabled(true);
            preserveSetupPWDCheckbox.setEnabled(true);
            preserveSecureKeyCheckbox.setEnabled(true);
            preserveBootConfigCheckbox.setEnabled(true);
        } else {
        	preserveOACheckbox.setSelected(false);
    		preserveSetupConfigCheckbox.setSelected(false);
    		preserveSetupPWDCheckbox.setSelected(false);
    		preserveSecureKeyCheckbox.setSelected(false);
    		preserveBootConfigCheckbox.setSelected(false);
        	preserveOACheckbox.setEnabled(false);
    		preserveSetupConfigCheckbox.setEnabled(false);
    		preserveSetupPWDCheckbox.setEnabled(false);
    		preserveSecureKeyCheckbox.setEnabled(false);
    		preserveBootConfigCheckbox.setEnabled(false);
    		preserveOA = false;
    		preserveSetupConfig = false;
    		preservePWD = false;
    		preserveSecureKey = false;
    		preserveBootConfig = false;
            
        }
	}
	
}

package EvriVex;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * Main window that starts firmware and BIOS flashing for the selected device and drives scripted
 * device login. Open sessions are tracked in the fixed 20-slot static sessionarray.
 */
public class EvriVex_2 extends JFrame implements reStartTftpdIFace
{
	/**
	 * Shared by all instances. Empty slots stay null, and every scan below skips them.
	 */
	static SessionArray sessionarray[] = new SessionArray[20];

	/**
	 * Holds the flash dialog while it is on screen and goes back to null once setVisible returns.
	 */
	JDialog modalDlg = null;
	DeviceStatus deviceStatus = new DeviceStatus();
	public JList deviceList;
	public MainToolBar toolbar;
	/**
	 * Handed from the menu handler to the dialog thread. The runnable reads it when it runs, not
	 * when the thread is created.
	 */
	String tempSelectedDeviceIP;

	/**
	 * Only the first selected device is flashed. IPMIViewName is indexed in step with SelectedIPs,
	 * so both arrays must list devices in the same order.
	 */
	public void flashFirmwareMenuItemActionPerformed(ActionEvent evt) {
		String SelectedIPs[] = getInstance().getSelectedDeivceIPs();
		String IPMIViewName[] = getInstance().getSelectedDeivceNames();
		if(SelectedIPs == null || SelectedIPs.length == 0)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_firmware"));
			return;
		}
		// Flashing is refused while a session to this exact IP string is open in any slot.
		if(helpCheckIfOpenSession(SelectedIPs[0]) == true)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + IPMIViewName[0] + "(" + SelectedIPs[0] + ") " + L.t("before_firmware_update"),null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String ConfirmMsg = null;
		// device type codes as returned by DeviceStatus.getDeviceType
		switch(deviceStatus.getDeviceType(SelectedIPs[0]))
		{
		// Types 0, 1 and any unlisted value stop here before any confirmation is shown. A new
		// device type must be added to this switch and to one of the dialog branches below.
		case 0:
			JOptionPane.showMessageDialog(this, L.t("main.Unable_to_connect_to_this_device"));
			return;
		case 1:
			JOptionPane.showMessageDialog(this, L.t("main.This_device_does_not_support_firmware_update_via_network"));
			return;
		case 2:
			ConfirmMsg = L.t("main.This_is_a") + "SIM IPMI+KVM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 3:
			ConfirmMsg = L.t("main.This_is_a") + "SIM IPMI" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 4:
			ConfirmMsg = L.t("main.This_is_a") + "Blade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 5:
			ConfirmMsg = L.t("main.This_is_an") + "Office Blade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 6:
			ConfirmMsg = L.t("main.This_is_a") + "TiwnBlade Blade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 7:
			ConfirmMsg = L.t("main.This_is_a") + "SIM IPMI+KVM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 8:
			ConfirmMsg = L.t("main.This_is_a") + "SIM(W)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case 9:
			ConfirmMsg = L.t("main.This_is_a")+"SIMBL(W)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case 10:
			ConfirmMsg = L.t("main.This_is_a")+"SIM(WA)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 11:
			ConfirmMsg = L.t("main.This_is_a")+"SIM(X9)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case 12:
			ConfirmMsg = L.t("main.This_is_a")+"ASPEED BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 15:
			ConfirmMsg = L.t("main.This_is_a") + "MicroBlade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 16:
			ConfirmMsg = L.t("main.This_is_a") + "SAS3_94E690" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 17:
			ConfirmMsg = L.t("main.This_is_a") + "AST2400 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 18:
			ConfirmMsg = L.t("main.This_is_a") + "AST2500 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 19:
			ConfirmMsg = L.t("main.This_is_a")+"X12 AST2500 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 20:
		case 22:
			ConfirmMsg = L.t("main.This_is_a")+"OPENPOWER BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 21:
			ConfirmMsg = L.t("main.This_is_a")+"H11 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 23:
			ConfirmMsg = L.t("main.This_is_a")+"H12 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 24:
			ConfirmMsg = L.t("main.This_is_a")+"NUVOTON BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 25:
			ConfirmMsg = L.t("main.This_is_a")+"H12RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 26:
			ConfirmMsg = L.t("main.This_is_a")+"X12 AST2600RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 27:
			ConfirmMsg = L.t("main.This_is_a")+"B12RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 28:
			ConfirmMsg = L.t("main.This_is_a")+"B12 AST2600RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 29:
			ConfirmMsg = L.t("main.This_is_a")+"X12DGO BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 30:
			ConfirmMsg = L.t("main.This_is_a")+"M12 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 31:
			ConfirmMsg = L.t("main.This_is_a")+"X12SDV BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 32:
			ConfirmMsg = L.t("main.This_is_a")+"X12STW BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 33:
			ConfirmMsg = L.t("main.This_is_a")+"X12DSC BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 34:
			ConfirmMsg = L.t("main.This_is_a")+"B3 AST2500 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 35:
			ConfirmMsg = L.t("main.This_is_a")+"X12DGQ BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 36:
			ConfirmMsg = L.t("main.This_is_a")+"HGI MEZZ BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 37:
			ConfirmMsg = L.t("main.This_is_a")+"X13 ROT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 38:
			ConfirmMsg = L.t("main.This_is_a")+"B13 AST2600RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 39:
			ConfirmMsg = L.t("main.This_is_a")+"H13RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case 40:
			ConfirmMsg = L.t("main.This_is_a")+"MicroBlade CMM AST2600" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		default:
			JOptionPane.showMessageDialog(this, L.t("Unknown device"));
			return;
		}
		// Each listed type gets its own label and file-suffix hint, so the user can check the
		// image matches the board.
		int Confirm = JOptionPane.showConfirmDialog(this, ConfirmMsg, L.t("main.Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		
		// OK_OPTION is 0. Cancel and closing the dialog both abort.
		if(Confirm != 0)
			return;

		tempSelectedDeviceIP = SelectedIPs[0];
		// pick the flash dialog matching the device's firmware family
		if (deviceStatus.getDeviceType(SelectedIPs[0]) == 8 || deviceStatus.getDeviceType(SelectedIPs[0]) == 9) {
			showAMIFlashDialog();
		}
		else if (deviceStatus.getDeviceType(SelectedIPs[0]) == 11 || deviceStatus.getDeviceType(SelectedIPs[0]) == 13) {
			showAMIFlashX9Dialog();
		}
		else if (deviceStatus.getDeviceType(SelectedIPs[0]) == 10 
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 12
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 15
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 16
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 17
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 18
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 21
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 20
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 22
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 23
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 24
				) {
					showATENFlashDialog();
		}
		else if (deviceStatus.getDeviceType(SelectedIPs[0]) == 19
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 26
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 25
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 39
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 27
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 28
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 29
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 30
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 31
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 32
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 33
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 34
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 35
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 36
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 37
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 38 
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 40 ) {
					showRedFishFlashFirmwareDialog();
		}
		else {
			showPepperconFlashDialog();
		}

	}

	/**
	 * Only the first selected device is used. Types 19, 25 to 35, and 37 to 39 get the Redfish
	 * BIOS dialog. Types 36 and 40 are rejected, and every other type, including 0 and 1, gets the
	 * model-range message.
	 */
	public void flashBIOSMenuItemActionPerformed(ActionEvent evt) {
		String SelectedIPs[] = getInstance().getSelectedDeivceIPs();
		String IPMIViewName[] = getInstance().getSelectedDeivceNames();
		if(SelectedIPs == null || SelectedIPs.length == 0)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_bios"));
			return;
		}
		if(helpCheckIfOpenSession(SelectedIPs[0]) == true)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + IPMIViewName[0] + "(" + SelectedIPs[0] + ") " + L.t("before_bios_update"),null, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (deviceStatus.getDeviceType(SelectedIPs[0]) == 19
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 26
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 25
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 39
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 27
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 28
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 29
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 30
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 31
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 32
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 33
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 34
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 35
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 37
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 38) {
			// The IP is passed in and captured by the lambda, so this dialog does not depend on
			// tempSelectedDeviceIP.
			showRedFishFlashBIOSDialog(SelectedIPs[0]);
		}
		else if(deviceStatus.getDeviceType(SelectedIPs[0]) == 36 
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == 40 ) {
			JOptionPane.showMessageDialog(this, "This device is not supported");
		}
		else {
			JOptionPane.showMessageDialog(this, "IPMIView BIOS update support models start from X12");	
		}
	}

	/**
	 * Static, so one flag covers all windows. Set by setConfigurationUpdated.
	 */
	static public boolean configurationChanged = false;

	/**
	 * The dialog is shown from a new thread. A modal setVisible blocks until the dialog closes, so
	 * the menu handler returns at once. The same pattern repeats in the methods below.
	 */
	private void showPepperconFlashDialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmware dialog = new FlashFirmware(tempSelectedDeviceIP);
				// Centres the dialog on this frame. For example, a frame at x=100 that is 800 wide
				// with a 400-wide dialog gives x = 100 + (800-400)/2 = 300. The result is left of
				// the frame when the dialog is wider.
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}
	private void showAMIFlashX9Dialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmwareAMIX9 dialog = new FlashFirmwareAMIX9(tempSelectedDeviceIP);
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}
	private void showAMIFlashDialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmwareAMI dialog = new FlashFirmwareAMI(tempSelectedDeviceIP);
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}

	private void showATENFlashDialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmwareATEN dialog = new FlashFirmwareATEN(tempSelectedDeviceIP);
				// Picks the ATEN variant: 10 is X9; 12, 15 and 16 are X10; 17, 18 and 20 to 24 are
				// X11. Any other type leaves the dialog at its default.
				if(deviceStatus.getDeviceType(tempSelectedDeviceIP) == 10)
				{
					dialog.setX9Type();
				}
				else if (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 12
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 15
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 16)
				{
					dialog.setX10Type();
				}
				else if (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 17 
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 18
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 21
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 20
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 22
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 23
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 25
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == 24)
				{
					dialog.setX11Type();
				}
				
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}
	
	private void showRedFishFlashFirmwareDialog() {
		Runnable run = () -> {
			FlashFirmwareRedFishView dialog = new FlashFirmwareRedFishView();
			dialog.setLoginIP(tempSelectedDeviceIP);
			int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
			int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
			dialog.setLocation(new Point(x, y));
			modalDlg = dialog;
			// Modality is set before setVisible, because a change made while the dialog is showing
			// only applies the next time it is shown.
			dialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
			dialog.setVisible(true);
			modalDlg = null;
		};
		new Thread(run).start();
	}
	
	private void showRedFishFlashBIOSDialog(String SelectedIP) {
		Runnable run = () -> {
			FlashBIOSRedFishView dialog = new FlashBIOSRedFishView();
			dialog.setLoginIP(SelectedIP);
			int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
			int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
			dialog.setLocation(new Point(x, y));
			modalDlg = dialog;
			dialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
			dialog.setVisible(true);
			modalDlg = null;
		};
		new Thread(run).start();
	}
	

	/**
	 * Exact, case-sensitive match on sIP across all 20 slots. Returns false when every slot is
	 * null.
	 */
	public boolean helpCheckIfOpenSession(String sIP)
	{
		for(int i=0; i < 20; i++)
		{
			if(sessionarray[i] != null)
			{
				if (sessionarray[i].sIP.compareTo(sIP) == 0)
					return true;
			}
		}
		return false;
	}

	public void setConfigurationUpdated()
	{
		configurationChanged = true;
		// toolbar must be set before this is called.
		toolbar.enableSaveButton();
	}
	
	/**
	 * Scripted login: select the device by name, open it, then press login on the matching
	 * sessions.
	 */
	public void scriptOpenDevice(String devicename)
	{
		Logger.printLog("Select Device :" + devicename);
		// Selection is cleared first. If no list entry's toString equals devicename, nothing is
		// selected when the click is sent.
		deviceList.clearSelection();
		// Only the first entry with a matching name is selected.
		for(int i = 0; i < deviceList.getModel().getSize(); i++)
			if(deviceList.getModel().getElementAt(i).toString().compareTo(devicename) == 0)
			{
				deviceList.setSelectedIndex(i);
				break;
			}
		// Waits 2 s so the selection settles before the click, then 5 s so the session pane exists
		// before login.
		delay(2000);
		Logger.printLog("Click on the device");
		// simulated double click with button 1
		deviceListMouseClicked(
				new MouseEvent(this, 0, 0, MouseEvent.BUTTON1_MASK, 0, 0, 2, false));
		delay(5000);
		Logger.printLog("Login");

		// Every session whose HostName matches is logged in, not just the first, and matching is
		// by name, not IP.
		for (int i=0; i<20; i++)
		{
			if (sessionarray[i] != null && sessionarray[i].HostName.compareTo(devicename) == 0)
				sessionarray[i].sessionpane.jLoginActionPerformed(null);
		}

	}
	
}

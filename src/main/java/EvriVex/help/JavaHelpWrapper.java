/*
 * Loads a JavaHelp help set through a class loader and hands out context-sensitive help hooks
 * bound to it. The constructor looks up the named help set and, only if it is found, builds the
 * HelpSet and the HelpBroker from it; the key-binding and listener factory methods all use those
 * two fields. If the lookup fails, both fields stay null. The two nested enums are plain lists of
 * topic names for two product UIs.
 */
package EvriVex.help;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class JavaHelpWrapper {
    private HelpBroker mainHB;
    private HelpSet mainHS;
    /**
     * The constructor always overwrites this default with its argument, so the default is never
     * used for the lookup.
     */
    private String helpsetName = "IPMIHelp.hs";
    
	public JavaHelpWrapper(ClassLoader cl, String helpSetName) throws Exception {
    	this.helpsetName = helpSetName;
    	// findHelpSet resolves the name against the class loader's resources and returns null when
    	// nothing matches, which skips the block and leaves both fields null.
    	URL url  = javax.help.HelpSet.findHelpSet(cl, helpsetName);
        if (url != null) {
        	mainHS = new HelpSet(cl, url);
            mainHB = mainHS.createHelpBroker();
        }
	}
	public void enableHelpKey(Component c, String id) {
		mainHB.enableHelpKey(c, id, mainHS);
	}
	public HelpSet getHelpSet() {
		return mainHS;
	}
	public void setHelpIDString(Component c, String id) {
	    CSH.setHelpIDString(c, id);
	}
	
	public ActionListener createDisplayHelpFromSource() {
	    return new CSH.DisplayHelpFromSource(mainHB); 
	}

	public ActionListener createDisplayHelpAfterTracking() {
	    return new CSH.DisplayHelpAfterTracking(mainHB); 
	}
	public ActionListener createDisplayHelpFromFocus() {
		// Help opens in the help set's presentation named "javax.help.MainWindow"; the third
		// argument is passed as null.
		return new CSH.DisplayHelpFromFocus(mainHS, "javax.help.MainWindow", null);
	}
	
	public static enum IPMIHelpTopic{
		OVERVIEW, SYSTEM_MANAGEMENT, LOGIN, EVENTLOG, IPMDEVICE, SENSOR, BMC_SETTING, USER, TEXT_CONSOLE, VIDEO_CONSOLE, VIRTUAL_MEDIA, GROUP_MANAGEMENT, TRAP_RECEIVER, APPENDIX
	}
	public static enum SuperBladeTopic{
		LOGIN, SYSTEM_VIEW, BLADE_UI, POWERSUPPLY_UI, GIGABIT_SWITCH_UI, CMM_UI, INFINIBAND_UI, FAILURE_SUMMARY_UI, BLADE_SUMMARY_UI, POWERSUPPLY_SUMMARY_UI, GIGABIT_SWITCH_SUMMARY_UI, TEXT_CONSOLE, KVM_CONSOLE, EVENTLOG, LOGON_MANAGEMENT, VIRTUAL_MEDIA, CMM_SETTING, CONNECTING_SLAVE_CMM
	}
}

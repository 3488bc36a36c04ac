package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import javax.swing.JLabel;

public class SELDevice20 extends AbstractEventPanel {
    public boolean bLoaded = false;

    public SELDevice20() {
        super.initComponents();
    }

    /**
     * Loads the health info of the session's system once, in a background thread.
     *
     * @param socket UDPSocket
     * @param sp Session
     * @param xm JLabel
     */
    public void preset(UDPSocket socket, CSession sp, JLabel xm) {
        // Loading is reset to -1 on every call, even when loading already happened.
        sp.Loading = -1;
        // Only the first call builds the config and starts the load. The flag is set before the
        // thread starts, so a failed load is not retried here.
        if (bLoaded)
            return;
        bLoaded = true;
        
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(sp.SIP);
        config.setUserName(sp.userID);
        config.setPassword(new String(sp.UserPassword).trim());
        config.setPrivilege((byte) 0x04);
        config.setSmcRAKP(sp.isSMCRAKP);
        
        this.setMessageBar(xm);
        this.setConfig(config);

        Runnable thread = () -> {
            getHealthInfo();
        };
        
        new Thread(thread).start();
    }

    public void setXMessgage(JLabel xm) {
        setMessageBar(xm);
    }
}

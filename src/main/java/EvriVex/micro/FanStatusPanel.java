/*
 * Shows the state of one power supply as a stack of captioned rows: a title, model name, power
 * status with a green or red icon, two fan speeds with units, firmware version and FRU version.
 * The constructor creates the labels and panels, runs initComponents to set captions, sizes and
 * nesting, then calls update to fill the value labels from the given PowerSupplyInfo. update can
 * be called again later to refresh the panel, because the layout holds the same label objects that
 * update writes to. Captions come from L.t with keys under cmm.nodeStatus.fan.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.microblade.PowerSupplyInfo;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FanStatusPanel extends JPanel
{
    private JLabel statusTitleLabel;
    private JLabel modelNameLabel;
    private JLabel modelNameValueLabel;
    private JLabel powerStatusLabel;
    private JLabel powerStatusIconLabel;
    private JLabel powerStatusValueLabel;
    private JLabel fan1SpeedLabel;
    private JLabel fan1SpeedValueLabel;
    private JLabel fan1SpeedUnitLabel;
    private JLabel fan2SpeedLabel;
    private JLabel fan2SpeedValueLabel;
    private JLabel fan2SpeedUnitLabel;
    private JLabel fwVersionLabel;
    private JLabel fwVersionValueLabel;
    private JLabel fruVersionLabel;
    private JLabel fruVersionValueLabel;
    private JPanel infoPanel;
    private JPanel statusPanel;
    private JPanel modelNamePanel;
    private JPanel powerStatusPanel;
    private JPanel fan1SpeedPanel;
    private JPanel fan2SpeedPanel;
    private JPanel fwVersionPanel;
    private JPanel fruVersionPanel;
    private JSeparator titleSeparator;

    /**
     * Both icons are loaded from the classpath when the panel is built, and update sets one of
     * them on powerStatusIconLabel depending on whether the supply is present.
     */
    private Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
    private Icon failedRedIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));

    /**
     * Every field must be non-null before initComponents runs, because the size and layout steps
     * call methods on each of them, so the constructor creates them all first.
     */
    public FanStatusPanel(PowerSupplyInfo powersupply)
    {
        statusTitleLabel = new JLabel();
        modelNameLabel = new JLabel();
        modelNameValueLabel = new JLabel();
        powerStatusLabel = new JLabel();
        powerStatusIconLabel = new JLabel();
        powerStatusValueLabel = new JLabel();
        fan1SpeedLabel = new JLabel();
        fan1SpeedValueLabel = new JLabel();
        fan2SpeedLabel = new JLabel();
        fan2SpeedValueLabel = new JLabel();
        fan1SpeedUnitLabel = new JLabel();
        fan2SpeedUnitLabel = new JLabel();
        fwVersionLabel = new JLabel();
        fruVersionLabel = new JLabel();
        fwVersionValueLabel = new JLabel();
        fruVersionValueLabel = new JLabel();

        titleSeparator = new JSeparator();
        infoPanel = new JPanel();
        statusPanel = new JPanel();
        modelNamePanel = new JPanel();
        powerStatusPanel = new JPanel();
        fan1SpeedPanel = new JPanel();
        fan2SpeedPanel = new JPanel();
        fwVersionPanel = new JPanel();
        fruVersionPanel = new JPanel();

        initComponents();
        // Called last so that the texts and icon set during initComponents are replaced by data
        // from the supply before the panel is shown.
        update(powersupply);
    }

    /**
     * Rewrites each value label and the status icon from powersupply; a null argument throws
     * NullPointerException at isPresent. For a present supply, fan speeds become text through
     * String.valueOf, so a speed of 9820 shows as "9820" beside the separate RPM unit label;
     * fruVer is read as a field, not through a getter.
     */
    public void update(PowerSupplyInfo powersupply)
    {
        if (powersupply.isPresent())
        {
            powerStatusIconLabel.setIcon(okGreenIcon);
            modelNameValueLabel.setText(powersupply.getModelName());
            powerStatusValueLabel.setText(L.t("cmm.nodeStatus.fan.on"));
            fan1SpeedValueLabel.setText(String.valueOf(powersupply.getFan1Speed()));
            fan2SpeedValueLabel.setText(String.valueOf(powersupply.getFan2Speed()));
            fwVersionValueLabel.setText(powersupply.getfirmwareVer());
            fruVersionValueLabel.setText(String.valueOf(powersupply.fruVer));
        } else
        {
            // An absent supply shows the red icon, the localized off text and "N/A" in every other
            // value label, while the RPM unit labels keep their text.
            powerStatusIconLabel.setIcon(failedRedIcon);
            modelNameValueLabel.setText("N/A");
            powerStatusValueLabel.setText(L.t("cmm.nodeStatus.fan.off"));
            fan1SpeedValueLabel.setText("N/A");
            fan2SpeedValueLabel.setText("N/A");
            fwVersionValueLabel.setText("N/A");
            fruVersionValueLabel.setText("N/A");
        }
    }

    /**
     * Order matters: setComponentsText replaces most label fields with new JLabel instances, so it
     * must run before setComponentsSize and setComponentsLayout; otherwise sizes would go to
     * discarded labels, and the rows would hold objects that update never touches.
     */
    private void initComponents()
    {
        setComponetsMisc();
        setComponentsText();
        setComponentsSize();
        setComponentsLayout();
    }

    private void setComponetsMisc()
    {
        // Gives the icon label a starting image, which update overwrites right after construction.
        powerStatusIconLabel.setIcon(okGreenIcon);
        titleSeparator.setOrientation(SwingConstants.HORIZONTAL);
    }

    private void setComponentsLayout()
    {
        // The outer panel uses absolute positioning, so infoPanel gets a fixed place and size that
        // do not follow the outer panel's size.
        setLayout(new AbsoluteLayout());

        // LAYOUTS
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        // infoPanel stacks the rows top to bottom, while each row panel lays out its own labels
        // left to right.
        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
        modelNamePanel.setLayout(new BoxLayout(modelNamePanel, BoxLayout.X_AXIS));
        powerStatusPanel.setLayout(new BoxLayout(powerStatusPanel, BoxLayout.X_AXIS));
        fan1SpeedPanel.setLayout(new BoxLayout(fan1SpeedPanel, BoxLayout.X_AXIS));
        fan2SpeedPanel.setLayout(new BoxLayout(fan2SpeedPanel, BoxLayout.X_AXIS));
        fwVersionPanel.setLayout(new BoxLayout(fwVersionPanel, BoxLayout.X_AXIS));
        fruVersionPanel.setLayout(new BoxLayout(fruVersionPanel, BoxLayout.X_AXIS));

        // COMPONENTS
        statusPanel.add(statusTitleLabel);
        // Glue takes the spare width so the title stays at the left edge of its row.
        statusPanel.add(Box.createHorizontalGlue());
        modelNamePanel.add(modelNameLabel);
        modelNamePanel.add(modelNameValueLabel);

        powerStatusPanel.add(powerStatusLabel);
        powerStatusPanel.add(powerStatusIconLabel);
        // Keeps a 5-pixel gap between the status icon and the on or off text.
        powerStatusPanel.add(Box.createHorizontalStrut(5));
        powerStatusPanel.add(powerStatusValueLabel);
        fan1SpeedPanel.add(fan1SpeedLabel);
        fan1SpeedPanel.add(fan1SpeedValueLabel);
        fan1SpeedPanel.add(fan1SpeedUnitLabel);
        fan2SpeedPanel.add(fan2SpeedLabel);
        fan2SpeedPanel.add(fan2SpeedValueLabel);
        fan2SpeedPanel.add(fan2SpeedUnitLabel);
        fwVersionPanel.add(fwVersionLabel);
        fwVersionPanel.add(fwVersionValueLabel);
        fruVersionPanel.add(fruVersionLabel);
        fruVersionPanel.add(fruVersionValueLabel);

        infoPanel.add(statusPanel);
        infoPanel.add(titleSeparator);
        // Adds a 5-pixel gap between the title line and the first data row.
        infoPanel.add(Box.createVerticalStrut(5));
        infoPanel.add(modelNamePanel);
        infoPanel.add(powerStatusPanel);
        infoPanel.add(fan1SpeedPanel);
        infoPanel.add(fan2SpeedPanel);
        infoPanel.add(fwVersionPanel);
        infoPanel.add(fruVersionPanel);
        // Glue at the bottom takes leftover height so the rows stay packed at the top instead of
        // being spread apart.
        infoPanel.add(Box.createVerticalGlue());
        // Places infoPanel 48 pixels from the left and 7 from the top, with a fixed size of 200 by
        // 200 pixels.
        add(infoPanel, new AbsoluteConstraints(48, 7, 200, 200));
    }

    private void setComponentsText()
    {
        // statusTitleLabel is the only label here that is not replaced, so the blue color set on
        // the constructor's instance stays in effect.
        statusTitleLabel.setForeground(Color.BLUE);
       
        statusTitleLabel.setText(L.t("cmm.nodeStatus.fan.status"));
        // Each new JLabel replaces the instance made in the constructor, and only these new
        // objects are later sized and added to the rows.
        modelNameLabel = new JLabel(L.t("cmm.nodeStatus.fan.modelName"));
        powerStatusLabel = new JLabel(L.t("cmm.nodeStatus.fan.powerStatus"));
        powerStatusValueLabel = new JLabel(L.t("cmm.nodeStatus.fan.on"));
        fan1SpeedLabel = new JLabel(L.t("cmm.nodeStatus.fan.fan1Speed"));
        fan2SpeedLabel = new JLabel(L.t("cmm.nodeStatus.fan.fan2Speed"));
        fan1SpeedUnitLabel = new JLabel(L.t("cmm.nodeStatus.fan.rpm"));
        fan2SpeedUnitLabel = new JLabel(L.t("cmm.nodeStatus.fan.rpm"));
        fwVersionLabel = new JLabel(L.t("cmm.nodeStatus.fan.fwVer"));
        fruVersionLabel = new JLabel(L.t("cmm.nodeStatus.fan.fruVer"));

        // These texts last only until the constructor calls update, which sets each of them from
        // the supply or to "N/A".
        modelNameValueLabel = new JLabel("Fish Test");
        fan1SpeedValueLabel = new JLabel("9820");
        fan2SpeedValueLabel = new JLabel("11500");
        fwVersionValueLabel = new JLabel("1.0.15");
        fruVersionValueLabel = new JLabel("1.0");
    }

    private void setComponentsSize()
    {
    	// Capping heights stops the vertical BoxLayout in infoPanel from stretching the separator
    	// and rows to fill the 200-pixel height, while the unlimited width lets each row span the
    	// column.
    	titleSeparator.setMaximumSize(new Dimension(Integer.MAX_VALUE, 3));
    	statusPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	modelNamePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	powerStatusPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	fan1SpeedPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	fan2SpeedPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	fwVersionPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	fruVersionPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
    	
    	fan1SpeedPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 30));
    	fan2SpeedPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 30));
    	
    	statusTitleLabel.setPreferredSize(new Dimension(100, 30));
    	
    	// A caption capped at 110 pixels cannot push its value label further right than that,
    	// which keeps values near the same position from row to row.
    	int LABEL_WIDTH = 110;
    	modelNameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, 25));
    	powerStatusPanel.setPreferredSize(new Dimension(LABEL_WIDTH, 25));
    	fan1SpeedLabel.setPreferredSize(new Dimension(LABEL_WIDTH, 25));
    	fan2SpeedLabel.setPreferredSize(new Dimension(LABEL_WIDTH, 25));
    	fwVersionPanel.setPreferredSize(new Dimension(LABEL_WIDTH, 25));
    	fruVersionPanel.setPreferredSize(new Dimension(LABEL_WIDTH, 25));
    	
    	modelNameLabel.setMaximumSize(new Dimension(LABEL_WIDTH, 25));
    	powerStatusLabel.setMaximumSize(new Dimension(LABEL_WIDTH, 25));
    	fan1SpeedLabel.setMaximumSize(new Dimension(LABEL_WIDTH, 25));
    	fan2SpeedLabel.setMaximumSize(new Dimension(LABEL_WIDTH, 25));
    	fwVersionLabel.setMaximumSize(new Dimension(LABEL_WIDTH, 25));
    	fruVersionLabel.setMaximumSize(new Dimension(LABEL_WIDTH, 25));
    	
    	// Capping the fan speed values at 45 pixels keeps the RPM unit label close behind the
    	// number.
    	int CONTENT_WIDTH = 45;
    	fan1SpeedValueLabel.setMaximumSize(new Dimension(CONTENT_WIDTH, 25));
    	fan2SpeedValueLabel.setMaximumSize(new Dimension(CONTENT_WIDTH, 25));
    }

}

/*
 * Shows one power reading as a small tile: the sensor name in an etched label along the bottom,
 * the value in large bold blue text in the centre, and a fixed "W" unit on the right. The
 * constructor stores the sensor's number and conversion values, then builds the layout. After
 * that, callers push ready-formatted text through updateStatus.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class JPowerConsumptionPanel extends JPanel {

    public String sensorName;
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    int reading;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jNameLabel = new JLabel();
    JLabel jReadingLabel = new JLabel();
    JLabel jUnitLabel = new JLabel();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");

    /**
     * reading arrives as a byte and is sign-extended into the int field, so 0xC8 is kept as -56
     * rather than 200. Any exception during setup is only printed and leaves the tile partly
     * built.
     */
    public JPowerConsumptionPanel(String name, byte reading, int number, int m, int b, int rexp, int bexp) {
        try {
            this.reading = reading;
            SensorNumber = number;
            sensorName = name;
            M = m;
            B = b;
            RExp = rexp;
            BExp = bexp;
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the text exactly as given, with no unit conversion. A null value shows as the word
     * "null", because String.valueOf treats it as an Object.
     */
    public void updateStatus(String value) {
        jReadingLabel.setText(String.valueOf(value));
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.setBorder(null);
        this.setPreferredSize(new Dimension(150, 50));
        jNameLabel.setForeground(Color.blue);
        jNameLabel.setBorder(BorderFactory.createEtchedBorder());
        jNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jNameLabel.setText(sensorName);
        jReadingLabel.setFont(new Font("Arial", Font.BOLD, 20));
        jReadingLabel.setForeground(Color.blue);
        jReadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jUnitLabel.setText("W");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        this.add(jNameLabel, BorderLayout.SOUTH);
        jPanel1.add(jReadingLabel);
        this.add(jPanel1, BorderLayout.CENTER);
        this.add(jUnitLabel, BorderLayout.EAST);
    }

    private void myInit() {
        jNameLabel.setText(sensorName);
    }

    public String getSensorName() {
        return sensorName;
    }

    public int getSensorNumber() {
        return SensorNumber;
    }

}

/*
 * Counts the collected SNMPv1 and SNMPv3 traps per sender address and paints them on a white
 * canvas that the constructor places in the frame's chart panel. draw replaces the shared counts
 * map and pie flag, then asks for a repaint. The canvas's paintComponent then calls paintChart,
 * which reads only those two fields. Senders keep the order in which they first appear in the
 * collector's lists, v1 before v3.
 */
package EvriVex.trap;

import com.supermicro.ipmi.trap.TrapCollector;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Chart of the received traps by sender, drawn into the frame's chart panel: a bar chart, or a
 * pie chart when the frame's chart choice is "Sender Pie Chart" (index 1).
 */
public class TrapChart {

	/**
	 * Colours are picked by entry index modulo 8, so the ninth sender reuses the first colour.
	 */
	private static final Color[] COLORS = { new Color(0x4E79A7), new Color(0xF28E2B), new Color(0xE15759),
			new Color(0x76B7B2), new Color(0x59A14F), new Color(0xEDC948), new Color(0xB07AA1), new Color(0x9C755F) };

	TrapViewFrame trapViewFrame;

	/**
	 * Traps counted per sender address, in order of first arrival.
	 */
	Map<String, Integer> counts = new LinkedHashMap<>();

	/**
	 * Set only by draw, from the combo box's index at that moment; changing the combo box alone
	 * does not redraw.
	 */
	boolean pie;

	JPanel canvas = new JPanel() {
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintChart((Graphics2D) g, getWidth(), getHeight());
		}
	};

	public TrapChart(TrapViewFrame trapViewFrame) {
		this.trapViewFrame = trapViewFrame;
		canvas.setBackground(Color.white);
		trapViewFrame.jChart1Panel.setLayout(new BorderLayout());
		trapViewFrame.jChart1Panel.add(canvas, BorderLayout.CENTER);
	}

	/**
	 * Counts the collected traps of both versions by sender and redraws the chart.
	 */
	public void draw(TrapCollector trapCollector) {
		Map<String, Integer> m = new LinkedHashMap<>();
		for (SNMPv1Trap t : trapCollector.getSNMPv1Traps())
			m.merge(t.getIp(), 1, Integer::sum);
		for (SNMPv3Trap t : trapCollector.getSNMPv3Traps())
			m.merge(t.getTrapSourceIP(), 1, Integer::sum);
		counts = m;
		// Read before the repaint so that the painted style matches the choice made when draw was
		// called.
		pie = trapViewFrame.jChartComboBox.getSelectedIndex() == 1;
		trapViewFrame.jChart1Panel.revalidate();
		canvas.repaint();
	}

	void paintChart(Graphics2D g, int w, int h) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (counts.isEmpty()) {
			g.drawString("No traps", 20, 20);
			return;
		}
		int total = 0, max = 0;
		for (int v : counts.values()) {
			total += v;
			max = Math.max(max, v);
		}
		// Slices start at 90 degrees, which is twelve o'clock.
		int i = 0, angle = 90, done = 0;
		// Pie diameter keeps 200 px on the right for the legend and 10 px margins, with a minimum
		// of 10. For example, w=600 and h=400 give min(400, 380) = 380.
		int d = Math.max(10, Math.min(w - 200, h - 20));
		// Each sender gets an equal slot across the width, less 40 px of margins. For example,
		// w=440 with 4 senders gives 100 px slots, filled 92 px wide with a 4 px inset.
		int bar = Math.max(4, (w - 40) / counts.size());
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			g.setColor(COLORS[i % COLORS.length]);
			String label = e.getKey() + " (" + e.getValue() + ")";
			if (pie) {
				done += e.getValue();
				// The end angle comes from the running total, not from each slice's own share, so
				// rounding does not build up and the last slice always ends at -270, back at the
				// top. For example, counts 1 and 3 give ends 0 and -270, so the extents are -90
				// and -270, drawn clockwise.
				int end = 90 - (int) Math.round(360.0 * done / total);
				g.fillArc(10, 10, d, d, angle, end - angle);
				angle = end;
				g.fillRect(d + 30, 15 + i * 20, 12, 12);
				g.setColor(Color.black);
				g.drawString(label, d + 48, 26 + i * 20);
			} else {
				// Bars scale against the largest count, so the tallest one fills h-60. For
				// example, h=400, max 10 and a value of 5 give 170 px.
				int height = (h - 60) * e.getValue() / max;
				g.fillRect(20 + i * bar + 4, h - 40 - height, bar - 8, height);
				g.setColor(Color.black);
				// Labels alternate between two rows 15 px apart, so the labels of neighbouring
				// narrow bars sit on different lines.
				g.drawString(label, 20 + i * bar + 4, h - 40 + 15 + (i % 2) * 15);
			}
			i++;
		}
	}
}

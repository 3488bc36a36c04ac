package EvriVex.blade;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One fan: its name above a round meter and its reading below. The meter level is a byte read as
 * 0 to 255 of full speed; the limit level marks the lowest normal speed.
 */
public class JFanPanel extends JPanel
{
	public FanMeter fanMeter = new FanMeter();

	JLabel jNameLabel = new JLabel(" ", SwingConstants.CENTER);
	JLabel jValueLabel = new JLabel(" ", SwingConstants.CENTER);

	public JFanPanel()
	{
		setLayout(new BorderLayout());
		fanMeter.setPreferredSize(new Dimension(72, 72));
		add(jNameLabel, BorderLayout.NORTH);
		add(fanMeter, BorderLayout.CENTER);
		add(jValueLabel, BorderLayout.SOUTH);
	}

	/**
	 * Sets name, level and limit level, and the texts for the reading and the limit.
	 */
	public void init(String name, byte level, byte limitLevel, String value, String limitValue)
	{
		jNameLabel.setText(name);
		setToolTipText(limitValue);
		fanMeter.limitLevel = limitLevel & 0xFF;
		updateValue(level, value);
	}

	public void updateValue(byte level, String value)
	{
		fanMeter.level = level & 0xFF;
		fanMeter.available = true;
		jValueLabel.setText(value);
		fanMeter.repaint();
	}

	/** Shows that there is no reading. */
	public void setNA()
	{
		fanMeter.available = false;
		jValueLabel.setText("N/A");
		fanMeter.repaint();
	}

	/**
	 * A dial from the lower left to the lower right over the top: the needle shows the level, a
	 * red tick the limit level.
	 */
	public static class FanMeter extends JComponent
	{
		int level;
		int limitLevel;
		boolean available;

		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int size = Math.min(getWidth(), getHeight()) - 4;
			if (size <= 0)
			{
				g2.dispose();
				return;
			}
			int x = (getWidth() - size) / 2;
			int y = (getHeight() - size) / 2;
			double cx = x + size / 2.0;
			double cy = y + size / 2.0;
			double r = size / 2.0;

			g2.setColor(Color.WHITE);
			g2.fillOval(x, y, size, size);
			g2.setColor(Color.GRAY);
			g2.drawOval(x, y, size, size);
			g2.setStroke(new BasicStroke(3f));
			g2.drawArc(x + 4, y + 4, size - 8, size - 8, -45, 270);

			g2.setColor(Color.RED);
			drawRay(g2, cx, cy, r - 8, r - 2, limitLevel);

			if (available)
			{
				g2.setColor(Color.BLUE);
				g2.setStroke(new BasicStroke(2f));
				drawRay(g2, cx, cy, 0, r - 6, level);
			}
			g2.setColor(Color.DARK_GRAY);
			g2.fillOval((int) cx - 3, (int) cy - 3, 6, 6);
			g2.dispose();
		}

		/** Level 0 points to the lower left (225 degrees), 255 to the lower right (-45 degrees). */
		private static void drawRay(Graphics2D g2, double cx, double cy, double from, double to, int level)
		{
			double angle = Math.toRadians(225 - 270.0 * level / 255);
			double dx = Math.cos(angle);
			double dy = -Math.sin(angle);
			g2.drawLine((int) (cx + dx * from), (int) (cy + dy * from), (int) (cx + dx * to), (int) (cy + dy * to));
		}
	}
}

package EvriVex.blade;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One temperature: its name above a bar and its reading below. The bar shows degrees Celsius from
 * 0 to FULL_SCALE; a red line marks the high limit, and a reading above the limit draws the bar
 * red.
 */
public class JTempPanel extends JPanel
{
	static final int FULL_SCALE = 100;

	public TempMeter tempMeter = new TempMeter();

	JLabel jNameLabel = new JLabel(" ", SwingConstants.CENTER);
	JLabel jValueLabel = new JLabel(" ", SwingConstants.CENTER);

	public JTempPanel()
	{
		setLayout(new BorderLayout());
		tempMeter.setPreferredSize(new Dimension(135, 31));
		add(jNameLabel, BorderLayout.NORTH);
		add(tempMeter, BorderLayout.CENTER);
		add(jValueLabel, BorderLayout.SOUTH);
	}

	/**
	 * Sets name, reading and high limit in degrees, and the texts for the reading and the limit.
	 */
	public void init(String name, byte temp, byte highLimit, String value, String limitValue)
	{
		jNameLabel.setText(name);
		setToolTipText(limitValue);
		tempMeter.highLimit = highLimit;
		updateValue(temp, value);
	}

	public void updateValue(byte temp, String value)
	{
		tempMeter.temp = temp;
		tempMeter.available = true;
		jValueLabel.setText(value);
		tempMeter.repaint();
	}

	/** Shows that there is no reading. */
	public void setNA()
	{
		tempMeter.available = false;
		jValueLabel.setText("N/A");
		tempMeter.repaint();
	}

	public static class TempMeter extends JComponent
	{
		int temp;
		int highLimit;
		boolean available;

		protected void paintComponent(Graphics g)
		{
			int w = getWidth() - 1;
			int h = getHeight() - 1;
			if (w <= 0 || h <= 0)
				return;
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
			if (available)
			{
				int filled = (int) ((long) w * Math.max(0, Math.min(temp, FULL_SCALE)) / FULL_SCALE);
				g.setColor(highLimit > 0 && temp > highLimit ? Color.RED : new Color(0, 160, 0));
				g.fillRect(0, 0, filled, h);
			}
			if (highLimit > 0 && highLimit <= FULL_SCALE)
			{
				int x = (int) ((long) w * highLimit / FULL_SCALE);
				g.setColor(Color.RED);
				g.drawLine(x, 0, x, h);
			}
			g.setColor(Color.GRAY);
			g.drawRect(0, 0, w, h);
		}
	}
}

package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Label at the right end of the main window's message bar that counts down the seconds left for
 * a request to answer. It starts hidden; start shows it and counts down from the timeout, stop
 * hides it again.
 */
public class TimeoutCounter extends JLabel
{
	int timeout;

	int remaining;

	Timer timer;

	public TimeoutCounter(int timeout)
	{
		this.timeout = timeout;
		this.remaining = timeout;
		setText(" " + timeout + " ");
		setVisible(false);
		timer = new Timer(1000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (remaining > 0)
					remaining--;
				setText(" " + remaining + " ");
				if (remaining == 0)
					timer.stop();
			}
		});
	}

	/**
	 * Shows the counter at the full timeout and counts down once a second, stopping at 0.
	 */
	public void start()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				remaining = timeout;
				setText(" " + remaining + " ");
				setVisible(true);
				timer.restart();
			}
		});
	}

	/**
	 * Stops counting and hides the counter.
	 */
	public void stop()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				timer.stop();
				setVisible(false);
			}
		});
	}
}

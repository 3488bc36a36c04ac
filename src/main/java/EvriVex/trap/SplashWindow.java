package EvriVex.trap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Pop-up alert for a received trap: a title and two lines of text in a small window at the
 * bottom right of the screen. setWatchDogTime hides it again after the given seconds.
 */
public class SplashWindow extends JWindow
{
	JLabel jTitleLabel = new JLabel();

	JLabel jMessage1Label = new JLabel();

	JLabel jMessage2Label = new JLabel();

	Timer watchDog;

	public SplashWindow(TrapViewFrame owner, String title, String message1, String message2)
	{
		super(owner);
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBackground(new Color(255, 255, 225));
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(8, 10, 8, 10)));
		jTitleLabel.setFont(jTitleLabel.getFont().deriveFont(Font.BOLD));
		panel.add(jTitleLabel, BorderLayout.NORTH);
		JPanel lines = new JPanel(new GridLayout(2, 1));
		lines.setOpaque(false);
		lines.add(jMessage1Label);
		lines.add(jMessage2Label);
		panel.add(lines, BorderLayout.CENTER);
		getContentPane().add(panel);
		setMessage(title, message1, message2);
	}

	/**
	 * Replaces the text and places the window at the bottom right of the screen.
	 */
	public void setMessage(String title, String message1, String message2)
	{
		jTitleLabel.setText(title);
		jMessage1Label.setText(message1);
		jMessage2Label.setText(message2);
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		setLocation(screen.width - bounds.width - 20, screen.height - bounds.height - 60);
	}

	/**
	 * Hides the window when the given seconds have passed; a new call starts the time again.
	 */
	public void setWatchDogTime(int seconds)
	{
		if (watchDog != null)
			watchDog.stop();
		watchDog = new Timer(seconds * 1000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		watchDog.setRepeats(false);
		watchDog.start();
	}
}

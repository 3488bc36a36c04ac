package EvriVex;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Text console pane of a session: serial over LAN (start, stop, typing into the console) and
 * the text console redirection. A session holds one for its SOL tab (SOLPane20) and one as its
 * TCRPane. Stop is the pane's stop button; bootingDisable is set while the device reboots, when
 * the console is not to be stopped from the pane.
 */
public class TCR extends JPanel
{
	public JButton Stop = new JButton("Stop");

	public boolean bootingDisable = false;

	JLabel xMessage;

	/**
	 * The label where the pane writes its messages.
	 */
	public void setXMessgage(JLabel xMessage)
	{
		this.xMessage = xMessage;
	}

	public boolean isSOLRunning()
	{
		// GAP: console (serial over LAN is never started yet)
		return false;
	}

	public void stopSOL()
	{
		// GAP: console
	}

	public void requestFocusForConsole()
	{
		// GAP: console
	}

	public void closeTCR()
	{
		// GAP: console
	}
}

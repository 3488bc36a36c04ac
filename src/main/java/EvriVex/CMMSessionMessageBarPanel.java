package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Message bar of a CMM session. It shows a message and, for a known problem, a link that lets
 * the problem solve itself.
 */
public class CMMSessionMessageBarPanel extends JPanel {

	/**
	 * A problem the bar can report: check fills the bar and returns true when the problem is
	 * present; solve runs when the link is clicked.
	 */
	public interface ProblemSolve {
		public boolean check();

		public void solve();
	}

	private JLabel iconLabel = new JLabel();
	private JLabel messageLabel = new JLabel();
	private JLabel linkLabel = new JLabel();
	private ProblemSolve problemSolve;
	private String linkText = "";

	public CMMSessionMessageBarPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		linkLabel.setForeground(Color.BLUE);
		linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (problemSolve != null) {
					problemSolve.solve();
				}
			}
		});
		add(iconLabel);
		add(messageLabel);
		add(linkLabel);
	}

	/** With true only the message is shown, without the link. */
	public void setOnlyMessage(boolean onlyMessage) {
		linkLabel.setVisible(!onlyMessage);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	/** The help text shows as the message's tool tip. */
	public void setHelpContent(String helpContent) {
		messageLabel.setToolTipText(helpContent);
	}

	public void setLinkText(String text) {
		linkText = (text == null) ? "" : text;
		linkLabel.setText("<html><u>" + linkText + "</u></html>");
	}

	public void setProblemSolve(ProblemSolve problemSolve) {
		this.problemSolve = problemSolve;
	}

	/** 1 a warning, 2 an error; any other value shows no icon. */
	public void setIcon(int iconType) {
		switch (iconType) {
		case 1:
			iconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
			break;
		case 2:
			iconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
			break;
		default:
			iconLabel.setIcon(null);
		}
	}
}

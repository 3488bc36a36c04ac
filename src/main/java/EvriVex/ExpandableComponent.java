package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Section with a header line and a body below it. Clicking the header shows or hides the body.
 * Subclasses set the header text and the body with its height.
 */
public class ExpandableComponent extends JPanel {

	private static final int HEADER_HEIGHT = 24;

	private JLabel headerLabel = new JLabel();
	private String headerText = "";
	private Component bodyComponent;
	private int bodyHeight;
	private boolean expanded = true;

	public ExpandableComponent() {
		setLayout(new BorderLayout());
		headerLabel.setOpaque(true);
		headerLabel.setBackground(Color.BLACK);
		headerLabel.setForeground(Color.WHITE);
		headerLabel.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 12));
		headerLabel.setBorder(new EmptyBorder(2, 5, 2, 5));
		headerLabel.setPreferredSize(new Dimension(100, HEADER_HEIGHT));
		headerLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		headerLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				setExpanded(!expanded);
			}
		});
		add(headerLabel, BorderLayout.NORTH);
		updateHeader();
	}

	public void setHeaderText(String text) {
		headerText = (text == null) ? "" : text;
		updateHeader();
	}

	/**
	 * Puts the body below the header; height is its height in pixels while expanded.
	 */
	public void setBodyComponet(Component body, int height) {
		if (bodyComponent != null) {
			remove(bodyComponent);
		}
		bodyComponent = body;
		bodyHeight = height;
		if (body != null) {
			body.setPreferredSize(new Dimension(body.getPreferredSize().width, height));
			add(body, BorderLayout.CENTER);
		}
		setExpanded(expanded);
	}

	public void setExpanded(boolean isExpanded) {
		expanded = isExpanded;
		if (bodyComponent != null) {
			bodyComponent.setVisible(isExpanded);
		}
		int height = HEADER_HEIGHT + (isExpanded && bodyComponent != null ? bodyHeight : 0);
		setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
		updateHeader();
		revalidate();
		repaint();
	}

	/**
	 * Subclasses lock their controls while a request runs and call this too: the body shows the
	 * wait cursor while locked.
	 */
	protected void setComponetLocked(boolean isLocked) {
		if (bodyComponent != null) {
			bodyComponent.setCursor(isLocked ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
		}
	}

	private void updateHeader() {
		headerLabel.setText((expanded ? "\u25BC " : "\u25B6 ") + headerText);
	}
}

/*
 * Both buttons are built the same way, fixed at 22 by 22 pixels, and each one's listener passes
 * its ActionEvent unchanged to the main window's handler, looking the window up again on every
 * click.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Two small buttons beside the "Groups" label above the group tree: a new group, and a refresh
 * of the tree. Both run the main window's own tree handlers.
 */
public class GroupToolBarPanel extends JPanel
{
	public GroupToolBarPanel()
	{
		// Right alignment with a 2-pixel horizontal gap and no vertical gap keeps the buttons
		// packed at the panel's right edge; a non-opaque panel lets the parent's background show
		// through.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		setOpaque(false);

		JButton newGroupButton = new JButton(new ImageIcon(getClass().getResource("/images/toolbar_new_group.gif")));
		newGroupButton.setToolTipText(L.t("main.New_Group"));
		newGroupButton.setPreferredSize(new Dimension(22, 22));
		// The button takes no keyboard focus, so a click leaves focus where it was.
		newGroupButton.setFocusable(false);
		newGroupButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// When no main window instance exists, the click does nothing.
				if (EvriVex_2.getInstance() != null)
					EvriVex_2.getInstance().jMiTreeNewActionPerformed(e);
			}
		});
		add(newGroupButton);

		JButton refreshButton = new JButton(new ImageIcon(getClass().getResource("/images/toolbar_refresh.png")));
		refreshButton.setToolTipText(L.t("main.Refresh"));
		refreshButton.setPreferredSize(new Dimension(22, 22));
		refreshButton.setFocusable(false);
		refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (EvriVex_2.getInstance() != null)
					EvriVex_2.getInstance().jMiTreeRefreshActionPerformed(e);
			}
		});
		add(refreshButton);
	}
}

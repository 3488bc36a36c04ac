package EvriVex;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Row of small toggle buttons above the device list that choose its sort mode (none, by name up,
 * by name down, by availability). A choice is stored with writeDeviceProperties, so the next start
 * sorts the same way, and the list is rebuilt.
 */
public class DeviceListSortPanel extends JPanel
{
	ButtonGroup buttonGroup = new ButtonGroup();

	public DeviceListSortPanel()
	{
		setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		setOpaque(false);
		addButton("-", "No Sort", EvriVex_2.DEVICE_LIST_SORT_NONE);
		addButton("\u2191", "Sort By Name", EvriVex_2.DEVICE_LIST_SORT_ASCEND);
		addButton("\u2193", "Sort By Name (descending)", EvriVex_2.DEVICE_LIST_SORT_DESCEND);
		addButton("\u25cf", "Sort By Availability", EvriVex_2.DEVICE_LIST_SORT_AVAILABLE);
	}

	private void addButton(String text, String toolTip, final int mode)
	{
		JToggleButton button = new JToggleButton(text);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0, 4, 0, 4));
		button.setFocusable(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sortModeSelected(mode);
			}
		});
		buttonGroup.add(button);
		add(button);
	}

	void sortModeSelected(int mode)
	{
		EvriVex_2 main = EvriVex_2.getInstance();
		if (main == null)
			return;
		main.deviceListSortMode = mode;
		main.writeDeviceProperties(mode);
		main.refreshList();
	}
}

package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;
import EvriVex.EvriVex_2;
import EvriVex.L;

import com.supermicro.ipmi.blade.BladeEntity;
import com.supermicro.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Page of a blade chassis: the rear view with its modules, and the blade slots with their power
 * state. Both observe the session's chassis entity, so they show each reading of it.
 */
public class BladeSystemPanel extends CMMUIPanel implements Observer
{
	public LabelBladeSystemRearView rearView = new LabelBladeSystemRearView();

	public DefaultListModel<String> bladeModel = new DefaultListModel<String>();

	JList<String> bladeList = new JList<String>(bladeModel);

	public BladeSystemPanel()
	{
		// the branded chassis has four gigabit switch bays
		if (EvriVex_2.zte)
			rearView.setZTECustomization();
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(rearView);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(bladeList), BorderLayout.CENTER);
	}

	public void preset(CMMSessionPanel panel, JLabel lblState)
	{
		super.preset(panel, lblState);
		panel.bladeSystemEntity.addObserver(rearView);
		panel.bladeSystemEntity.addObserver(this);
		rearView.update(panel.bladeSystemEntity, null);
		update(panel.bladeSystemEntity, null);
	}

	/**
	 * One line per blade slot: "Blade n: power on", "power off" or "not present", and the reduced
	 * CPU power when the blade runs so.
	 */
	public void update(Observable o, Object arg)
	{
		BladeEntity[] blades = ((BladeSystemEntity) o).getBlades();
		final String[] lines = new String[blades.length];
		for (int i = 0; i < blades.length; i++)
		{
			String state;
			if (blades[i].getPresent() == 0)
				state = L.t("cmm.blade.not_present");
			else
				state = L.t(blades[i].getPower() != 0 ? "cmm.nodeStatus.icon.power_on" : "cmm.nodeStatus.icon.power_off")
						+ (blades[i].isReducedPower() ? ", " + L.t("cmm.blade.reduced_power") : "");
			lines[i] = L.t("cmm.blade.Blade") + " " + (i + 1) + ": " + state;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				bladeModel.clear();
				for (String line : lines)
					bladeModel.addElement(line);
			}
		});
	}
}

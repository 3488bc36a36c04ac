package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;
import EvriVex.L;
import EvriVex.group.TableSorter;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.BladeEntity;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Page of the blade sensors: a chooser of the present blades and the sensor table of the chosen
 * one, filled by the helper that MBSensorTableUIHelperFactory picks for the blade's board. The
 * sensors are read when the page is shown and when another blade is chosen, over a session of
 * their own.
 */
public class BladeSensorPanel extends CMMUIPanel
{
	CMMSessionPanel session;

	public JComboBox<String> bladeBox = new JComboBox<String>();

	/** The blade number (from 1) of each entry of bladeBox. */
	List<Integer> bladeNumbers = new ArrayList<Integer>();

	public DefaultTableModel model = new DefaultTableModel(new Object[] { L.t("cmm.nodeStatus.fan.status"),
			L.t("cmm.nodeStatus.blade.sensor"), L.t("cmm.nodeStatus.blade.reading"),
			L.t("cmm.nodeStatus.blade.low_limit"), L.t("cmm.nodeStatus.blade.high_limit") }, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public Class<?> getColumnClass(int column)
		{
			return column == 0 ? Icon.class : String.class;
		}
	};

	TableSorter sorter = new TableSorter(model);

	public JTable sensorTable = new JTable(sorter);

	public AbstractMBSensorTableUIHelper uiHelper;

	/** The blade that uiHelper was made for. */
	int helperBlade;

	/** Set while bladeBox is refilled, so that its events read nothing. */
	boolean filling;

	public BladeSensorPanel()
	{
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(L.t("cmm.blade.Blade")));
		top.add(bladeBox);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(sensorTable), BorderLayout.CENTER);
		sorter.setTableHeader(sensorTable.getTableHeader());
		bladeBox.addActionListener(e -> {
			if (!filling)
				readSensors();
		});
	}

	public void preset(CMMSessionPanel panel, JLabel lblState)
	{
		super.preset(panel, lblState);
		session = panel;
	}

	/** Lists the present blades (keeping the choice) and reads the chosen blade's sensors. */
	public void present()
	{
		filling = true;
		Object chosen = bladeBox.getSelectedItem();
		bladeBox.removeAllItems();
		bladeNumbers.clear();
		BladeEntity[] blades = session.bladeSystemEntity.getBlades();
		for (int i = 0; i < blades.length; i++)
		{
			if (blades[i].getPresent() != 0)
			{
				bladeNumbers.add(i + 1);
				bladeBox.addItem(L.t("cmm.blade.Blade") + " " + (i + 1));
			}
		}
		if (chosen != null)
			bladeBox.setSelectedItem(chosen);
		filling = false;
		readSensors();
	}

	/** Reads the chosen blade's sensors on a thread of its own and shows them. */
	void readSensors()
	{
		int index = bladeBox.getSelectedIndex();
		if (index < 0)
			return;
		final int blade = bladeNumbers.get(index);
		new Thread(new Runnable()
		{
			public void run()
			{
				IPMICMMOEMCommand command = new IPMICMMOEMCommand(null);
				ISessionController sc = SessionControllerFactory.createSessionController(session.ipmiInterfaceConfig, command);
				if (sc == null)
				{
					xMessage.setText(L.t("login.No_response_from_the_device"));
					return;
				}
				try
				{
					final AbstractMBSensorEntity entity = command.getBladeSensorEntity((byte) blade);
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							showSensors(blade, entity);
						}
					});
				} catch (IPMIException e)
				{
					xMessage.setText(e.getMessage());
				} finally
				{
					sc.closeSession();
				}
			}
		}, "blade sensors").start();
	}

	/**
	 * Fills the table with the blade's sensors; a new helper is made for another blade or when the
	 * helper no longer fits the board.
	 */
	void showSensors(int blade, AbstractMBSensorEntity entity)
	{
		int index = bladeBox.getSelectedIndex();
		if (index < 0 || bladeNumbers.get(index) != blade)
			return;
		byte type = entity.getBletChassisType();
		if (uiHelper == null || blade != helperBlade || !MBSensorTableUIHelperFactory.checkUIHelperType(type, uiHelper))
		{
			uiHelper = MBSensorTableUIHelperFactory.createMBSensorTableUIHelper(type, sensorTable, sorter);
			helperBlade = blade;
		}
		model.setRowCount(0);
		uiHelper.createTable(entity);
	}
}

package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Base label for one module slot of the blade chassis rear view. It holds the overlay settings
 * (number, picture, status) and draws the slot number; the chassis view places it with setBounds
 * and passes its notifications on through update. Each kind of module (the subclasses) finds its
 * module in the chassis entity; the label shows only while such a module is present: its picture
 * (a plate with the kind's name), its status lamp (green on, grey off, red failure) and a tool tip
 * with name, number and status.
 */
public class LabelBladeComponent extends JLabel implements Observer
{
	/** The group this label belongs to; a new label is alone in its own group. */
	public LabelBladeGroup labelBladeGroup = new LabelBladeGroup();

	/** 1-based slot number, drawn as it is. */
	int number;
	boolean numberVisible = true;
	boolean showPicture = true;
	boolean showStatus = true;

	int numberX = 4;
	int numberY = 12;

	/** What the last notification said about this slot's module. */
	boolean present;
	int status;

	public LabelBladeComponent()
	{
		labelBladeGroup.addLabelBladeComponent(this);
		setOpaque(false);
	}

	public void setNumber(int number)
	{
		this.number = number;
		repaint();
	}

	public void setNumberVisible(boolean numberVisible)
	{
		this.numberVisible = numberVisible;
		repaint();
	}

	public void setShowPicture(boolean showPicture)
	{
		this.showPicture = showPicture;
		repaint();
	}

	public void setShowStatus(boolean showStatus)
	{
		this.showStatus = showStatus;
		repaint();
	}

	/**
	 * Notification of the chassis entity the view observes.
	 */
	public void update(Observable o, Object arg)
	{
		if (!(o instanceof BladeSystemEntity))
			return;
		ModuleEntity m = module((BladeSystemEntity) o);
		present = m != null && m.getPresent() != 0;
		status = present ? m.getStatus() : ModuleEntity.STATUS_OFF;
		if (CMMDebug.notifyDebug)
			Logger.printLog("[" + getModuleName() + " " + number + "] present " + present + ", status " + status);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setVisible(present);
				setToolTipText(getModuleName() + " " + number + ": " + statusText());
				repaint();
			}
		});
	}

	/** This label's module in the chassis entity, or null when the chassis has no such slot. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return null;
	}

	/**
	 * The module at index of the list when it is of the kind (any kind when kind is negative), or
	 * null.
	 */
	protected static ModuleEntity module(ModuleEntity[] modules, int index, int kind)
	{
		if (index < 0 || index >= modules.length || (kind >= 0 && modules[index].getKind() != kind))
			return null;
		return modules[index];
	}

	/** The name of the kind of module, shown on the picture and in the tool tip. */
	public String getModuleName()
	{
		return "";
	}

	String statusText()
	{
		switch (status)
		{
		case ModuleEntity.STATUS_ON:
			return L.t("cmm.nodeStatus.icon.power_on");
		case ModuleEntity.STATUS_FAILURE:
			return L.t("cmm.nodeStatus.icon.power_failure");
		default:
			return L.t("cmm.nodeStatus.icon.power_off");
		}
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int w = getWidth(), h = getHeight();
		if (present && showPicture)
		{
			g.setColor(new Color(70, 80, 95));
			g.fillRoundRect(0, 0, w - 1, h - 1, 6, 6);
			g.setColor(Color.lightGray);
			g.drawRoundRect(0, 0, w - 1, h - 1, 6, 6);
			g.drawString(getModuleName(), numberX + 14, numberY + 1);
		}
		if (present && showStatus)
		{
			g.setColor(status == ModuleEntity.STATUS_ON ? Color.green
					: status == ModuleEntity.STATUS_FAILURE ? Color.red : Color.gray);
			g.fillOval(w - 12, 4, 8, 8);
		}
		if (numberVisible)
		{
			Color old = g.getColor();
			g.setColor(Color.black);
			g.drawString("" + number, numberX + 1, numberY + 1);
			g.setColor(Color.white);
			g.drawString("" + number, numberX, numberY);
			g.setColor(old);
		}
	}
}

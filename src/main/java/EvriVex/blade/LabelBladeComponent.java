package EvriVex.blade;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

/**
 * Base label for one module slot of the blade chassis rear view. It holds the overlay settings
 * (number, picture, status) and draws the slot number; the chassis view places it with setBounds
 * and passes its notifications on through update.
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

	public LabelBladeComponent()
	{
		labelBladeGroup.addLabelBladeComponent(this);
		setOpaque(false);
	}

	public int getNumber()
	{
		return number;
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
		// GAP: cmm (read this module's presence and status from the chassis entity)
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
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

package EvriVex.blade;

/**
 * Label for one gigabit switch slot of the blade chassis rear view.
 */
public class LabelGigabitSwitch extends LabelBladeComponent
{
	public LabelGigabitSwitch()
	{
		super();
	}
}

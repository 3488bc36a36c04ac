package EvriVex.blade;

/**
 * Label for one 10G switch slot of the blade chassis rear view.
 */
public class Label10GSwitch extends LabelBladeComponent
{
	public Label10GSwitch()
	{
		super();
	}
}

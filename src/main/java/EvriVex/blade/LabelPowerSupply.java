package EvriVex.blade;

/**
 * Label for one power supply slot of the blade chassis rear view.
 */
public class LabelPowerSupply extends LabelBladeComponent
{
	public LabelPowerSupply()
	{
		super();
	}
}

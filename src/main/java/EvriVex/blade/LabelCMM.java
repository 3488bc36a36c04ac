package EvriVex.blade;

/**
 * Label for one chassis management module slot of the blade chassis rear view.
 */
public class LabelCMM extends LabelBladeComponent
{
	public LabelCMM()
	{
		super();
	}
}

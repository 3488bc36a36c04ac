package EvriVex.blade;

/**
 * Label for one 10G pass-through module slot of the blade chassis rear view.
 */
public class Label10GPassThru extends LabelBladeComponent
{
	public Label10GPassThru()
	{
		super();
	}
}

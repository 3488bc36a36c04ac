package EvriVex.blade;

/**
 * Label for one InfiniBand switch slot of the blade chassis rear view.
 */
public class LabelInfiniBand extends LabelBladeComponent
{
	public LabelInfiniBand()
	{
		super();
	}
}

package EvriVex.blade;

/**
 * Label for one InfiniBand QDR switch slot of the blade chassis rear view.
 */
public class LabelIBQDR extends LabelBladeComponent
{
	public LabelIBQDR()
	{
		super();
	}
}

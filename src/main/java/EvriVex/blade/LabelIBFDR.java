package EvriVex.blade;

/**
 * Label for one InfiniBand FDR switch slot of the blade chassis rear view.
 */
public class LabelIBFDR extends LabelBladeComponent
{
	public LabelIBFDR()
	{
		super();
	}
}

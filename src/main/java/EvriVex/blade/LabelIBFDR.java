package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one InfiniBand FDR switch slot of the blade chassis rear view.
 */
public class LabelIBFDR extends LabelBladeComponent
{
	public LabelIBFDR()
	{
		super();
	}

	/** The chassis's wide bay n (switch bay n + 2), when it holds an IB FDR module. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getSwitches(), number + 1, ModuleEntity.IB_FDR);
	}

	public String getModuleName()
	{
		return "IB FDR";
	}
}

package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one InfiniBand QDR switch slot of the blade chassis rear view.
 */
public class LabelIBQDR extends LabelBladeComponent
{
	public LabelIBQDR()
	{
		super();
	}

	/** The chassis's wide bay n (switch bay n + 2), when it holds an IB QDR module. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getSwitches(), number + 1, ModuleEntity.IB_QDR);
	}

	public String getModuleName()
	{
		return "IB QDR";
	}
}

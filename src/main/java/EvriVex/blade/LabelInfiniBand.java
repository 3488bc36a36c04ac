package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one InfiniBand switch slot of the blade chassis rear view.
 */
public class LabelInfiniBand extends LabelBladeComponent
{
	public LabelInfiniBand()
	{
		super();
	}

	/** The chassis's wide bay n (switch bay n + 2), when it holds an InfiniBand module. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getSwitches(), number + 1, ModuleEntity.INFINIBAND);
	}

	public String getModuleName()
	{
		return "InfiniBand";
	}
}

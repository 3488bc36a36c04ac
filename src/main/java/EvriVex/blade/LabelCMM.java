package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one chassis management module slot of the blade chassis rear view.
 */
public class LabelCMM extends LabelBladeComponent
{
	public LabelCMM()
	{
		super();
	}

	/** The chassis's CMM n. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getCMMs(), number - 1, -1);
	}

	public String getModuleName()
	{
		return "CMM";
	}
}

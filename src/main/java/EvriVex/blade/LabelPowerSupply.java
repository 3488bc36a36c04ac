package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one power supply slot of the blade chassis rear view.
 */
public class LabelPowerSupply extends LabelBladeComponent
{
	public LabelPowerSupply()
	{
		super();
	}

	/** The chassis's power supply n. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getPowerSupplies(), number - 1, -1);
	}

	public String getModuleName()
	{
		return "Power Supply";
	}
}

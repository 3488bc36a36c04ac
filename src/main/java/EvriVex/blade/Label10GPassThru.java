package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one 10G pass-through module slot of the blade chassis rear view.
 */
public class Label10GPassThru extends LabelBladeComponent
{
	public Label10GPassThru()
	{
		super();
	}

	/** The chassis's wide bay n (switch bay n + 2), when it holds a 10G pass-thru module. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getSwitches(), number + 1, ModuleEntity.TEN_G_PASS_THRU);
	}

	public String getModuleName()
	{
		return "10G Pass-Thru";
	}
}

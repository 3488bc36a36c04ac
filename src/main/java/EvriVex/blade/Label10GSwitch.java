package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one 10G switch slot of the blade chassis rear view.
 */
public class Label10GSwitch extends LabelBladeComponent
{
	public Label10GSwitch()
	{
		super();
	}

	/** The chassis's wide bay n (switch bay n + 2), when it holds a 10G switch. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getSwitches(), number + 1, ModuleEntity.TEN_G_SWITCH);
	}

	public String getModuleName()
	{
		return "10G Switch";
	}
}

package EvriVex.blade;

import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

/**
 * Label for one gigabit switch slot of the blade chassis rear view.
 */
public class LabelGigabitSwitch extends LabelBladeComponent
{
	public LabelGigabitSwitch()
	{
		super();
	}

	/** The chassis's switch bay n, when it holds a gigabit switch. */
	protected ModuleEntity module(BladeSystemEntity entity)
	{
		return module(entity.getSwitches(), number - 1, ModuleEntity.GIGABIT_SWITCH);
	}

	public String getModuleName()
	{
		return "Gigabit Switch";
	}
}

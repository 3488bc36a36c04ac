package EvriVex.blade;

import java.util.LinkedList;

/**
 * The module labels that belong together on one chassis view.
 */
public class LabelBladeGroup
{
	LinkedList<LabelBladeComponent> components = new LinkedList<LabelBladeComponent>();

	public void addLabelBladeComponent(LabelBladeComponent component)
	{
		if (!components.contains(component))
			components.add(component);
	}

	public void removeLabelBladeComponent(LabelBladeComponent component)
	{
		components.remove(component);
	}
}

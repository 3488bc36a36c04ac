package EvriVex.trap;

/**
 * The trap tables use the same filter condition as the group views.
 */
public class FilterCondition extends EvriVex.group.FilterCondition {

	public FilterCondition() {
	}
}

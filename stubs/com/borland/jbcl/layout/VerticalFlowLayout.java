// Replacement for a vertical layout manager (com.borland.jbcl.layout): only the members this program calls.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components of a container from top to bottom, each at its preferred height
 * and as wide as the container (less the insets and gaps). Components are 5 pixels apart and 5
 * pixels from the edges.
 */
public class VerticalFlowLayout implements LayoutManager {

	private static final int HGAP = 5;

	private static final int VGAP = 5;

	public VerticalFlowLayout() {
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right - 2 * HGAP;
			int y = insets.top + VGAP;
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					int height = c.getPreferredSize().height;
					c.setBounds(insets.left + HGAP, y, Math.max(width, 0), height);
					y += height + VGAP;
				}
			}
		}
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			int count = 0;
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
					width = Math.max(width, d.width);
					height += d.height;
					count++;
				}
			}
			Insets insets = parent.getInsets();
			return new Dimension(insets.left + insets.right + width + 2 * HGAP,
					insets.top + insets.bottom + height + (count + 1) * VGAP);
		}
	}
}

/*
 * A text field that paints an icon near its right edge. The nested helper keeps the border the
 * caller asked for and an effective border that adds right padding for the icon. setBorder stores
 * both and installs the padded one, and paintComponent draws the icon after the normal text.
 * Setting an icon re-applies the stored border through setBorder, so the padding is rebuilt for
 * the new icon width.
 */
package EvriVex;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

public class IconTextField extends JTextField {
	private IconTextComponentHelper mHelper = new IconTextComponentHelper(this);

	public IconTextField() {
		super();
	}

	public IconTextField(int columns) {
		super(columns);
	}

	/**
	 * The overridden setBorder can run inside the JTextField constructor, before the field
	 * initializer has created the helper, so it is created on demand here.
	 */
	private IconTextComponentHelper getHelper() {
		if (mHelper == null) {
			mHelper = new IconTextComponentHelper(this);
		}
		return mHelper;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		getHelper().onPaintComponent(g);
	}

	public void setIcon(Icon icon) {
		getHelper().onSetIcon(icon);
	}

	public void setIconSpacing(int spacing) {
		getHelper().onSetIconSpacing(spacing);
	}

	@Override
	public void setBorder(Border border) {
		getHelper().onSetBorder(border);

		super.setBorder(getHelper().getBorder());
	}

	class IconTextComponentHelper {
		private static final int ICON_SPACING = 4;

		private int mIconSpacing;
		private Border mBorder;
		private Icon mIcon;
		private Border mOrigBorder;

		private JTextComponent mTextComponent;

		IconTextComponentHelper(JTextComponent textComponent) {
			mTextComponent = textComponent;
			mOrigBorder = mTextComponent.getBorder();
			mBorder = mOrigBorder;
			mIconSpacing = ICON_SPACING;
		}

		Border getBorder() {
			return mBorder;
		}

		void onPaintComponent(Graphics g) {
			if (mIcon != null) {
				// The x position uses the original border's left inset: width 200, icon 16 and
				// inset 3 give x = 181, and y is spacing/2, which is 2 by default.
				Insets insets = mOrigBorder.getBorderInsets(mTextComponent);
				mIcon.paintIcon(mTextComponent, g, mTextComponent.getWidth() - mIcon.getIconWidth() - insets.left,
						mIconSpacing / 2);
			}
		}

		void onSetBorder(Border border) {
			mOrigBorder = border;

			if (mIcon == null) {
				mBorder = border;
			} else {
				// With an icon, the given border is wrapped in an empty right inset of the icon width
				// plus mIconSpacing pixels.
				mBorder = BorderFactory.createCompoundBorder(border,
						BorderFactory.createEmptyBorder(0, 0, 0, mIcon.getIconWidth() + mIconSpacing));
			}
		}

		void onSetIcon(Icon icon) {
			mIcon = icon;

			resetBorder();
		}

		void onSetIconSpacing(int spacing) {
			// A new spacing only affects the padding at the next setBorder or setIcon.
			mIconSpacing = spacing;
		}

		private void resetBorder() {
			// This goes through the field's overridden setBorder, which calls onSetBorder again,
			// so the padding is recomputed with the current icon.
			mTextComponent.setBorder(mOrigBorder);
		}
	}
}

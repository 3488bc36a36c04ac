package EvriVex.trap;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Holds the trap receiver window. The frame is built, laid out and centred on the screen, but not
 * shown; the owner decides when it appears.
 */
public class TrapView {

	public TrapViewFrame frame;

	public TrapView() {
		frame = new TrapViewFrame();
		frame.validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
}

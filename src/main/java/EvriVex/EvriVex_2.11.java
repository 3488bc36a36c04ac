package EvriVex;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.JFrame;

public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace {

	String Version, License1, License2;
	Image splashIm;
	public static boolean seanix = false;
	public static boolean transtec = false;
	public static boolean clearCube = false;
	public static boolean lenovo = false;
	public static boolean nec = false;
	public static boolean bull = false;
	public static boolean cray = false;
	public static boolean depo = false;

	class SplashWindow extends Window {

		SplashWindow(Frame f) {
			super(f);
			setSize(splashIm.getWidth(this), splashIm.getHeight(this));
			// centerTheSplash
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle d = getBounds();
			// A 400-wide image on a 1920-wide screen lands at x 760.
			this.setLocation((dim.width - d.width) / 2, (dim.height - d.height) / 2);
			setVisible(true);
		}

		public void paint(Graphics g) {
			int txt_x = 50;
			int txt_y = 311;
			int txt_y_err = 331;
			int txt_y_pas = 351;

			if (EvriVex_2.transtec) {
				txt_y += 10;
				txt_y_err += 10;
				txt_y_pas += 10;
			}
			if (EvriVex_2.clearCube) {
				txt_x = 140;
			}
			// Checked after clearCube, so an x of 25 wins when both are set. With transtec too,
			// the rows land at 306, 326 and 346.
			if (EvriVex_2.cray) {
				txt_x = 25;
				txt_y -= 15;
				txt_y_err -= 15;
				txt_y_pas -= 15;
			}

			if (splashIm != null) {
				g.drawImage(splashIm, 0, 0, this);

				g.setFont(Font.getFont("Arrial"));
				g.setColor(Color.black);

				// With depo set, only the image is shown and no text is drawn.
				if (depo == true) {
					return;
				}
				// shadow text, drawn one pixel to the right
				if (clearCube == false) {
					g.drawString(Version, txt_x + 1, txt_y);
				}
				g.drawString(License1, txt_x + 1, txt_y_err);
				g.drawString(License2, txt_x + 1, txt_y_pas);


				// With seanix set, only the black layer above stays. Otherwise text is redrawn one
				// pixel left, white by default or black for these flags.
				if (seanix == false) {
					if ((clearCube == true) || (lenovo == true) || (nec == true) || (bull == true) || (cray == true)) {
						g.setColor(Color.black);
					} else {
						g.setColor(Color.white);
					}
					if (clearCube == false) {
						g.drawString(Version, txt_x, txt_y);
					}
					g.drawString(License1, txt_x, txt_y_err);
					g.drawString(License2, txt_x, txt_y_pas);
				}

			}
		}
	}
}

package EvriVex.blade;

import EvriVex.EvriVex_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Small undecorated window centred on screen that shows an icon and up to three lines of text.
 */
public class SWindow extends Window
{
	ImageIcon splashIm = new ImageIcon (getClass().getResource("/images/Import24.gif"));

	String msg1, msg2, msg3;
	int width = 350;	//Panel dummy width and height
	int height = 50;

	WatchDog watchDog;
    private BufferedImage bimg;
	/**
	 * This form starts with empty messages and does not hide on click.
	 */
	public SWindow(Frame parent)
	{
		this(parent, "", "", "", false);
	}

	/**
	 * This form hides on click.
	 */
	public SWindow(Frame parent, String msg1, String msg2,	String msg3)
	{
		this(parent, msg1, msg2, msg3, true);
	}

	public SWindow(Frame parent, String msg1, String msg2,
					String msg3, boolean clickable)
	{
		super(parent);
		// The size must be set before getBounds so the centring below uses 350x50 (350x70 with a
		// third line, drawn at y=60). On a 1920x1080 screen a 350x50 window lands at (785, 515).
		setSize(width, height = msg3.isEmpty() ? 50 : 70);
		this.msg1 = msg1;
		this.msg2 = msg2;
		this.msg3 = msg3;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameSize = getBounds();
		setLocation((screenSize.width - frameSize.width) / 2,	(screenSize.height - frameSize.height) / 2);

		// When clickable, any mouse click hides the window.
		if (clickable)
			addMouseListener (new MouseAdapter()
			{
				@Override
				public void mouseClicked (MouseEvent event)
				{
					setVisible (false);
				}
			});
	}

	public void setImage(ImageIcon ic)
	{
		splashIm = ic;
	}

	/**
	 * Repaints at once so the new text shows without waiting for another paint; the window grows
	 * to hold a third line.
	 */
	public void setMessage(String msg1, String msg2, String msg3)
	{
		this.msg1 = msg1;
		this.msg2 = msg2;
		this.msg3 = msg3;
		setSize(width, height = msg3.isEmpty() ? 50 : 70);
		repaint();
	}

	/* Setting Watch Dog for Splash Window */
	public synchronized void setWatchDogTime(int delayTime)
	{
		// The watchdog is created and started on first use. Otherwise the count is reset before the
		// new limit is set, so the countdown starts fresh from zero.
		if (watchDog == null) {
			watchDog = new WatchDog(this, delayTime);
			watchDog.setDaemon(true);
			watchDog.start();
		} else {
			watchDog.reset();
			watchDog.setcountLimit(delayTime);
		}
	}

    /**
     * The off-screen image is created on first use. createImage can return null while the window
     * is not displayable; in that case nothing is drawn and a later call tries again.
     */
    public void paintBufferImage(){
    	if(bimg == null)
    		bimg = (BufferedImage)createImage(width,height);
    	if(splashIm==null || bimg==null){
    		return;
    	}
           Graphics g = bimg.createGraphics();
            // Draw on the off-screen image
            g.setColor(new Color(204, 204, 255));    // Background color
            g.fillRect(0, 0, width, height);
            g.setColor(Color.lightGray);
            g.drawLine(0, 0, width-1, 0);   // Top
            g.drawLine(0, 0, 0, height-1);    // Left
            g.setColor(Color.GRAY);
            g.drawLine(width-1, height-1, width-1, 0);    // Right
            g.drawLine(width-1, height-1, 0, height-1);   // Bottom
            g.drawImage(splashIm.getImage(), 10, 15, this);   // Draw the image
            g.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 12));
            g.setColor (Color.black);
            g.drawString (msg1, 50, 30);
            g.drawString (msg2, 20, 40);
            g.drawString (msg3, 20, 60);
    }

	/* Display Panel Content */
	@Override
	public void paint(Graphics g)
	{
		// With no image set, nothing is painted at all, not even the background.
		if(splashIm==null){
    		return;
    	}

		g.setColor(new Color(204, 204, 255));    // Background color
		g.fillRect(0, 0, width, height);

		// Draw simple 3D borders
		g.setColor(Color.lightGray);
		g.drawLine(0, 0, width-1, 0);   // Top
		g.drawLine(0, 0, 0, height-1);    // Left

		g.setColor(Color.GRAY);
		g.drawLine(width-1, height-1, width-1, 0);    // Right
		g.drawLine(width-1, height-1, 0, height-1);   // Bottom

		g.drawImage(splashIm.getImage(), 10, 15, this);   // Draw the image
		
		g.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 12));
		g.setColor (Color.black);
		g.drawString (msg1, 50, 30);
		g.drawString (msg2, 20, 40);
		g.drawString (msg3, 20, 60);
	}

	/**
	 * Counts whole seconds on its own thread and hides the window when the limit is reached.
	 */
	class WatchDog extends Thread
	{
		SWindow window;
		int count=0, countLimit=0;
		public WatchDog (SWindow apWindow, int delay)
		{
			window = apWindow;
			countLimit = delay;
		}
		public void setcountLimit(int delay)
		{
			countLimit = delay;
		}
		public void reset()
		{
			count = 0;
		}
		public void timeUp()
		{
			window.hide();
		}
		@Override
		public void run ()
		{
			while (true) {
				// An interrupt is ignored, and the count still advances.
				try {Thread.sleep (1000);}
				catch (InterruptedException exception) {}
				count++;
				// The window hides only when the count equals the limit exactly. If the limit is
				// set at or below the current count without a reset, it never fires. The loop
				// never ends, even after hiding.
				if (count == countLimit) timeUp();
			}
		}
	}
}

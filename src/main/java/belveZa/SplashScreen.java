/*
 * Undecorated, always-on-top 16:9 window, at most 1600 pixels wide and shrunk to fit the screen,
 * that paints a splash image scaled to its own size. The constructor shows it, and running it as a
 * Runnable keeps it up for just under three seconds before disposing it.
 */
package belveZa;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import app.stats.ByteTransferStats;

public final class SplashScreen extends JFrame implements Runnable
{
    private int screenWidth = getToolkit().getScreenSize().width;
    private int screenHeight = getToolkit().getScreenSize().height-60;
    private int splashWidth = 1600;
    /**
     * 1600 * 9 / 16 gives 900.
     */
    private int splashHeight = splashWidth * 9 / 16;
    public SplashScreen()
    {
        //shrink to the screen, keeping 16:9
        if (screenWidth< splashWidth )
        {
            splashWidth = screenWidth;
            splashHeight = splashWidth * 9 / 16;
        }
        if (screenHeight< splashHeight)
        {
            splashHeight = screenHeight;
            // Shifting left by 4 multiplies by 16, keeping the 16:9 ratio.
            splashWidth = (splashHeight << 4) / 9;
        }
        
        setBounds((screenWidth - splashWidth)/2, (screenHeight - splashHeight)/2, splashWidth, splashHeight);
       
        setLayout(new GridLayout(1, 1));
        this.setAlwaysOnTop(true);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setUndecorated(true);

        setTitle("bla");
        setTitle("jkhk");
        setVisible(true);
        ByteTransferStats.printLine("splash screen on", this);
    }

    @Override
    public final void paint(Graphics g)
    {
        // The image is fetched again on each paint and drawn stretched to the window; passing this
        // as observer repaints as image data arrives.
        Image scaled = ResourceUtil.loadImage("/BelveZaSplash1.2.jpg",this);
        g.drawImage(scaled, 0, 0, splashWidth, splashHeight, this);
    }

    @Override
    public final void run()
    {
                try
                {
                    // The frame stays up for 2999 ms, then is disposed on this thread.
                    Thread.sleep(2999);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                this.dispose();
                ByteTransferStats.printLine("ending splash", this);        
    }
}

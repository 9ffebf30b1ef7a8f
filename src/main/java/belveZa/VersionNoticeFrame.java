/*
 * Small, undecorated, always-on-top notice window, 230 by 129 pixels unless the screen is smaller,
 * centred and shown by its constructor; its paint draws one fixed line of text.
 */
package belveZa;

import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public final class VersionNoticeFrame extends JFrame
{
    private int screenWidth = getToolkit().getScreenSize().width;
    private int screenHeight = getToolkit().getScreenSize().height-60;
    private int windowWidth = 230;
    private int windowHeight = windowWidth * 9 / 16;
    public VersionNoticeFrame()
    {
        // Same fit rule as SplashScreen: the width is capped first, then the height, keeping 16:9.
        if (screenWidth< windowWidth)
        {
            windowWidth = screenWidth;
            windowHeight = windowWidth * 9 / 16;
        }
       
        if (screenHeight< windowHeight)
        {
            windowHeight = screenHeight;
            windowWidth = (windowHeight << 4) / 9;
        }
          
        setBounds((screenWidth - windowWidth)/2, (screenHeight - windowHeight)/2, windowWidth, windowHeight);
        setLayout(new GridLayout(1, 1));
        this.setAlwaysOnTop(true);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setUndecorated(true);

        setTitle("bla");

        setVisible(true);       
    }

    @Override
    public final void paint(Graphics g)
    {
        // Replaces the frame's painting without calling super, so only this string is drawn, with
        // its baseline at 20, 20.
        g.drawString("Minimum Java Version 1.7", 20, 20);      
    }

}

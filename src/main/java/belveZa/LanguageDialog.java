/*
 * Undecorated, always-on-top window with English and Deutsch radio buttons and an OK button, all
 * reporting to this window's actionPerformed. Picking a radio button sets language and country,
 * and OK records the choice, closes the window and writes both values. Another thread calls
 * waitForChoice, which polls every 100 ms until OK has been pressed.
 */
package belveZa;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import app.stats.ByteTransferStats;

/**
 * Language choice window; language and country default to English/US and are saved to
 * IniSettings only when OK is pressed.
 */
public final class LanguageDialog extends JFrame implements ActionListener
{
    /**
     * Volatile because it is written on the event thread and read by the polling thread; "x" means
     * undecided, and only "ok" is ever set.
     */
    private volatile String choice = "x";
    public String language = "en";
    public String country = "US";
    
    public LanguageDialog()
    {
        super();
        // Needs at least 7 characters before substring(0, 7): "Windows 10" gives "Windows", while
        // "Linux" is skipped.
        if(System.getProperty("os.name").length()>6)
        {
            String t = System.getProperty("os.name").substring(0, 7);
            //if it is a Windows
            if(t.equals("Windows"))
            {
                try
                {
                    // A failure to switch look and feel is ignored and the default one stays.
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                }
                catch (Exception e)
                {
                }
            }
        }
        //layout frame
        int screenWidth = getToolkit().getScreenSize().width;
        // 60 pixels come off the height before centring; on a 1920x1080 screen the window is
        // placed at 760, 460.
        int screenHeight = getToolkit().getScreenSize().height-60;
        
        int dialogWidth = 400;
        int dialogHeight = 100;
                
        setBounds((screenWidth - dialogWidth)/2, (screenHeight - dialogHeight)/2, dialogWidth, dialogHeight);
        
 
        JButton okbtn = new JButton("OK");
        // The name is not what actionPerformed matches: it tests the action command, which for a
        // JButton defaults to its text "OK".
        okbtn.setName("ok");       
        setLayout(new GridLayout(3, 1));
       
        setIconImage(getToolkit().getImage("BelveZaRegistration.gif"));
        
        JRadioButton rbtn = new JRadioButton("English");
        rbtn.addActionListener(this);
        rbtn.setActionCommand("en");
        // Preselected to match the en/US field defaults.
        rbtn.setSelected(true);
        
        JRadioButton rbtn2 = new JRadioButton("Deutsch");
        rbtn2.addActionListener(this);
        rbtn2.setActionCommand("de");
        
        ButtonGroup group = new ButtonGroup();
        group.add(rbtn);
        group.add(rbtn2);
        
        okbtn.addActionListener(this);
        add(rbtn);
        add(rbtn2);
        add(okbtn);
        this.setAlwaysOnTop(true);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setUndecorated(true);
    }
    
    public final boolean waitForChoice()
    {
        // Returns only once choice leaves "x", and only OK sets it, so this blocks until OK is
        // pressed; it must not run on the event dispatch thread, or the click could never be
        // handled.
        while(choice.equals("x"))
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // An interrupt is printed and polling continues.
                e.printStackTrace();
            }
        }
        if(choice.equals("ok"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public final void actionPerformed(ActionEvent aEvent)
    {
        String command = aEvent.getActionCommand();
        ByteTransferStats.printLine(command, this);
        if (command.equals("de"))
        {
            language = "de";
            // German selects Austria as the country.
            country = "AT";
        }
        if (command.equals("en"))
        {
            language = "en";
            country = "US";
        }
        if (command.equals("OK"))
        {
            // choice is set before the settings are saved, so waitForChoice may return while
            // IniSettings.save is still running on the event thread.
            choice = "ok";
            this.dispose();
        
            IniSettings.setString("lang", language);
            IniSettings.setString("country", country);

            IniSettings.save();       
        }
    }
}

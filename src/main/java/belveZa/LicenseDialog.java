/*
 * Shows, from its constructor, an undecorated, always-on-top window with the license.txt text read
 * from the classpath root between a decline button and an accept button. Another thread then calls
 * waitForAccept, which polls every 100 ms until a click sets choice, and returns true only for
 * accept. Loading the text also stores a File for license.txt in the owning TrialFrame's
 * trialFile, so the owner must not be null.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import app.stats.ByteTransferStats;

public final class LicenseDialog extends JFrame implements ActionListener
{
    private String choice = "x";
    private TrialFrame owner;

    public LicenseDialog(TrialFrame owner_in)
    {
        super();
        owner = owner_in;
        
        if (ResourceUtil.isWindows)
        {
            try
            {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch (Exception e)
            {
            }
        }
        //layout frame
        int dialogWidth = getToolkit().getScreenSize().width;
        int dialogHeight = getToolkit().getScreenSize().height - 60;
        int dialogWidth2 = 800;
        int dialogHeight2 = 600;

        // Only the width is capped to the screen; the height stays 600. On a 1366x768 screen the
        // window is placed at 283, 54.
        if (dialogWidth2 > dialogWidth)
        {
            dialogWidth2 = dialogWidth;
        }

        setBounds((dialogWidth - dialogWidth2) / 2, (dialogHeight - dialogHeight2) / 2, dialogWidth2, dialogHeight2);
        setTitle("Lizenz Übereinkunft/License Agreement");

        JPanel thePanel = new JPanel();
        JButton OKbutton = new JButton("Akzeptieren/Accept the agreement");
        OKbutton.setName("ok");
        OKbutton.addActionListener(this);

        JButton Cancelbutton = new JButton("Nicht akzeptieren/Dont accept");
        Cancelbutton.setName("cancel");
        Cancelbutton.addActionListener(this);
        setLayout(new GridLayout(6, 1));

        thePanel.setLayout(new BorderLayout());
        // The text is read during construction, before the window is shown.
        JTextArea textpane = new JTextArea(loadLicenseText());
        textpane.setLineWrap(true);
        textpane.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(textpane);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        thePanel.add(scroll, BorderLayout.CENTER);

        setIconImage(getToolkit().getImage("BelveZaRegistration.gif"));
        thePanel.add(OKbutton, BorderLayout.SOUTH);
        // Decline sits above the text and accept below it.
        thePanel.add(Cancelbutton, BorderLayout.NORTH);
        //show it    
        setLayout(new GridLayout());
        this.add(thePanel);

        this.setAlwaysOnTop(true);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setUndecorated(true);
        // Creating the dialog is enough to display it.
        setVisible(true);
        textpane.setEditable(false);
    }
    
    private String loadLicenseText()
    {
        // Side effect on the owner: its trialFile is replaced by this File on every load.
        owner.trialFile = new File("license.txt");
        
        try
        {
            Class me = getClass();


            // The resource name comes from the File, so the lookup is /license.txt at the
            // classpath root.
            InputStream is = me.getResourceAsStream("/" + owner.trialFile.getName());
            int j = 0;
            String s = "";
            // Reads one byte at a time and turns each into the char with the same value 0 to 255,
            // so the text is decoded as Latin-1.
            while((j = is.read()) != -1)
            {
                char conv = (char)j;
                s = s + conv;
            }
            
            is.close();
            ByteTransferStats.printLine("loaded the agreement", this);
            return s;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A read error ends the program with status 0; the return after it is never reached.
            System.exit(0);
            return null;
        }
    }
    
    public final boolean waitForAccept()
    {       
        // Same polling as LanguageDialog.waitForChoice: 100 ms steps until either button sets
        // choice.
        while(choice.equals("x"))
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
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
    public final void actionPerformed(ActionEvent e)
    {
        JButton srcButton =(JButton)e.getSource();
        String name = srcButton.getName();
        // The == test holds because setName stored this same interned literal; any source not
        // named "cancel" counts as accept.
        if (name == "cancel")
        {
            choice = "cancel";
            this.dispose(); 
        }
        else
        {
            choice = "ok";
            this.dispose();
        }
    }
}

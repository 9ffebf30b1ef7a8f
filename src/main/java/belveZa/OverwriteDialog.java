/*
 * Shows one overwrite question as a frame with a button per choice. It is started on its own
 * thread, where run makes it visible; a click adds the button's index to the shared responses
 * vector, notifies the waiting caller, stores the window bounds under the userDec settings keys
 * and disposes the frame.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Overwrite dialog
 * 
 */
public final class OverwriteDialog extends JFrame implements ActionListener,Runnable{
	private int dialogX, dialogY, dialogWidth, dialogHeight;
	private Vector responses;
	/**
	 * Static, so the labels are read from AppSettings.bundle when the class is first loaded; their
	 * order gives the codes 0 to 8 that OverwriteDecider switches on, from yes to cancel.
	 */
	private static String[] buttonLabels = {AppSettings.bundle.getString("YES"),AppSettings.bundle.getString("NO"),AppSettings.bundle.getString("YESALL"),AppSettings.bundle.getString("NOALL"),AppSettings.bundle.getString("YESOLDER"),AppSettings.bundle.getString("YESSMALLER"),AppSettings.bundle.getString("YESALLOFTHISTYPE"),AppSettings.bundle.getString("NOALLOFTHISTYPE"),AppSettings.bundle.getString("CANCELBUTTON")};

    public OverwriteDialog(Vector responses, MainFrame mainFrame, String title, String filename, ArrayList yesExtensions, ArrayList noExtensions){
		super();
		this.setTitle(title);//init
        // Closing from the title bar adds no response, so only a button press releases the waiting
        // caller.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.responses = responses;

		//iconImage
		this.setIconImage(ResourceUtil.loadImage("/BelveZaQuestion.gif", this));
		//init bounds
		this.dialogX = IniSettings.getIntCapped("userDecX",150,mainFrame.getScreenWidth()-10);
		this.dialogY = IniSettings.getIntCapped("userDecY",50,mainFrame.getScreenHeight()-10);
		this.dialogWidth = IniSettings.refreshInt("userDecW",400);
		this.dialogHeight = IniSettings.refreshInt("userDecH",200);
		this.setBounds(this.dialogX,this.dialogY,this.dialogWidth,this.dialogHeight);

		this.setLayout(new BorderLayout());
		JPanel t = new JPanel();
		this.add(t,BorderLayout.CENTER);

        String txt = "";
        if(yesExtensions.size() > 0) txt = txt+AppSettings.bundle.getString("WILLTRANSFERTYPES")+": "+yesExtensions.toString()+"   ";
        if(noExtensions.size() > 0) txt = txt+AppSettings.bundle.getString("WILLNOTTRANSFERTYPES")+": "+noExtensions.toString();
        if(txt.length() > 0) this.add(new JLabel(txt),BorderLayout.SOUTH);
        this.add(new JLabel(filename),BorderLayout.NORTH);

		JButton b;
        for(int i = 0;i<buttonLabels.length;i++){
			b = new JButton(OverwriteDialog.buttonLabels[i]);
			b.addActionListener(this);
            b.setName(i+"");
			t.add(b);
		}
	}

    public final void run(){
        this.setVisible(true);
    }

    public final void actionPerformed(ActionEvent evt){
		synchronized (this.responses) {
			// The button name holds its index; notify must run while holding the vector's lock,
			// and it wakes the thread waiting in askOverwrite.
			this.responses.add(Integer.parseInt(((JButton)evt.getSource()).getName()));
			this.responses.notify();
			IniSettings.setInt("userDecX",this.getX());
			IniSettings.setInt("userDecY",this.getY());
			IniSettings.setInt("userDecW",this.getWidth());
			IniSettings.setInt("userDecH",this.getHeight());
			this.dispose();
		}
	}
}

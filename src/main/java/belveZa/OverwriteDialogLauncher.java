package belveZa;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Launches the overwrite confirm dialog
 * 
 */
public final class OverwriteDialogLauncher{
	private Vector responses;
	private MainFrame mainFrame;
	
	/**
     * Constructor registering the main frame
     * 
     * @param mainFrame
     */
    public OverwriteDialogLauncher(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}

	/**
     * Asks the user whether the given file is overwritten and waits for the answer.
     * 
     * @param title file name shown in the dialog
     * @return index of the chosen button
     */
    public final int askOverwrite(String title, ArrayList yesExtensions, ArrayList noExtensions){
		// A fresh vector for each question keeps a stale answer from being read.
		this.responses = new Vector();
		//translate
		String t = AppSettings.bundle.getString("OVERWRITE");
		
		// The dialog runs on its own thread while this thread blocks on the vector until a button
		// index is added.
		new Thread(new OverwriteDialog(this.responses, this.mainFrame, t ,title, yesExtensions , noExtensions)).start();
		
		synchronized (this.responses) {
            // The size check covers an answer that arrives before wait starts. If the wait is
            // interrupted while empty, remove(0) throws.
            if (this.responses.size() <= 0) try {
				this.responses.wait();
			} catch (InterruptedException e) {}
			return (Integer)this.responses.remove(0);
		}
	}
}

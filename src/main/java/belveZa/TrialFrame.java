/*
 * Checks a trial through a marker file in the base folder. If the file is missing, a license
 * dialog must be accepted or the program exits, and the marker is created. If it exists, a capped
 * count is derived from its age.
 */
package belveZa;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFrame;

import app.debug.DebugServer;
import app.stats.ByteTransferStats;

/*

	Licensing-parameters for SysDeploy

*/

public final class TrialFrame extends JFrame {
	
	File trialFile;
	private long days;
	public ByteTransferStats logger = new ByteTransferStats();
	private String baseFolder;


	public TrialFrame(String _baseFolder) {
		baseFolder = _baseFolder;
	}
	
	
	// checks the trial-parameter via a marker file in the base folder
	public final boolean checkTrial() {

 		days = 0;
        // check last modified time of the marker file:
		DebugServer.log2("baseFolder is " + baseFolder);
		String endFile = baseFolder + "SysDeployN.xgt";
		File f = new File(endFile);
		DebugServer.log2("full name will be: " + f.getAbsoluteFile());
 		if (f.exists()) {
 			// Elapsed milliseconds become whole hours, then whole days, and are then divided by
 			// 14, each step truncating. A marker 29 days old gives 2, and the result is capped at
 			// 30.
 			days = (System.currentTimeMillis() - f.lastModified());
 			days = days / 1000;
 			days = days / 3600;
 			days = days / 24 / 14;
 			if (days > 30) days = 30;
 		}
 		else {
 			if (!new LicenseDialog(this).waitForAccept()) System.exit(0);
 	  		try {
	 			FileOutputStream os = new FileOutputStream(f.getAbsoluteFile());
	 			// Writes only the first four bytes. This method uses only the marker's existence
	 			// and modification time, not its content.
	 			os.write("?fg&/($.....h".getBytes(), 0, 4);
	 			os.close();
	 		} catch (java.io.IOException ioe) { ioe.printStackTrace(); }
 		}


 		if (!ResourceUtil.isWindows) return true;
 		return true;

	}
	
	
}

package belveZa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class UnixToWindowsConverter implements Runnable {
	private MainFrame app;
	private File file;
	private String operation;
	
	public UnixToWindowsConverter(MainFrame papp) { app = papp; }
	public final void convertFile(File parg0) { start(parg0, "convertTextUnixToMS"); }
	public final void convertFileToUnix(File parg0) { start(parg0, "convertTextMSToUnix"); }
	private void start(File parg0, String op) {
		file = parg0;
		operation = op;
		Thread t0 = new Thread(this);
		t0.start();
	}
	/**
	 * Copies byte by byte to a file with ".txt" appended, writing each LF as CR LF, or for
	 * "convertTextMSToUnix" each CR LF as LF.
	 */
	public final void run() {
		if (operation == "convertTextUnixToMS" || operation == "convertTextMSToUnix") {
			// both files are closed also when reading or writing fails
			try (FileInputStream fis = new FileInputStream(file);
					FileOutputStream fos = new FileOutputStream(new File(file.getPath()) + ".txt")) {
				app.setStatus(AppSettings.bundle.getString("PLEASEWAITOPERATIONINPROGRESS"));
				int oct;
				int lastpercent = 0;
				boolean heldCR = false;
				for (int i = 0; i < file.length(); i++) {
					oct = fis.read();
					if (operation == "convertTextMSToUnix") {
						// A CR is held back until the next byte shows whether it ends a line.
						if (heldCR && oct != 10) fos.write(13);
						heldCR = oct == 13;
						if (!heldCR) fos.write(oct);
					}
					else if (oct != 10) fos.write(oct);
					else { fos.write(13); fos.write(10); }
					// Percent of bytes read, e.g. byte 500 of 2000 gives 25; the status updates
					// only when it changes.
					int percent = (int) (((double) i * (double) 100 / (double) file.length()));
					if (lastpercent != percent)
						app.setStatus(AppSettings.bundle.getString("PLEASEWAITOPERATIONINPROGRESS") + "  " + percent + "%" + AppSettings.bundle.getString("PERCENTFINISHED"));
					lastpercent = percent;
				}
				if (heldCR) fos.write(13);
				fos.close();
				fis.close();
				app.setStatus(AppSettings.bundle.getString(operation == "convertTextMSToUnix" ? "OPERATIONWINDOWSTOUNIXSUCCESSFULL" : "OPERATIONUNIXTOWINDOWSSUCCESSFULL"));
			} catch (Exception e) {
				app.setStatus(e.getMessage());
			}
		}
	}
}

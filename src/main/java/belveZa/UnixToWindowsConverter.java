package belveZa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class UnixToWindowsConverter implements Runnable {
	private MainFrame app;
	private File file;
	private String operation;
	
	public UnixToWindowsConverter(MainFrame papp) { app = papp; }
	public final void convertFile(File parg0) {
		file = parg0;
		operation = "convertTextUnixToMS";
		Thread t0 = new Thread(this);
		t0.start();
	}
	/**
	 * Copies byte by byte to a file with ".txt" appended, writing each LF as CR LF.
	 */
	public final void run() {
		if (operation == "convertTextUnixToMS") {
			try {
				app.setStatus(AppSettings.bundle.getString("PLEASEWAITOPERATIONINPROGRESS"));
				int oct;
				int lastpercent = 0;
				FileInputStream fis = new FileInputStream(file);    
				FileOutputStream fos = new FileOutputStream(new File(file.getPath()) + ".txt");
				for (int i = 0; i < file.length(); i++) {
					oct = fis.read();
					if (oct != 10) fos.write(oct);
					else { fos.write(13); fos.write(10); }
					// Percent of bytes read, e.g. byte 500 of 2000 gives 25; the status updates
					// only when it changes.
					int percent = (int) (((double) i * (double) 100 / (double) file.length()));
					if (lastpercent != percent)
						app.setStatus(AppSettings.bundle.getString("PLEASEWAITOPERATIONINPROGRESS") + "  " + percent + "%" + AppSettings.bundle.getString("PERCENTFINISHED"));
					lastpercent = percent;
				}
				fos.close();
				fis.close();
				app.setStatus(AppSettings.bundle.getString("OPERATIONUNIXTOWINDOWSSUCCESSFULL"));
			} catch (Exception e) {
				app.setStatus(e.getMessage());
			}
		}
	}
}

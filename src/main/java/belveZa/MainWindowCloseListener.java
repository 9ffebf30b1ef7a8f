/*
 * Shuts the debug server down once the main window has closed; the frame argument is not used.
 */
package belveZa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.debug.DebugServer;

final class MainWindowCloseListener extends WindowAdapter{

    MainWindowCloseListener(MainFrame frame) {
    }

    public final void windowClosed(WindowEvent e) {
		DebugServer.shutdown();
	}

}

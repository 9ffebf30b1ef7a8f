package belveZa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Saves the folders of the open explorers when the main window closes; ExplorerManager.restoreSession
 * reopens them when "remember paths" is on.
 */
final class WindowCloser extends WindowAdapter {
	private ExplorerManager controller;

	/**
	 * The frame is not stored; the listener only reacts to the close event.
	 */
	WindowCloser(MainFrame frame, ExplorerManager controller) {
		this.controller = controller;
	}

	/**
	 * Runs only once the frame is disposed, so a close that just hides the window saves nothing.
	 */
	public final void windowClosed(WindowEvent e) {
		IniSettings.saveExplorerPaths(controller.browsers);
	}
}

package belveZa;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Stores the frame's maximized state in settings on any property change.
 */
final class MaximizeListener implements PropertyChangeListener {
	private MainFrame mainWindow;
	private ExplorerFrame explorerFrame;

	MaximizeListener(ExplorerFrame frame, MainFrame mainFrame) {
		explorerFrame = frame;
		mainWindow = mainFrame;
	}

	public final void propertyChange(PropertyChangeEvent evt) {
		if (explorerFrame.isMaximum()) {
			IniSettings.setBoolean("maximized", true);
		} else {
			IniSettings.setBoolean("maximized", false);
		}
	}
}

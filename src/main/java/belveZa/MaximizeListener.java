package belveZa;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Stores the frame's maximized state in settings on any property change.
 */
final class MaximizeListener implements PropertyChangeListener {
	private ExplorerFrame explorerFrame;

	/**
	 * The main frame is not stored; only the explorer frame's state is read.
	 */
	MaximizeListener(ExplorerFrame frame, MainFrame mainFrame) {
		explorerFrame = frame;
	}

	public final void propertyChange(PropertyChangeEvent evt) {
		if (explorerFrame.isMaximum()) {
			IniSettings.setBoolean("maximized", true);
		} else {
			IniSettings.setBoolean("maximized", false);
		}
	}
}

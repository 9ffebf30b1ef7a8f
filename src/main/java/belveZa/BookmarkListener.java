/*
 * Turns a bookmark menu click into navigation: the item's text is used as a folder path, opened in
 * the frame's browser, and the table is rebuilt.
 */
package belveZa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class BookmarkListener implements ActionListener {
	private ExplorerFrame frame;

	BookmarkListener(ExplorerFrame iframe) { frame = iframe; }
	public final void actionPerformed(ActionEvent e) {
		frame.browser.navigateTo(new File(e.getActionCommand()));
		frame.refreshTable();
	}
}

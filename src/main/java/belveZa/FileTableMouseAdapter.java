/*
 * On a double click, opens the entry under the pointer in the browser and rebuilds the frame's
 * table, which replaces the table this adapter listens to.
 */
package belveZa;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public final class FileTableMouseAdapter extends MouseAdapter {
	private FileBrowser browser;
	private ExplorerFrame frame;
	private JTable table;

	public FileTableMouseAdapter(FileBrowser iBrowser, ExplorerFrame iFrame, JTable iTable) { browser = iBrowser; frame = iFrame; table = iTable; }
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			browser.openEntry(table.rowAtPoint(e.getPoint()));
			frame.refreshTable();
		}
	}
}

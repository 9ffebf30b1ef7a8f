/*
 * Handles the confirmation window's close button: it marks the transfer cancelled, disposes the
 * dialog, then clears waitingForConfirm so FileCopier.run returns without copying.
 */
package belveZa;

import app.debug.DebugServer;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConfirmWindowListener extends WindowAdapter {
	private FileCopier transfer;
	private ConfirmDialog dialog;

	ConfirmWindowListener(ConfirmDialog dialog, FileCopier transfer) {
		super();
		this.dialog = dialog;
		this.transfer = transfer;
	}

	public final void windowClosing(WindowEvent e) {
		DebugServer.log2("window closing");
		transfer.cancelled = true;
		dialog.dispose();
		transfer.waitingForConfirm = false;
	}
}

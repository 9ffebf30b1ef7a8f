/*
 * Handles the close box of a file action dialog, which ignores closing itself: marks it cancelled,
 * disposes it and clears done so waitUntilDone stops polling.
 */
package belveZa;

import app.debug.DebugServer;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowAdapter extends WindowAdapter 
{
	
	private FileActionDialog dialog;
	DialogWindowAdapter(FileActionDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void windowClosing(WindowEvent windowEvent) 
	{
		DebugServer.log2("window closing");
		this.dialog.cancelled = true;
		this.dialog.dispose();
    	this.dialog.done = false;
	}
}

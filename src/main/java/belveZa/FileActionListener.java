/*
 * Handles the toolbar and menu commands of one explorer panel. The command is compared by
 * reference with bundle strings in a series of independent blocks, so an earlier block can rewrite
 * it for a later one. The clipboard "here" commands become a paste when marking succeeds. Paste
 * starts a FileCopier thread and a TransferFrame watcher, while rename, delete and new folder each
 * run a FileOperationTask on a new thread. Navigation commands update the FileBrowser model and
 * then redraw the table. Commands that act on the selection first drop a leading parent-folder
 * entry from it.
 */
package belveZa;

import app.debug.DebugServer;
import app.stats.ByteTransferStats;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public final class FileActionListener implements ActionListener {

	/* The file browser model */
	private FileBrowser model;
	/* The logger handed to copy tasks */
	private ByteTransferStats logger;
    /* The view module. */
    private ExplorerFrame panel;
    
    private MainFrame frame;
    
	public FileActionListener(FileBrowser model, ExplorerFrame panel, MainFrame frame, ByteTransferStats logger) {
		this.model = model;
		this.panel = panel;
		this.frame = frame;
		this.logger = logger;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		String actionCommand = event.getActionCommand();
        
        // The root folder cannot be bookmarked; the saved list is written to the ini file and the
        // panel's bookmark view redrawn.
        if (!(this.model.getCurrentFolder().equals(FileBrowser.ROOT_FOLDER)) && actionCommand == AppSettings.bundle.getString("ADDBOOKMARK"))
        {
        	this.panel.manager.bookmarks.add(this.model.getCurrentFolder().getAbsolutePath());
            IniSettings.saveBookmarks(this.panel.manager.bookmarks);
            this.panel.refreshBookmarks();

        }
        
        if (actionCommand == AppSettings.bundle.getString("COPYCLIPBOARDHERE") || actionCommand == AppSettings.bundle.getString("MOVECLIPBOARDHERE")) {

           // Defaults to move; only the copy command switches to the copy form.
           String clipboardCommand = AppSettings.bundle.getString("MOVEFROMSYSTEMCLIPBOARD");
           if (actionCommand == AppSettings.bundle.getString("COPYCLIPBOARDHERE")) {
                  clipboardCommand = AppSettings.bundle.getString("COPYFROMSYSTEMCLIPBOARD");
           }           
           
           if (this.frame.markClipboardFiles(clipboardCommand)) {
        	   DebugServer.logBanner("will paste!!");
        	   // Replaced with the bundle's own string instance so the paste block below matches
        	   // it by reference.
        	   actionCommand = AppSettings.bundle.getString("BUTTONPASTE");
        	   
           }
        }
        
		if (actionCommand == AppSettings.bundle.getString("BUTTONPASTE")) {
			
			OptionSet pasteState = this.frame.settings.store.copy();
			
			Object receipt = this.model.createPasteObject(pasteState);
			// The model returns either a paste object whose toString is this marker or a String
			// message, which the else branch shows as status.
			if (receipt.toString() == "FileExplorerPasteObject") {
				PasteObject ticket = (PasteObject) receipt;
				OverwriteDialogLauncher launcher = new OverwriteDialogLauncher(this.frame);

				boolean confirm = (Boolean) this.frame.settings.store.getValue(Option.CONFIRMPASTE);
				FileCopier task = new FileCopier(ticket, launcher, this.logger, confirm);
				// The copy runs on its own thread and the TransferFrame watches it on a second
				// one, so the event thread returns at once.
				Thread transfer = new Thread(task);
				transfer.start();
				
		    	TransferFrame watchman = new TransferFrame(task, this.panel.manager, task.settings.sourceFolder, this.model.getCurrentFolder());
				Thread watch = new Thread(watchman);
				watch.start();
				
				
				// The confirm dialog opens after both threads have started; the copier was told
				// about confirmation through its constructor.
				if (confirm) new ConfirmDialog(frame, ticket, task);
				// Reported as soon as the transfer starts, not when it ends.
				frame.setStatus(AppSettings.bundle.getString("PASTED"));

			
			} else {
				frame.setStatus((String) receipt);
			}

		}

		if (actionCommand == AppSettings.bundle.getString("BUTTONNEWFOLDER"))
		{
			FileOperationTask task = new FileOperationTask(this.frame, this.model.getCurrentFolder());
			// Waiting for the turn of an open rename or delete question must not block the
			// event thread that answers it.
			Thread work = new Thread(task::createFolder);
			work.start();
		}

		if (actionCommand == AppSettings.bundle.getString("BUTTONREFRESH"))
		{
			this.model.refresh();
			this.panel.refreshTable();
		}

		if (actionCommand == AppSettings.bundle.getString("BUTTONROOT"))
		{
			this.model.navigateTo(FileBrowser.ROOT_FOLDER);
			this.panel.refreshTable();
		}

		if (actionCommand == AppSettings.bundle.getString("BUTTONBACK"))
		{
			this.model.goBack();
			this.panel.refreshTable();
		}

		if (actionCommand == AppSettings.bundle.getString("BUTTONNEXT"))
		{
			this.model.goForward();
			this.panel.refreshTable();
		}

		if (actionCommand == AppSettings.bundle.getString("BUTTONSIZE"))
		{
			FileBrowser.noOp();
			this.panel.refreshTable();
		}

		// If the first selected row is the parent-folder entry, row 0 is deselected, so the parent
		// entry is taken to be row 0.
		if (panel.fileTable.getSelectedRows().length > 0) {
			if ((this.model.getFile(panel.fileTable.getSelectedRows()[0]).getName()).equals(AppSettings.bundle.getString("PARENTFILESTRING")))
			{
				panel.fileTable.removeRowSelectionInterval(0, 0);

			}
		}

		// Re-read after that deselection; when only the parent entry was selected, nothing below
		// runs.
		if (panel.fileTable.getSelectedRows().length > 0)
		{
			// && binds tighter than ||, so the root-folder restriction applies to copy only and
			// move is accepted at the root.
			if ( ((!(this.model.getCurrentFolder().equals(FileBrowser.ROOT_FOLDER)) && actionCommand == AppSettings.bundle.getString("BUTTONCOPY") ||
					actionCommand == AppSettings.bundle.getString("BUTTONMOVE")))) {
				this.model.startClipboard(actionCommand == AppSettings.bundle.getString("BUTTONMOVE"));
				String entryString = AppSettings.bundle.getString("ENTRY");
				if (panel.fileTable.getSelectedRows().length > 1) {
					entryString = AppSettings.bundle.getString("ENTRIES");
				}
				String fileList = " " + entryString + ": ";
				for (int i = 0; i < panel.fileTable.getSelectedRows().length; i++) {
					fileList += this.model.addNameToClipboard(panel.fileTable.getSelectedRows()[i]) + ", ";
				}
				// Drops the trailing ", "; two files a and b give " ENTRIES: a, b", shown after
				// MARKED, the verb and the count 2.
				fileList = fileList.substring(0,fileList.length() - 2);
				String command = AppSettings.bundle.getString("TOCOPY") + " ";
				if (actionCommand == AppSettings.bundle.getString("BUTTONMOVE")) {
					command = AppSettings.bundle.getString("TOMOVE") + " ";
				}
				this.frame.setStatus(AppSettings.bundle.getString("MARKED") + " " + command + panel.fileTable.getSelectedRows().length + fileList);
			}


			if (actionCommand == AppSettings.bundle.getString("BUTTONRENAME"))
			{
				// Gets the selected row indices and the model, and does the rename on a new thread
				// like delete below.
				FileOperationTask task = new FileOperationTask(this.frame, this.model.getCurrentFolder(), "rename", this.panel.fileTable.getSelectedRows(), this.model);
				Thread work = new Thread(task);
				work.start();
			}

			if (actionCommand == AppSettings.bundle.getString("BUTTONDELETE"))
			{
				FileOperationTask task = new FileOperationTask(this.frame, this.model.getCurrentFolder(), "delete", this.panel.fileTable.getSelectedRows(), this.model);
				Thread work = new Thread(task);
				work.start();
			}

            if (actionCommand == AppSettings.bundle.getString("CONVERTTEXTUNIXTOMS"))
            {
                for (int j = 0; j < panel.fileTable.getSelectedRows().length; j++) {
                	// One converter a file: a converter's thread reads the file it was last given.
                	UnixToWindowsConverter converter = new UnixToWindowsConverter(this.frame);
                	converter.convertFile(this.model.getFile(panel.fileTable.getSelectedRows()[j]));
                }
            }

            if (actionCommand == AppSettings.bundle.getString("CONVERTTEXTMSTOUNIX"))
            {
                for (int j = 0; j < panel.fileTable.getSelectedRows().length; j++) {
                	// A new converter for each file, as in the loop above.
                	new UnixToWindowsConverter(this.frame).convertFileToUnix(this.model.getFile(panel.fileTable.getSelectedRows()[j]));
                }
            }

		}

	}
}

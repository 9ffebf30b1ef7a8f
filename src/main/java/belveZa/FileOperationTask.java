/*
 * Runs file actions that each need a question dialog: creating a folder, or deleting or renaming
 * the files selected in a browser. The constructor with an operation and indices is the one that
 * run can use, because run reads browser, operation and indices. Before a dialog opens, each
 * action takes a turn through the shared busy flag in waitForTurn, and it gives the turn back when
 * it finishes. The delete and rename actions block until their dialog is answered. A cancelled
 * dialog sets abortTransfer, and no further file in the same run is processed after that.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

import app.stats.ByteTransferStats;

/* 
 * handles 
 * - file deletion
 * - file renaming
 * - create folder
 * 
 */
public final class FileOperationTask implements Runnable {

	private MainFrame          		owner;
	private ExplorerManager 		explMgr;
	private File					operationDir;

	private FileBrowser            	browser;
	private String              	operation;
	private int[] 					indices;
	private boolean  				abortTransfer = false;

	/**
	 * Static, so all tasks share it and only one question dialog is open at a time across
	 * instances. Volatile, so a waiter sees the turn given back by another task's thread.
	 */
	private static volatile boolean busy = false;
	
	boolean allFlag = false;
	
	public FileOperationTask(MainFrame owner, File currentDir) {
		this.owner 		= owner;
		this.explMgr   	= owner.controller;
		this.operationDir = currentDir;
	}
	
	public FileOperationTask(MainFrame owner, File currentDir, 
		   String operation, int[] indices,
		   FileBrowser receivingWindow) {

		this.owner 		= owner;
		this.explMgr   	= owner.controller;
		this.operationDir = currentDir;
		this.browser  	= receivingWindow;

		this.operation = operation;
		this.indices		= indices;
	}

	public void createFolder() {
		waitForTurn();
		if (!new File(operationDir.getAbsolutePath() + File.separator + AppSettings.bundle.getString("NEWFOLDERNAME")).exists()) {
			new FileActionDialog(this, explMgr, new TreeDeleter(),
				 		   operationDir, operationDir, 
						   owner, new File(operationDir.getAbsolutePath() + File.separator + AppSettings.bundle.getString("NEWFOLDERNAME")), 
						   AppSettings.bundle.getString("NEWFOLDER"), AppSettings.bundle.getString("QUESTIONNEWFOLDER"));
		} else {
			// Finds the smallest free numbered name. If the base name and the base name plus " 0"
			// both exist, the loop stops at j = 1 and proposes the base name plus " 1".
			int j = 0;
			while (new File(operationDir.getAbsolutePath() + File.separator + AppSettings.bundle.getString("NEWFOLDERNAME") + " " + j).exists()) j++;
			new FileActionDialog(this, explMgr, new TreeDeleter(),
					   operationDir, operationDir, 
					   owner, new File(operationDir.getAbsolutePath() + File.separator + AppSettings.bundle.getString("NEWFOLDERNAME") + " " + j), 
					   AppSettings.bundle.getString("NEWFOLDER"), AppSettings.bundle.getString("QUESTIONNEWFOLDER"));
		}
		busy = false;
	}

	private void delete(File currentFile) {
		
		waitForTurn();
		
		ByteTransferStats.printInline("1 allFlag = " + allFlag, this);
						
		FileActionDialog dialog = new FileActionDialog(this, explMgr, new TreeDeleter(),
							   operationDir, operationDir, 
							   owner, currentFile, 
							   AppSettings.bundle.getString("DELETE"), AppSettings.bundle.getString("QUESTIONDELETE") + " >" + currentFile.getName() + "<");

		ByteTransferStats.printInline("2 allFlag = " + allFlag, this);

		// Blocks until the dialog is answered. Its cancelled flag is copied so that run skips
		// every remaining file.
		dialog.waitUntilDone();
		abortTransfer = dialog.cancelled; 

		
		busy = false;
	}

	private void rename(File currentFile) {
		waitForTurn();

		FileActionDialog dialog = new FileActionDialog(this, explMgr, new TreeDeleter(),
							   operationDir, operationDir, 
							   owner, currentFile, 
							   AppSettings.bundle.getString("RENAME"), AppSettings.bundle.getString("QUESTIONRENAME"));

		dialog.waitUntilDone();
		abortTransfer = dialog.cancelled; 

		busy = false;
	}

	private void waitForTurn() {
		// Locking on the class makes the test and the set of busy a single step, so two tasks
		// can't both get a turn. A waiter keeps the lock while it sleeps, so other waiters queue
		// on the monitor. The turn is given back by a plain volatile write of false, which needs
		// no lock.
		synchronized(getClass()) {
			while (busy) {
				try {
					owner.setStatus(AppSettings.bundle.getString("PLEASEANSWERQUESTION"));
					Thread.sleep(125);
				} catch (InterruptedException ie) {}				
			}
			busy = true;
		}
	}

	public final void run() {
		ArrayList files = new ArrayList();
		// The File objects are taken from the browser before any dialog opens, so the indices
		// still match the listing at that moment.
		for (int i = 0; i < indices.length; i++) files.add(browser.getFile(indices[i]));
		
		if (operation == "delete") {  
			allFlag = false; 
			for (int i = 0; i < indices.length; i++) if (! abortTransfer) delete((File)files.get(i));  
		}
		if (operation == "rename") {  
			allFlag = false; 
			for (int i = 0; i < indices.length; i++) if (! abortTransfer) rename((File)files.get(i));  
		}
	}	
}

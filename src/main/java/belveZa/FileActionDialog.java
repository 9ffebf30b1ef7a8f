/*
 * Asks the user about one rename, new-folder or delete step on a target file, in a small
 * always-on-top frame, and then performs it. If the owning FileOperationTask has allFlag set, the
 * constructor runs the step at once without showing anything. Otherwise the frame is shown and a
 * caller polls waitUntilDone until done becomes false. That happens after a button, Enter in the
 * name field, or the close box. performOperation chooses the step by the operation string, reports
 * through the main frame's status line and refreshes the frames for the parent and source
 * directories.
 */
package belveZa;

import app.stats.ByteTransferStats;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public final class FileActionDialog extends JFrame implements ActionListener {

	private File target;
	private JTextField nameField;
	private ExplorerManager controller;
    private File parentDir;
    private File sourceDir;
    private String operation;
    private MainFrame parentFrame;
    private TreeDeleter deleter;
    /**
     * Volatile because the event thread clears it while waitUntilDone may be polling it from a
     * worker thread.
     */
    public volatile boolean done = true;
	private FileOperationTask owner;
    public boolean cancelled = false;
    private FileActionDialog treeDialog;
    
	public FileActionDialog(FileOperationTask owner, ExplorerManager controller, TreeDeleter deleter, File parentDir, File sourceDir, MainFrame parent, File target, String operation, String question) {
		this.owner = owner;
		this.controller = controller;
        this.deleter = deleter;
		this.parentFrame = parent;
        this.parentDir = parentDir;
        this.sourceDir = sourceDir;
		this.target = target;
		this.operation = operation;
		Rectangle bounds = this.parentFrame.getBounds();
		// Placed 15 px inside the parent frame, 30 px narrower, and 120 px high.
		setBounds(bounds.x + 15, bounds.y + 15, bounds.width - 30, 120);
		setTitle(operation + ": " + target.getAbsolutePath());
		add(new JLabel(question), BorderLayout.NORTH);
		this.nameField = new JTextField(target.getName());
		// Enter in the field fires actionPerformed with the field's text as command, which matches
		// no button, so it performs the operation like OK.
		this.nameField.addActionListener(this);
		this.nameField.selectAll();
		// Delete questions show no name field, though performOperation still reads it for rename
		// and new folder.
		if (operation != AppSettings.bundle.getString("DELETE") && operation != AppSettings.bundle.getString("DELETETREE")) {
			add(this.nameField, BorderLayout.CENTER);
		}			
		JPanel buttonLine = new JPanel();
		buttonLine.setLayout(new GridLayout());
		JButton okButton = new JButton(AppSettings.bundle.getString("OKBUTTON"));
		okButton.addActionListener(this);
		buttonLine.add(okButton);
		JButton allButton = new JButton(AppSettings.bundle.getString("ALLBUTTON"));
		allButton.addActionListener(this);
		// Rename and new folder get only OK and Cancel.
		if (operation != AppSettings.bundle.getString("RENAME") && operation != AppSettings.bundle.getString("NEWFOLDER")) {
		    buttonLine.add(allButton);
		}
        JButton cancelButton = new JButton(AppSettings.bundle.getString("CANCELBUTTON"));
        cancelButton.addActionListener(this);
        buttonLine.add(cancelButton);
        add(buttonLine, BorderLayout.SOUTH);
        // Closing is handled by the DialogWindowAdapter added at the end of the constructor.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setAlwaysOnTop(true);
        setIconImage(ResourceUtil.loadImage("/BelveZaUtil.gif", this));
        // With allFlag set the step runs synchronously and done ends false, so waitUntilDone only
        // waits for a nested tree dialog, which also sees allFlag and runs at once.
        if (owner.allFlag) {
        	this.done = true;

        	performOperation();
        	this.done = false;
        } else {
        	// setVisible does not block on a JFrame; done stays true so the polling caller keeps
        	// waiting for an answer.
        	this.setVisible(true);
            this.done = true;
        
        }
        this.addWindowListener(new DialogWindowAdapter(this));

    }
	
	@Override
	public final void actionPerformed(ActionEvent event) {

        String option = event.getActionCommand();

        // Cancel performs nothing; the dialog is still disposed and done cleared below.
        if (option == AppSettings.bundle.getString("CANCELBUTTON")) {
        	cancelled = true;
		} else if (option == AppSettings.bundle.getString("ALLBUTTON")) {
			// Setting the owner's flag makes every later dialog of the same task run without
			// asking.
			owner.allFlag = true;
            ByteTransferStats.printInline("setting allFlag",this);
			this.performOperation();
			done = false;
		} else {
			this.performOperation();
		}
        this.dispose();
        this.done = false;
	}

	private void performOperation() 
	{
		File nameFile;
		if (this.operation == AppSettings.bundle.getString("RENAME")) {
			// The new name is resolved in the target's parent directory, and an existing file of
			// that name is rejected before renameTo.
			nameFile = new File(this.target.getParent() + File.separator + this.nameField.getText());
			if (nameFile.exists()) {
				this.parentFrame.setStatus(AppSettings.bundle.getString("ERRORRENAMEFILENAMEALREADYUSED"));
			} else {
				if (!target.renameTo(new File(this.target.getParent() + File.separator + this.nameField.getText()))) {
					this.parentFrame.setStatus(AppSettings.bundle.getString("ERRORRENAMEGENERALERROR"));
				} else {
					this.parentFrame.setStatus(AppSettings.bundle.getString("RENAMEOK"));
				}
			}
		}

		if (this.operation == AppSettings.bundle.getString("NEWFOLDER")) {
			nameFile = new File(this.target.getParent() + File.separator + this.nameField.getText());
			if (!nameFile.mkdir()) {
				this.parentFrame.setStatus(AppSettings.bundle.getString("ERRORNEWFOLDERGENERALERROR"));
			} else {
				this.parentFrame.setStatus(AppSettings.bundle.getString("NEWFOLDEROK"));
			}
		}

		if (this.operation == AppSettings.bundle.getString("DELETE")) {
			// listFiles gives null for a plain file, so only a directory with at least one child
			// moves on to the tree question; files and empty directories go straight to delete().
			File[] children = this.target.listFiles();
			if (this.target.isDirectory() &&
			 (children != null && children.length > 0)) {
				// Kept in treeDialog so waitUntilDone also waits for this nested question.
				this.treeDialog = new FileActionDialog(this.owner, this.controller, this.deleter, this.parentDir, this.sourceDir, this.parentFrame, this.target, AppSettings.bundle.getString("DELETETREE"), AppSettings.bundle.getString("QUESTIONDELETETREE") + "\u201E" + this.target.getName() + "\u201D");
			} else {
				if (!target.delete()) {
					this.parentFrame.setStatus(AppSettings.bundle.getString("ERRORDELETEGENERALERROR"));
				} else {
					this.parentFrame.setStatus(AppSettings.bundle.getString("DELETEOK"));
				}
			}
		}

		if (this.operation == AppSettings.bundle.getString("DELETETREE")) {
			if (!this.deleter.deleteTree(this.target)) {
				this.parentFrame.setStatus(AppSettings.bundle.getString("ERRORDELETEGENERALERROR"));
			} else {
				this.parentFrame.setStatus(AppSettings.bundle.getString("DELETEOK"));
			}
		}
		// Runs after every branch, including failures and a delete that only opened the tree
		// question.
		this.controller.refreshFrames(this.parentDir, this.sourceDir);
	}

	/**
	 * Polls every 100 ms until a button or close clears done, and that of the tree-delete question
	 * this step opened; interrupts are ignored.
	 */
	public final void waitUntilDone() {
		while (this.done || (this.treeDialog != null && this.treeDialog.done)) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {}
		}
	}
}

/*
 * Shows an always-on-top window over the owner that asks the user to confirm copying or moving the
 * selected files from the source folder to the destination folder. Its button handler and its
 * close listener release a FileCopier that is polling waitingForConfirm. Both can also set that
 * copier's cancelled flag, so its run() returns before any copying starts. Ticking the checkbox
 * switches off the owner's paste-confirmation menu item.
 */
package belveZa;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public final class ConfirmDialog extends JFrame implements ActionListener, Runnable {
	private MainFrame owner;
	private FileCopier transfer;
	private JCheckBox doNotAskBox;

	public ConfirmDialog(MainFrame owner, PasteObject settings, FileCopier transfer) {
		super();
		this.owner = owner;
		this.transfer = transfer;
		Rectangle rect = owner.getBounds();
		setIconImage(ResourceUtil.loadImage("/BelveZaTransfer2.gif", this));
		// Places the window 15 px in from the owner's top-left corner and makes it 30 px narrower,
		// so it sits centred horizontally; the height is fixed. For example, an owner at (100,50)
		// that is 800 wide gives a window at (115,65) of 770 by 120.
		setBounds(rect.x + 15, rect.y + 15, rect.width - 30, 120);
		String verb = AppSettings.bundle.getString("BUTTONCOPY");
		if (settings.cut)
			verb = AppSettings.bundle.getString("BUTTONMOVE");
		setTitle(verb + ": " + AppSettings.bundle.getString("CONFIRMTRANSFEROF") + " ");
		String confirmationString = verb + ": " + AppSettings.bundle.getString("CONFIRMTRANSFEROF") + " "
				+ settings.sourceFolder.getAbsolutePath() + File.separator + "["
				+ AppSettings.bundle.getString("FILES") + "] -> "
				+ settings.destinationFolder.getAbsolutePath();
		add(new JLabel(confirmationString), "North");
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new java.awt.GridLayout());
		JButton okButton = new JButton(AppSettings.bundle.getString("OKBUTTON"));
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		JButton confirmAllButton = new JButton(AppSettings.bundle.getString("ALLBUTTON"));
		confirmAllButton.addActionListener(this);
		JButton cancelButton = new JButton(AppSettings.bundle.getString("CANCELBUTTON"));
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		add(buttonPanel, "Center");
		doNotAskBox = new JCheckBox(AppSettings.bundle.getString("DONOTASKAGAIN"));
		doNotAskBox.setSelected(false);
		add(doNotAskBox, "South");
		// The close button does nothing on its own; the listener added below cancels the transfer
		// and disposes the window.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		setVisible(true);
		addWindowListener(new ConfirmWindowListener(this, transfer));
	}

	public final void run() {
	}

	public final void actionPerformed(ActionEvent event) {
		String option = event.getActionCommand();
		// Sets cancelled only when the action command is the same String object as the bundle's
		// cancel label (== comparison).
		if (option == AppSettings.bundle.getString("CANCELBUTTON"))
			transfer.cancelled = true;
		if (doNotAskBox.isSelected()) {
			MainFrame owner = this.owner;
			Option key = Option.CONFIRMPASTE;
			// clicking the menu item switches the paste confirmation off
			JCheckBoxMenuItem itemToSwitch = (JCheckBoxMenuItem) owner.menuItems.get(key);
			// The isSelected guard makes the click only ever turn the option off, never back on.
			if (itemToSwitch.isSelected())
				itemToSwitch.doClick();
		}
		dispose();
		// cancelled is set before this flag is cleared, so run() already sees it when it leaves
		// its wait loop.
		transfer.waitingForConfirm = false;
	}
}

/*
 * Builds one file explorer window on the main desktop, with an address field on top, a toolbar and
 * a command menu, a bookmarks menu and a scrolling file table. Every toolbar button, command item,
 * tools item and the add-bookmark item goes to one shared FileActionListener. Navigation goes
 * through the FileBrowser, and refreshTable then rebuilds the whole table and updates the address
 * field and title. Closing removes the frame and its browser from the ExplorerManager, and each
 * activation reloads the bookmarks. Right-clicking the address field offers to paste clipboard
 * text as a path and go there.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import app.stats.ByteTransferStats;

final class ExplorerFrame extends JInternalFrame implements ActionListener, MouseListener, InternalFrameListener {
	/**
	 * Each command menu item is named with its index here as text, while each toolbar button is
	 * named with the label itself.
	 */
	private static String[] BUTTON_LABELS = { AppSettings.bundle.getString("COPYCLIPBOARDHERE"),
			AppSettings.bundle.getString("MOVECLIPBOARDHERE"), AppSettings.bundle.getString("BUTTONCOPY"),
			AppSettings.bundle.getString("BUTTONMOVE"), AppSettings.bundle.getString("BUTTONPASTE"),
			AppSettings.bundle.getString("BUTTONRENAME"), AppSettings.bundle.getString("BUTTONDELETE"),
			AppSettings.bundle.getString("BUTTONNEWFOLDER"), AppSettings.bundle.getString("BUTTONROOT"),
			AppSettings.bundle.getString("BUTTONREFRESH"), AppSettings.bundle.getString("BUTTONBACK"),
			AppSettings.bundle.getString("BUTTONNEXT") };
	private JTextField addressField;
	private JScrollPane scrollPane;
	/**
	 * Stays null until the first refreshTable, and each refresh replaces it with a new JTable.
	 */
	JTable fileTable = null;
	FileBrowser browser;
	private ActionListener menuListener;
	ExplorerManager manager;
	boolean iconified = false;
	private JMenu explorerMenu, toolsMenu, bookmarksMenu;
	/**
	 * The tools items are named "0" and "1" after their index in this array.
	 */
	private static String[] CONVERT_LABELS = { AppSettings.bundle.getString("CONVERTTEXTUNIXTOMS"),
			AppSettings.bundle.getString("CONVERTTEXTMSTOUNIX") };

	ExplorerFrame(ExplorerManager iManager, FileBrowser iBrowser, MainFrame app, int x, int y, int width, int height,
			ByteTransferStats iLogger) {
		super(AppSettings.bundle.getString("EXPLORER"), true, true);
		manager = iManager;
		browser = iBrowser;
		// The icon is scaled to 16 by 16 pixels on every platform except Windows.
		ImageIcon icon = new ImageIcon(ResourceUtil.getResourceUrl("/BelveZa.gif", this));
		if (!ResourceUtil.isWindows) {
			Image image = icon.getImage();
			Image newimg = image.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
			icon = new ImageIcon(newimg);
		}
		this.setFrameIcon(icon);
		setBounds(x, y, width, height);
		setIconifiable(true);
		setMaximizable(true);
		addressField = new JTextField(255);
		this.add(addressField, BorderLayout.NORTH);
		addressField.addActionListener(this);
		addressField.addMouseListener(this);
		explorerMenu = new JMenu(AppSettings.bundle.getString("EXPLORERMENU"));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(explorerMenu);
		toolsMenu = new JMenu(AppSettings.bundle.getString("TOOLS"));
		explorerMenu.add(toolsMenu);
		// This one listener instance serves the tools items, the command items, the toolbar
		// buttons and the add-bookmark item.
		menuListener = new FileActionListener(browser, this, app, iLogger);
		for (int i = 0; i < CONVERT_LABELS.length; i++) {
			JMenuItem item = new JMenuItem(CONVERT_LABELS[i]);
			item.setName(i + "");
			item.addActionListener(menuListener);
			toolsMenu.add(item);
		}
		bookmarksMenu = new JMenu(AppSettings.bundle.getString("BOOKMARKS"));
		explorerMenu.add(bookmarksMenu);
		// Must run after menuListener is set, because the add-bookmark item is given menuListener.
		rebuildBookmarks();
		JMenu commandMenu = new JMenu(AppSettings.bundle.getString("COMMANDMENU"));
		explorerMenu.add(commandMenu);
		Container toolBar = new Container();
		toolBar.setLayout(new FlowLayout());
		// The menu bar sits inside the toolbar container rather than in the frame's own menu bar
		// slot.
		toolBar.add(menuBar);
		JButton[] buttons = new JButton[BUTTON_LABELS.length];
		for (int i = 0; i < BUTTON_LABELS.length; i++) {
			JMenuItem item = new JMenuItem(BUTTON_LABELS[i]);
			item.setName(i + "");
			item.addActionListener(menuListener);
			commandMenu.add(item);
			buttons[i] = new JButton(BUTTON_LABELS[i]);
			buttons[i].setName(BUTTON_LABELS[i]);
			toolBar.add(buttons[i]);
			buttons[i].addActionListener(menuListener);
		}
		GridBagConstraints constraints = createConstraints(0, 0, 1, 1);
		constraints.anchor = java.awt.GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.weightx = 100;
		constraints.weighty = 100;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		Container contentPane = new Container();
		GridBagLayout gridbag = new GridBagLayout();
		gridbag.setConstraints(toolBar, constraints);
		contentPane.setLayout(gridbag);
		contentPane.add(toolBar);
		constraints = createConstraints(0, 1, 1, 2);
		constraints.anchor = java.awt.GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 100;
		// Row 1 gets weight 800 against the toolbar's 100, so the table takes most of any extra
		// height.
		constraints.weighty = 800;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		scrollPane = new JScrollPane();
		gridbag.setConstraints(scrollPane, constraints);
		contentPane.add(scrollPane);
		this.add(contentPane, BorderLayout.CENTER);
		// scrollPane must exist before this call, because refreshTable puts the new table into it.
		refreshTable();
		// Closing is handled by internalFrameClosing, which unregisters the frame from the manager
		// before disposing it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(this);
		addPropertyChangeListener(new MaximizeListener(this, app));
	}

	/**
	 * Reloads the list from the manager, clears the menu and adds one item per bookmark, each with
	 * its own BookmarkListener. The add-bookmark item is always appended last, so an empty list
	 * leaves only that item.
	 */
	private void rebuildBookmarks() {
		manager.loadBookmarks();
		bookmarksMenu.removeAll();
		if (manager.bookmarks.size() > 0) {
			for (int i = 0; i < manager.bookmarks.size(); i++) {
				JMenuItem menuItem = new JMenuItem((String) manager.bookmarks.get(i));
				bookmarksMenu.add(menuItem);
				menuItem.addActionListener(new BookmarkListener(this));
			}
		}
		JMenuItem menuItem = new JMenuItem(AppSettings.bundle.getString("ADDBOOKMARK"));
		bookmarksMenu.add(menuItem);
		menuItem.addActionListener(menuListener);
	}

	/**
	 * The address field always gets the full path. With onlyName, a path such as "/home/user/docs"
	 * gives the title "docs", while a path ending in the separator, such as "C:\", keeps the full
	 * path as title.
	 */
	private void updateTitle(boolean onlyName) {
		String path = browser.getCurrentFolder().toString();
		addressField.setText(path);
		if (onlyName && path.lastIndexOf(File.separator) < path.length() - 1)
			this.setTitle(path.substring(path.lastIndexOf(File.separator) + 1));
		else
			this.setTitle(path);
	}

	/**
	 * Saves the selected names from column 0 of the old table, then builds one row of name, size
	 * and date per browser entry. It keeps the widths of the first two columns (150 and 10 on the
	 * first call), creates a new model and table, and reselects every row whose name matches a
	 * saved one. Finally it attaches a mouse adapter bound to the new table, shows the table and
	 * sets the full path as title.
	 */
	public final void refreshTable() {
		String[] saveSelected = null;
		if (fileTable != null) {
			saveSelected = new String[fileTable.getSelectedRows().length];
			for (int i = 0; i < fileTable.getSelectedRows().length; i++)
				saveSelected[i] = (String) fileTable.getModel().getValueAt(fileTable.getSelectedRows()[i], 0);
		}
		String data[][] = new String[browser.getFileCount()][3];
		for (int i = 0; i < browser.getFileCount(); i++) {
			data[i][0] = browser.getDisplayName(i);
			data[i][1] = browser.getSizeText(i);
			data[i][2] = browser.getDateText(i);
		}
		int columnWidth0 = 150;
		int columnWidth1 = 10;
		if (fileTable != null) {
			columnWidth0 = fileTable.getColumnModel().getColumn(0).getPreferredWidth();
			columnWidth1 = fileTable.getColumnModel().getColumn(1).getPreferredWidth();
		}
		FileTableModel tableModel = new FileTableModel(data);
		// Passing null as the column model lets JTable build its default columns from the model.
		fileTable = new JTable(tableModel, null);
		// Every saved name is compared with every row, so duplicate names are all reselected.
		if (fileTable != null && saveSelected != null) {
			for (int i = 0; i < saveSelected.length; i++)
				for (int j = 0; j < fileTable.getRowCount(); j++)
					if (fileTable.getValueAt(j, 0).equals(saveSelected[i]))
						fileTable.addRowSelectionInterval(j, j);
		}
		// The adapter holds this table instance, so each new table gets its own adapter.
		fileTable.addMouseListener(new FileTableMouseAdapter(browser, this, fileTable));
		scrollPane.setViewportView(fileTable);
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(columnWidth0);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(columnWidth1);
		updateTitle(false);
	}

	/**
	 * Returns constraints for column 0, one cell wide, in row y spanning height rows, with no
	 * fill; callers then set anchor, fill and weights.
	 */
	private static GridBagConstraints createConstraints(int x, int y, int width, int height) {
		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx = 0;
		gridBagConstraint.gridy = y;
		gridBagConstraint.gridwidth = 1;
		gridBagConstraint.gridheight = height;
		gridBagConstraint.fill = GridBagConstraints.NONE;
		return gridBagConstraint;
	}

	/**
	 * Reached both by Enter in the address field and by the popup's paste-and-go item. For the
	 * popup, clipboard text replaces the field's text before navigating to whatever the field
	 * holds.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(AppSettings.bundle.getString("PASTEANDGO"))) addressField.setText(readClipboardText());
		browser.navigateTo(new File(addressField.getText()));
		refreshTable();
	}

	/**
	 * Removing the browser and the frame together keeps the manager's two lists aligned by index.
	 */
	public final void internalFrameClosing(InternalFrameEvent e) {
		manager.browsers.remove(browser);
		manager.frames.remove(this);
		dispose();
	}

	/**
	 * A minimized frame shows only the last path segment as title.
	 */
	public final void internalFrameIconified(InternalFrameEvent e) {
		updateTitle(true);
		iconified = true;
	}

	public final void internalFrameDeiconified(InternalFrameEvent e) {
		updateTitle(false);
		iconified = false;
	}

	public final void internalFrameOpened(InternalFrameEvent e) {
	}

	public final void internalFrameClosed(InternalFrameEvent e) {
	}

	/**
	 * Rebuilt on every activation so bookmarks added from another frame appear here.
	 */
	public final void internalFrameActivated(InternalFrameEvent e) {
		rebuildBookmarks();
	}

	public final void internalFrameDeactivated(InternalFrameEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	/**
	 * Which mouse event is the popup trigger depends on the platform, so all three handlers check
	 * it.
	 */
	public final void mouseClicked(MouseEvent e) {
		showPopupMenu(e);
	}

	public final void mousePressed(MouseEvent e) {
		showPopupMenu(e);
	}

	public final void mouseReleased(MouseEvent e) {
		showPopupMenu(e);
	}

	/**
	 * The popup appears only when the clipboard holds text.
	 */
	private void showPopupMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			if (readClipboardText() != null) {
				JPopupMenu popupMenu = new JPopupMenu();
				JMenuItem menuItem = new JMenuItem(AppSettings.bundle.getString("PASTEANDGO"));
				menuItem.addActionListener(this);
				popupMenu.add(menuItem);
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Returns null when the clipboard is empty, has no string flavor, or reading it throws.
	 */
	private static String readClipboardText() {
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		try {
			if ((t != null) && (t.isDataFlavorSupported(DataFlavor.stringFlavor)))
				return (String) t.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public final void refreshBookmarks() {
		rebuildBookmarks();
	}
}

/*
 * Drives the whole program through its Swing windows. Each test lays out files in a temporary
 * folder with the TestHome helpers and starts the explorers. It then clicks buttons found by their
 * bundle texts and answers each dialog as it appears, before checking the files, the settings file
 * and the status labels. Clicks and table work run on the event dispatch thread through onEdt, and
 * waitFor polls for results that arrive later, so each step sees what the step before it left.
 * Settings and texts are static and shared, so each test repoints them with create or its own
 * temporary user home.
 */
package belveZa;

import static belveZa.TestHome.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import app.debug.DebugFlags;

/**
 * One test a job, through the windows and classes as the program joins them.
 */
public class JobsTest {

	/**
	 * Runs after every test, failed ones included, so no dialog or explorer from one test is still
	 * open when the next starts.
	 */
	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	/**
	 * The table is refreshed in the same event-thread task as the navigation, so its rows already
	 * belong to the new folder when onEdt returns.
	 */
	static void open(ExplorerFrame f, File folder) throws Exception {
		onEdt(() -> {
			f.browser.navigateTo(folder);
			f.refreshTable();
		});
	}

	/**
	 * Matching is exact and case-sensitive on the first column; names missing from the table are
	 * skipped, and the previous selection is cleared first.
	 */
	static void select(ExplorerFrame f, String... names) throws Exception {
		onEdt(() -> {
			f.fileTable.clearSelection();
			for (int row = 0; row < f.fileTable.getRowCount(); row++)
				if (Arrays.asList(names).contains(f.fileTable.getValueAt(row, 0))) f.fileTable.addRowSelectionInterval(row, row);
		});
	}

	/**
	 * The transfer window switching to DISPOSE_ON_CLOSE is taken as the sign that the transfer
	 * ended; the window is then disposed and returned so its transfer fields can still be read.
	 */
	static TransferFrame transferEnded() {
		TransferFrame transfer = window(TransferFrame.class, null);
		waitFor("end of the transfer", () -> transfer.getDefaultCloseOperation() == JFrame.DISPOSE_ON_CLOSE);
		transfer.dispose();
		return transfer;
	}

	@Test
	public void startOpensTheMainWindowWithTwoExplorers() throws Exception {
		// Uses its own temporary user home rather than create, because this start goes through
		// BelveZa.main and finds its settings in the .BelveZa folder under that home.
		File user = Files.createTempDirectory("belveZaUser").toFile();
		File settings = folder(user, ".BelveZa");
		// the marker of the licence accepted at an earlier start, and the language chosen then
		write(settings, "SysDeployN.xgt", "ok");
		write(settings, "BelveZa.ini", "# BelveZa\r\nlang             = en\r\ncountry          = US\r\n");
		String userHome = System.getProperty("user.home");
		// user.home is swapped only around main and restored in finally, so a failing start does
		// not leave later tests pointed at this folder.
		System.setProperty("user.home", user.getPath());
		try {
			BelveZa.main(new String[0]);
		} finally {
			System.setProperty("user.home", userHome);
		}
		// The main window should hold two internal explorer frames, and the controller should list
		// the same two.
		MainFrame main = window(MainFrame.class, "BelveZa");
		assertEquals(2, main.desktop.getAllFrames().length);
		assertEquals(2, main.controller.frames.size());
		assertTrue(DebugFlags.quiet);
	}

	@Test
	public void languageIsSavedClearedByTheMenuAndGermanLoads() throws Exception {
		File home = create();
		LanguageDialog dialog = new LanguageDialog();
		onEdt(() -> dialog.setVisible(true));
		onEdt(button(dialog.getContentPane(), "Deutsch")::doClick);
		onEdt(button(dialog.getContentPane(), "OK")::doClick);
		// waitForChoice reports true once OK was pressed, and Deutsch is expected to store the
		// pair de and AT.
		assertTrue(dialog.waitForChoice());
		assertEquals("de", IniSettings.getString("lang", "bla"));
		assertEquals("AT", IniSettings.getString("country", "BLA"));

		ExplorerManager manager = start(home);
		// The Language menu item clears the stored language, presumably so that the next start
		// asks again.
		onEdt(button(mainFrame(manager).getContentPane(), "Language")::doClick);
		assertEquals("", IniSettings.getString("lang", "bla"));
		assertEquals("", IniSettings.getString("lang", "bla"));
		// Setting the key twice still leaves one "lang " line, so a key's line is replaced rather
		// than appended.
		assertEquals(1, Files.readAllLines(new File(home, "BelveZa.ini").toPath()).stream().filter(l -> l.startsWith("lang ")).count());

		ResourceBundle german = ResourceBundle.getBundle("belveZa.Text", new Locale("de", "AT"));
		assertEquals("Kopieren", german.getString("BUTTONCOPY"));
		Properties english = new Properties(), own = new Properties();
		try (InputStream en = getClass().getResourceAsStream("/belveZa/Text.properties");
				InputStream de = getClass().getResourceAsStream("/belveZa/Text_de.properties")) {
			english.load(en);
			own.load(de);
		}
		// Equal key sets mean every English text has a German counterpart and no German key is
		// left over.
		assertEquals(english.keySet(), own.keySet());
	}

	@Test
	public void explorerListsOpensGoesBackAndForwardShowsDrivesAndFollowsTypedPath() throws Exception {
		File home = create();
		File dir = folder(home, "browse");
		folder(dir, "Zeta");
		folder(dir, "alpha");
		write(dir, "b.txt", "12345");
		// 2600 NUL characters give 2600 bytes in ISO-8859-1; 2600/1024 is about 2.5, expected as
		// "2KB", while b.txt's 5 bytes show as "5B".
		write(dir, "A.txt", new String(new char[2600]));
		ExplorerFrame f = start(home).frames.get(0);
		// The address field is the first component of the content pane; posting an action event
		// there acts like pressing Enter after typing a path.
		JTextField address = (JTextField) f.getContentPane().getComponent(0);
		onEdt(() -> {
			address.setText(dir.getPath());
			address.postActionEvent();
		});
		// ".." comes first, then folders, then files, each group sorted ignoring case, so "alpha"
		// comes before "Zeta" and "A.txt" before "b.txt".
		String[][] rows = { { "..", "" }, { "alpha", "(DIR)" }, { "Zeta", "(DIR)" }, { "A.txt", "2KB" }, { "b.txt", "5B" } };
		assertEquals(rows.length, f.fileTable.getRowCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], f.fileTable.getValueAt(i, 0));
			assertEquals(rows[i][1], f.fileTable.getValueAt(i, 1));
			assertNotEquals("", f.fileTable.getValueAt(i, 2));
		}
		// A double click (click count 2) on row 1 opens alpha; inside alpha, row 0 is "..", which
		// leads back up to dir.
		for (int row : new int[] { 1, 0 }) {
			Rectangle cell = f.fileTable.getCellRect(row, 0, true);
			onEdt(() -> f.fileTable.dispatchEvent(new MouseEvent(f.fileTable, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1)));
			assertEquals(row == 1 ? new File(dir, "alpha") : dir, f.browser.getCurrentFolder());
		}
		// The history is dir, alpha, dir, so Back lands on alpha and Next returns to dir.
		click(f, "BUTTONBACK");
		assertEquals(new File(dir, "alpha"), f.browser.getCurrentFolder());
		click(f, "BUTTONNEXT");
		assertEquals(dir, f.browser.getCurrentFolder());
		click(f, "BUTTONROOT");
		// The drives view is the ROOT_FOLDER object itself, with one row per file system root.
		assertSame(FileBrowser.ROOT_FOLDER, f.browser.getCurrentFolder());
		assertEquals(File.listRoots().length, f.fileTable.getRowCount());
	}

	@Test
	public void addBookmarkStoresTheFolderAndItsItemOpensIt() throws Exception {
		File home = create();
		// The umlaut checks that a non-ASCII path survives being stored as a bookmark.
		File dir = folder(home, "märked");
		ExplorerFrame f = start(home).frames.get(0);
		open(f, dir);
		click(f, "ADDBOOKMARK");
		assertEquals(Arrays.asList(dir.getAbsolutePath()), IniSettings.loadBookmarks());
		click(f, "BUTTONROOT");
		// The bookmark item's text is the folder's absolute path, and clicking it from the drives
		// view opens that folder.
		onEdt(button(f.getContentPane(), dir.getAbsolutePath())::doClick);
		assertEquals(dir, f.browser.getCurrentFolder());
	}

	@Test
	public void newExplorerAndTheThreeArrangements() throws Exception {
		ExplorerManager manager = start(create());
		MainFrame main = mainFrame(manager);
		click(main, "BUTTONNEWEXPLORER");
		assertEquals(3, manager.frames.size());
		// The arrangements fill the main window's width minus 16 and the desktop height minus 30,
		// with integer division: at width 900 the horizontal columns start at x 0, 300 and 600,
		// each 300 wide.
		int width = main.getWidth() - 16, height = main.desktop.getHeight() - 30;
		click(main, "BUTTONHORIZONTAL");
		for (int i = 0; i < 3; i++)
			assertEquals(new Rectangle(i * width / 3, 0, width / 3, height), manager.frames.get(i).getBounds());
		click(main, "BUTTONVERTICAL");
		for (int i = 0; i < 3; i++)
			assertEquals(new Rectangle(0, i * height / 3, width, height / 3), manager.frames.get(i).getBounds());
		click(main, "BUTTONCASCADED");
		// Cascading shifts each frame by 30 on both axes and shrinks it by 60 in each direction.
		for (int i = 0; i < 3; i++)
			assertEquals(new Rectangle(i * 30, i * 30, width - 60, height - 60), manager.frames.get(i).getBounds());
	}

	@Test
	public void newFolderIsNamedFromTheBundleAndNumberedWhenTaken() throws Exception {
		File home = create();
		File dir = folder(home, "new");
		write(dir, "r.txt", "r");
		ExplorerManager manager = start(home);
		ExplorerFrame f = manager.frames.get(0);
		open(f, dir);
		// a new folder asked for while a rename question is open waits for its turn
		select(f, "r.txt");
		click(f, "BUTTONRENAME");
		FileActionDialog rename = window(FileActionDialog.class, text("RENAME"));
		click(f, "BUTTONNEWFOLDER");
		// While the rename question is open, the new-folder request only shows the "please answer"
		// status in the main window until that question is closed.
		waitFor("the turn", () -> shows(mainFrame(manager), text("PLEASEANSWERQUESTION")));
		answer(rename, "CANCELBUTTON");
		// The first pass answers the waiting new-folder dialog and creates "New folder". The
		// second asks again; that name is now taken, so " 0" is added.
		for (String name : new String[] { "New folder", "New folder 0" }) {
			if (name.endsWith("0")) click(f, "BUTTONNEWFOLDER");
			answer(window(FileActionDialog.class, text("NEWFOLDER")), "OKBUTTON");
			assertTrue(new File(dir, name).isDirectory());
		}
	}

	@Test
	public void renameRenamesAndRefusesAUsedName() throws Exception {
		File home = create();
		File dir = folder(home, "rename");
		write(dir, "a.txt", "a");
		write(dir, "b.txt", "b");
		ExplorerManager manager = start(home);
		ExplorerFrame f = manager.frames.get(0);
		open(f, dir);
		// The first step renames a.txt to c.txt; the second tries to rename c.txt to the existing
		// b.txt and must be refused with its own status text.
		for (String[] step : new String[][] { { "a.txt", "c.txt", "RENAMEOK" }, { "c.txt", "b.txt", "ERRORRENAMEFILENAMEALREADYUSED" } }) {
			select(f, step[0]);
			click(f, "BUTTONRENAME");
			FileActionDialog dialog = window(FileActionDialog.class, text("RENAME"));
			// The name field is component 1 of the rename dialog's content pane.
			onEdt(() -> ((JTextField) dialog.getContentPane().getComponent(1)).setText(step[1]));
			answer(dialog, "OKBUTTON");
			assertTrue(shows(mainFrame(manager), text(step[2])));
		}
		assertEquals(Arrays.asList("b.txt", "c.txt"), Arrays.asList(dir.list()).stream().sorted().toList());
		// c.txt keeping a.txt's content shows that the first step renamed the file and did not
		// recreate it.
		assertEquals("a", read(new File(dir, "c.txt")));
	}

	@Test
	public void deleteRemovesFilesAndANonEmptyFolderThroughTheTreeStep() throws Exception {
		File home = create();
		File dir = folder(home, "delete");
		File full = folder(dir, "full");
		write(folder(full, "inner"), "deep.txt", "deep");
		write(dir, "x.txt", "x");
		ExplorerFrame f = start(home).frames.get(0);
		open(f, dir);
		select(f, "full", "x.txt");
		// One question comes per selected item, in table order: the folder "full" first, then its
		// extra delete-tree question because it is not empty, then x.txt.
		click(f, "BUTTONDELETE");
		answer(window(FileActionDialog.class, text("DELETE") + ": " + full.getAbsolutePath()), "OKBUTTON");
		answer(window(FileActionDialog.class, text("DELETETREE") + ": "), "OKBUTTON");
		answer(window(FileActionDialog.class, text("DELETE") + ": " + new File(dir, "x.txt").getAbsolutePath()), "OKBUTTON");
		assertEquals(0, dir.list().length);
	}

	@Test
	public void copyMoveAndOverwriteBetweenTwoExplorers() throws Exception {
		File home = create();
		File src = folder(home, "src"), dst = folder(home, "dst");
		File tree = folder(src, "tree");
		write(folder(tree, "sub"), "deep.txt", "deep");
		write(tree, "t.txt", "tree file");
		write(src, "a.txt", "aaaa");
		write(src, "m.txt", "move me");
		write(dst, "a.txt", "old");
		ExplorerManager manager = start(home);
		ExplorerFrame from = manager.frames.get(0), to = manager.frames.get(1);
		open(from, src);
		open(to, dst);

		select(from, "tree", "a.txt");
		click(from, "BUTTONCOPY");
		click(to, "BUTTONPASTE");
		// While the paste confirmation waits, the main window's last-modified check box is
		// clicked.
		ConfirmDialog confirm = window(ConfirmDialog.class, null);
		// an option changed while the paste waits leaves the paste's own options as they were
		onEdt(button(mainFrame(manager).getContentPane(), Option.LASTMODIFIED.getLabel())::doClick);
		answer(confirm, "OKBUTTON");
		// dst already holds an a.txt, so the overwrite question appears and YES replaces "old"
		// with "aaaa".
		answer(window(OverwriteDialog.class, text("OVERWRITE")), "YES");
		TransferFrame copy = transferEnded();
		assertTrue(copy.transfer.finished);
		// The paste still carries true for last-modified after the check box was clicked, so it
		// holds its own option values.
		assertEquals(true, copy.transfer.settings.options.getValue(Option.LASTMODIFIED));
		// Only files are counted: deep.txt, t.txt and a.txt make 3, and the folders tree and sub
		// add nothing.
		assertEquals(3, copy.transfer.fileList.found.size());
		assertEquals("deep", read(new File(dst, "tree/sub/deep.txt")));
		assertEquals("tree file", read(new File(dst, "tree/t.txt")));
		assertEquals("aaaa", read(new File(dst, "a.txt")));
		assertTrue(new File(src, "tree/sub/deep.txt").exists());

		select(from, "m.txt");
		click(from, "BUTTONMOVE");
		click(to, "BUTTONPASTE");
		answer(window(ConfirmDialog.class, null), "OKBUTTON");
		assertTrue(transferEnded().transfer.finished);
		assertEquals("move me", read(new File(dst, "m.txt")));
		// A move also removes the source file, while the copy above left its sources in place.
		assertFalse(new File(src, "m.txt").exists());
	}

	@Test
	public void filesOnTheSystemClipboardAreCopiedHere() throws Exception {
		File home = create();
		File src = folder(home, "clipSrc"), dst = folder(home, "clipDst");
		File clip = write(src, "c.txt", "clip");
		// The clipboard content offers only the Java file-list flavour, holding the single file
		// c.txt.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(clip);
			}
		}, null);
		// The second explorer is the target, and its clipboard button pastes the system
		// clipboard's files into its current folder.
		ExplorerFrame to = start(home).frames.get(1);
		open(to, dst);
		click(to, "COPYCLIPBOARDHERE");
		answer(window(ConfirmDialog.class, null), "OKBUTTON");
		assertTrue(transferEnded().transfer.finished);
		assertEquals("clip", read(new File(dst, "c.txt")));
	}

	@Test
	public void textConversionInBothDirections() throws Exception {
		File home = create();
		File dir = folder(home, "text");
		write(dir, "ms1", "one\r\ntwo\r\n");
		write(dir, "ms2", "a\rb\r\n\r");
		write(dir, "unix", "x\ny");
		ExplorerManager manager = start(home);
		ExplorerFrame f = manager.frames.get(0);
		open(f, dir);
		select(f, "ms1", "ms2");
		click(f, "CONVERTTEXTMSTOUNIX");
		select(f, "unix");
		click(f, "CONVERTTEXTUNIXTOMS");
		// Results go to the name plus ".txt". Only CR LF pairs become LF, so the lone CRs in ms2
		// stay; in the other direction each LF becomes CR LF.
		String[][] expected = { { "ms1.txt", "one\ntwo\n" }, { "ms2.txt", "a\rb\n\r" }, { "unix.txt", "x\r\ny" } };
		for (String[] e : expected) {
			File converted = new File(dir, e[0]);
			// Conversion ends later on its own, so the read is retried, and a read that throws
			// (file not there yet) counts as not done.
			waitFor(e[0], () -> {
				try {
					return read(converted).equals(e[1]);
				} catch (Exception ex) {
					return false;
				}
			});
		}
		// Either success text passes, since the later conversion's status can replace the earlier
		// one's.
		waitFor("status", () -> shows(mainFrame(manager), text("OPERATIONWINDOWSTOUNIXSUCCESSFULL"))
				|| shows(mainFrame(manager), text("OPERATIONUNIXTOWINDOWSSUCCESSFULL")));
	}

	@Test
	public void optionsAndOpenFoldersAreStoredAndReadAtTheNextStart() throws Exception {
		File home = create();
		File left = folder(home, "links ä"), right = folder(home, "right");
		ExplorerManager manager = start(home);
		MainFrame main = mainFrame(manager);
		// The verify check box is found by its component name; clicking it turns verify off, as
		// asserted after the restart.
		onEdt(((AbstractButton) named(main, "VERIFY"))::doClick);
		onEdt(button(main.getContentPane(), Option.LASTMODIFIED.getLabel())::doClick);
		JSpinner retries = (JSpinner) named(main, "RETRYMAX");
		// One step up from the starting retry count should give 200, the value read back after the
		// restart.
		onEdt(() -> retries.setValue(retries.getNextValue()));
		open(manager.frames.get(0), left);
		open(manager.frames.get(1), right);
		close(manager);
		// Closing leads to WindowCloser.windowClosed saving the open folders, which happens after
		// the close event, hence the wait.
		waitFor("saved folders", () -> IniSettings.loadExplorerPaths() != null);

		// A fresh IniSettings makes the next start read the values back from the file rather than
		// from memory.
		new IniSettings();
		ExplorerManager next = start(home);
		OptionSet store = mainFrame(next).settings.store;
		assertEquals(false, store.getValue(Option.VERIFY));
		assertEquals(false, store.getValue(Option.LASTMODIFIED));
		assertEquals(200, store.getValue(Option.RETRYMAX));
		assertFalse(((AbstractButton) named(mainFrame(next), "VERIFY")).isSelected());
		// The restored explorers reopen the two folders, the first with a space and an umlaut in
		// its name.
		assertEquals(left, ((FileBrowser) next.browsers.get(0)).getCurrentFolder());
		assertEquals(right, ((FileBrowser) next.browsers.get(1)).getCurrentFolder());
	}
}

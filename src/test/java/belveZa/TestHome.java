package belveZa;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Helpers of the tests: a temporary home with the English texts, the program started behind the
 * licence check, and bounded waits for its windows.
 */
final class TestHome {
	/**
	 * Upper bound for every wait of the tests, on the event thread and on polled conditions.
	 */
	static final long WAIT_MILLIS = 20000;

	/**
	 * Points the settings at a new temporary home and loads the bundle as BelveZa.setLocale
	 * does.
	 */
	static File create() throws IOException {
		File home = Files.createTempDirectory("belveZaHome").toFile();
		IniSettings.setBaseDir(home + File.separator);
		// Loads the settings of the new, empty home so no value from an earlier test remains.
		new IniSettings();
		AppSettings.locale = new Locale("en", "US");
		AppSettings.bundle = ResourceBundle.getBundle("belveZa.Text", AppSettings.locale);
		return home;
	}

	static String text(String key) {
		return AppSettings.bundle.getString(key);
	}

	static File folder(File parent, String name) {
		File f = new File(parent, name);
		f.mkdirs();
		return f;
	}

	static File write(File parent, String name, String content) throws IOException {
		File f = new File(parent, name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Opens the main window with its explorer frames, as BelveZa.main does once the licence is
	 * accepted.
	 */
	static ExplorerManager start(File home) {
		ExplorerManager manager = new ExplorerManager(false, new TrialFrame(home + File.separator), "test");
		manager.restoreSession();
		return manager;
	}

	static MainFrame mainFrame(ExplorerManager manager) {
		return (MainFrame) SwingUtilities.getWindowAncestor(manager.frames.get(0));
	}

	/**
	 * Closes the main window the way its close button does.
	 */
	static void close(ExplorerManager manager) throws Exception {
		MainFrame frame = mainFrame(manager);
		onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// The empty task is queued behind the events posted by the close, so when it returns the
		// close listeners have run.
		onEdt(() -> { });
	}

	/**
	 * Disposes every window and lets the main windows' close listeners finish before the next
	 * test points the settings elsewhere.
	 */
	static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
		onEdt(() -> { });
	}

	static void onEdt(Runnable r) throws Exception {
		// Through the FutureTask an exception thrown by r comes back from get, and a task still
		// not done after WAIT_MILLIS fails with a timeout.
		FutureTask<Object> done = new FutureTask<Object>(r, null);
		SwingUtilities.invokeLater(done);
		done.get(WAIT_MILLIS, TimeUnit.MILLISECONDS);
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (!done.getAsBoolean()) {
			// Fails the test once WAIT_MILLIS have passed; the condition is checked every 50 ms
			// until then.
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			pause(50);
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Waits for a shown window of the given class whose title starts with the prefix; a person
	 * reads it before answering, so it is returned a moment after it shows.
	 */
	static <T extends Window> T window(Class<T> type, String titlePrefix) {
		Window[] found = new Window[1];
		waitFor(type.getSimpleName() + " " + titlePrefix, () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (titlePrefix == null || title(w).startsWith(titlePrefix))) found[0] = w;
			return found[0] != null;
		});
		pause(300);
		return type.cast(found[0]);
	}

	private static String title(Window w) {
		// A window that is not a Frame counts as untitled, and a null title reads as "null", so
		// neither matches a real prefix.
		return w instanceof Frame ? String.valueOf(((Frame) w).getTitle()) : "";
	}

	/**
	 * Finds a button, check box or menu item by its text, looking into menus too.
	 */
	static AbstractButton button(Container root, String text) {
		// A menu keeps its items in its popup, not among its components, so they are asked for
		// separately.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static Component named(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName())) return c;
			Component inner = c instanceof Container ? named((Container) c, name) : null;
			if (inner != null) return inner;
		}
		return null;
	}

	static void click(Container root, String key) throws Exception {
		AbstractButton b = button(root, text(key));
		// Fails at once when no button shows the key's text.
		if (b == null) fail("no button " + key);
		onEdt(b::doClick);
	}

	/**
	 * Answers the shown window: clicks its button with the text of the key.
	 */
	static void answer(Window w, String key) throws Exception {
		click(w, key);
		// Returns only after the window has gone, so the next step sees the state its answer left.
		waitFor("closing " + key, () -> !w.isShowing());
	}

	/**
	 * True when a label of the window shows the text, as the status bar does.
	 */
	static boolean shows(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) return true;
			if (c instanceof Container && shows((Container) c, text)) return true;
		}
		return false;
	}
}

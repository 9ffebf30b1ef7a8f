/*
 * Keeps the explorer windows of the main window. It creates each FileBrowser and ExplorerFrame
 * pair, adds the frame to the desktop and records both at the same index of two parallel lists.
 * restoreSession opens the frames at start, from saved paths or as two new frames, and
 * refreshFrames uses the index pairing to reload each frame that shows a folder touched by a file
 * operation.
 */
package belveZa;

import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;

import app.stats.ByteTransferStats;

public final class ExplorerManager {
	/**
	 * browsers and frames are parallel: entry i of one belongs to entry i of the other.
	 */
	ArrayList browsers;
	ArrayList<ExplorerFrame> frames;
	/**
	 * Stays null until restoreSession creates it.
	 */
	ArrayList bookmarks;
        public ExplorerManager(boolean isDesktopAvailable, TrialFrame tf, String revision) {
		this.stats = tf.logger;
                mainWindow = new MainFrame(this, revision, false);
                browsers = new ArrayList();
                frames = new ArrayList();
        }
	private MainFrame mainWindow;
	private ByteTransferStats stats;

	/**
	 * The frame is added to the desktop and shown before the pair is registered in the lists.
	 */
	private ExplorerFrame openFrame(int x, int y, int width, int height) {
		FileBrowser newBrowser = new FileBrowser();
		ExplorerFrame newFrame = new ExplorerFrame(this, newBrowser, mainWindow, x, 10, width,
				height, stats);
		mainWindow.desktop.add(newFrame);
		newFrame.setVisible(true);
		browsers.add(newBrowser);
		frames.add(newFrame);
		return newFrame;
	}
	
	/**
	 * Width is half the main window less margins: a 1016 pixel window gives (1000 / 2) - 15 = 485.
	 * The first frame goes to x = 10 and the second to width + 20 = 505. After that, x = 10 +
	 * (count - 1) * 30, so a third frame starts at 40.
	 */
	public final ExplorerFrame openNewFrame() {
		int width = ((mainWindow.getWidth() - 16) / 2) - 15;
		int height = mainWindow.desktop.getHeight() - 30 - 10;
		// Cascade further frames, wrapping back once past the second column
		int x = 10 + ((browsers.size() - 1) * 30);
		while (x > width + 15) x -= width;
		if (browsers.size() == 0) return openFrame(10, 10, width, height);
		else if (browsers.size() == 1) return openFrame(width + 20, 10, width, height);
		else return openFrame(x, 10, width, height);
	}
	
	private ExplorerFrame openFolder(String path) {
		// An empty path names no existing file, so the browser falls back to its home folder.
		if (path == null) path = "";
		ExplorerFrame newFrame = openNewFrame();
		newFrame.browser.navigateTo(new File(path));
		newFrame.refreshTable();
		return newFrame;
	}
	
	public final void restoreSession() {
		if ((Boolean) mainWindow.settings.store.getValue(Option.SHOWSPLASHSCREEN)) {
			Runnable r = new SplashScreen();
			Thread t = new Thread(r);
			t.start();
		}
		// Created fresh so the list exists even when no bookmarks are saved.
		bookmarks = new ArrayList();
		loadBookmarks();
		if ((Boolean) mainWindow.settings.store.getValue(Option.REMEBERPATHS)) {
			ArrayList explorerpaths = IniSettings.loadExplorerPaths();
			if (explorerpaths == null || explorerpaths.size() <= 0) {
				openNewFrame();
				openNewFrame();
			} else {
				boolean max = IniSettings.getBoolean("maximized", false);
				ExplorerFrame lastFrame = null;
				for (int i = 0; i < explorerpaths.size(); i++)
					lastFrame = openFolder((String) explorerpaths.get(i));
				// The maximized state is restored only when exactly one frame was reopened.
				if (explorerpaths.size() == 1 && max == true) {
					try {
						lastFrame.setMaximum(true);
					} catch (PropertyVetoException e) { }
				}
			}
		} else {
			openNewFrame();
			openNewFrame();
		}
	}
	
	/**
	 * A frame is reloaded when its absolute path equals the source or the destination folder.
	 */
	public final void refreshFrames(File srcFolder, File destFolder) {
		for (int i = 0; i < frames.size(); i++) {
			if (((FileBrowser) browsers.get(i)).getCurrentFolder().getAbsolutePath().equals(srcFolder.getAbsolutePath())
					|| ((FileBrowser) browsers.get(i)).getCurrentFolder().getAbsolutePath().equals(
							destFolder.getAbsolutePath())) {
				((FileBrowser) browsers.get(i)).refresh();
				((ExplorerFrame) frames.get(i)).refreshTable();
			}
		}
	}
	/**
	 * Keeps the current list when nothing is loaded.
	 */
	public final void loadBookmarks() {
		ArrayList saved = IniSettings.loadBookmarks();
		if (saved != null) bookmarks = saved;
	}
}

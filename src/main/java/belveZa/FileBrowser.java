/*
 * Models one explorer's place in the file system: the current folder, its sorted listing and a
 * back and forward history. In a folder, entry 0 of the listing is a parent entry. At the root,
 * the listing is the file system roots. Table rows therefore match getFile indices one to one. The
 * clipboard of file names, its source folder and its cut flag are static, so all browsers share
 * them. startClipboard begins the clipboard, and createPasteObject turns it into a PasteObject for
 * the current folder or into a message string when the paste is refused.
 */
package belveZa;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.filechooser.FileSystemView;

import app.stats.ByteTransferStats;

public final class FileBrowser {
	/**
	 * Code compares against this instance by identity to tell when the root listing is shown.
	 */
	static final File ROOT_FOLDER = new File(AppSettings.bundle.getString("ROOTFOLDER"));
	private File[] children = null;
	private File homeFolder = ROOT_FOLDER;
	private File currentFolder = homeFolder;
	private ArrayList history;
	/**
	 * Counts the entries up to and including the current folder, so the current entry is
	 * history[historyIndex - 1].
	 */
	private int historyIndex;
	private static ArrayList clipboardFiles;
	private static File clipboardSourceFolder;
	private static boolean clipboardCut;
	
	/**
	 * pushHistory runs first so the history starts with the root folder.
	 */
	FileBrowser() { history = new ArrayList(); pushHistory(); navigateTo(currentFolder); }
	
	/**
	 * Drops any forward entries, then appends the current folder. For example, history [A, B, C]
	 * at index 2 (at B) becomes [A, B, D] at index 3.
	 */
	private void pushHistory() {
		while (history.size() > historyIndex) history.remove(history.size() - 1);
		history.add(currentFolder); historyIndex = history.size();
	}
	/**
	 * An entry is added only when loadFolder returns a different object. A refresh of the current
	 * folder returns the same object, so it adds no entry.
	 */
	public final File navigateTo(File file) { File previous = currentFolder; File result = loadFolder(file); if (result != previous) pushHistory(); return result; }
	/**
	 * null goes to the home folder and the parent entry goes to the parent of the current folder,
	 * or to the root. A missing path goes home and a file is replaced by its folder. When the
	 * listing cannot be read, the browser stays in the current folder with the old children.
	 */
	private File loadFolder(File file) {
		if (file == null) file = homeFolder;
		if (file.getName() == (AppSettings.bundle.getString("PARENTFILESTRING"))) {
			if (currentFolder.getParentFile() != null) file = new File(currentFolder.getParent()); else file = ROOT_FOLDER;
		} else if (file != ROOT_FOLDER) {
			if (!file.exists()) file = homeFolder;
			if (!file.isDirectory() && file.getParent() != null) file = new File(file.getParent());
		}
		if (file == ROOT_FOLDER) {
			children = File.listRoots();
		} else {
			File list[] = file.listFiles();
			if (list == null) file = currentFolder;
			else {
				list = sortFiles(list);
				children = new File[list.length + 1];
				children[0] = new File(AppSettings.bundle.getString("PARENTFILESTRING"));
				for (int i = 0; i < list.length; i++) children[i + 1] = list[i];
			}
		}
		currentFolder = file; return file;
	}
	/**
	 * With history [A, B, C] at index 3, the index drops to 2 and B is loaded. loadFolder is
	 * called directly, so no entry is pushed.
	 */
	public final void goBack() { if (historyIndex > 1) loadFolder((File)history.get(--historyIndex - 1)); }
	/**
	 * Moves the index up by one and loads that entry, also without pushing.
	 */
	public final void goForward() { if (historyIndex < history.size()) loadFolder((File)history.get(++historyIndex - 1)); }
	public final File refresh() { return navigateTo(currentFolder); }
	public final File openEntry(int index) { return navigateTo(getFile(index)); }
	public static void noOp() {  }
	public final File getFile(int index) { if (index > children.length || index < 0) return null; else return children[index]; }
	/**
	 * At the root, a row shows the root's absolute path, followed by the system display name when
	 * the root is a file system root and not a floppy drive.
	 */
	public final String getDisplayName(int index) {
		String result = "";
		if (currentFolder == ROOT_FOLDER) {
			result = getFile(index).getAbsolutePath() + " ";
			File fileName = getFile(index);
			FileSystemView myFSV = FileSystemView.getFileSystemView();
			if (!myFSV.isFloppyDrive(fileName) && myFSV.isFileSystem(fileName)) result += myFSV.getSystemDisplayName(fileName);
		} else {
			result = getFile(index).getName();
		}
		return result;
	}
	/**
	 * Sizes use integer division: 1023 bytes gives "1023B" and 1500 bytes gives "1KB".
	 */
	public final String getSizeText(int index) {
		if ((currentFolder == ROOT_FOLDER) || (index == 0)) return ""; else if (getFile(index).isDirectory()) return "(DIR)";
		else if (getFile(index).length() < 1024) return "" + getFile(index).length() + "B";
		else return "" + (getFile(index).length() / 1024) + "KB";
	}
	public final String getDateText(int index) {
		// lastModified is 0 when the time is unknown, so the date text is then empty.
		long dateMillis = getFile(index).lastModified();
		if (dateMillis > 0) {
			DateFormat myDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
			DateFormat myTimeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
			myDateFormatter.setLenient(true); myTimeFormatter.setLenient(true);
			return myDateFormatter.format(dateMillis) + ", " + " " + myTimeFormatter.format(dateMillis);
		} else {
			return "";
		}
	}
	public final int getFileCount() { return children.length; }
	public final File getCurrentFolder() { return currentFolder; }
	// Bubble sort: directories first, then by path ignoring case
	private static File[] sortFiles(File list[]) {
		boolean sorted;
		String stringList[] = new String[list.length];
		int originalPosition[] = new int[list.length];
		boolean isDir[] = new boolean[list.length];
		// Path, directory flag and original position are kept in parallel arrays and swapped
		// together. The list is then rebuilt as new File objects from the sorted paths.
		for (int i = 0; i < list.length; i++) { stringList[i] = list[i].getAbsolutePath(); isDir[i] = list[i].isDirectory(); originalPosition[i] = i; }
		do {
			sorted = true;
			for (int i = 0; i < list.length - 1; i++) 
				if ((stringList[i].toLowerCase().compareTo(stringList[i + 1].toLowerCase()) > 0 && (!isDir[i] || isDir[i + 1]))
						|| (!isDir[i] && isDir[i + 1])) {
					String temp = stringList[i]; stringList[i] = stringList[i + 1]; stringList[i + 1] = temp; int ipos = originalPosition[i]; originalPosition[i] = originalPosition[i + 1]; originalPosition[i + 1] = ipos; boolean b = isDir[i]; isDir[i] = isDir[i + 1]; isDir[i + 1] = b; sorted = false;
				}
		} while (sorted == false);
		for (int i = 0; i < list.length; i++)
			list[i] = new File(stringList[i]);
		return list;
	}
	/**
	 * Each start replaces the name list with an empty one and records the current folder as the
	 * source.
	 */
	public final void startClipboard(boolean cut) { clipboardFiles = new ArrayList(); clipboardCut = cut; clipboardSourceFolder = currentFolder; }
	/**
	 * Only the name is stored, not the full path; returns null before any startClipboard.
	 */
	public final String addNameToClipboard(int index) { if (clipboardFiles != null) { clipboardFiles.add(getFile(index).getName()); return getFile(index).getName(); } else return null; }
	public static String addNameToClipboard(File fileToAdd) { if (clipboardFiles != null) { clipboardFiles.add(fileToAdd.getName()); return fileToAdd.getName(); } else return null; }
	/**
	 * Callers tell a refusal from a paste by type: a message string means refused, a PasteObject
	 * means go ahead.
	 */
	public final Object createPasteObject(OptionSet options) {
		if (clipboardFiles == null) return AppSettings.bundle.getString("CLIPBOARDISEMPTY"); else if (clipboardFiles.size() == 0) return AppSettings.bundle.getString("CLIPBOARDISEMPTY");
		ByteTransferStats.printLine("currentFolder.getAbsolutePath() = " + currentFolder.getAbsolutePath(), this);
		ByteTransferStats.printLine("FileExplorer.filesClipBoardSourceBase = " + clipboardSourceFolder, this);
		if (currentFolder.getAbsolutePath().toString().equals(clipboardSourceFolder.toString())) return AppSettings.bundle.getString("NOPASTETOSOURCEFOLDER");
		if (currentFolder.getName() == (AppSettings.bundle.getString("ROOTFOLDER"))) return AppSettings.bundle.getString("NOTINTOROOT");
		return new PasteObject(clipboardFiles, clipboardSourceFolder, currentFolder, clipboardCut, options);
	}
}

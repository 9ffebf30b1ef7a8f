package belveZa;

import java.io.File;
import java.nio.file.Files;

/**
 * Deletes a folder with everything inside it, for the "delete tree" step of FileActionDialog.
 */
public final class TreeDeleter {

	/**
	 * Deletes the contents first, then the folder itself. A link inside is removed, not followed.
	 * Returns false when the folder could not be deleted.
	 */
	public final boolean deleteTree(File folder) {
		// listFiles gives null when the folder is not a directory or cannot be read; then only the
		// folder itself is tried.
		File[] children = folder.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory() && !Files.isSymbolicLink(children[i].toPath())) deleteTree(children[i]);
				else children[i].delete();
			}
		}
		// A folder is deleted only when empty, so any child that stayed makes this return false.
		return folder.delete();
	}
}

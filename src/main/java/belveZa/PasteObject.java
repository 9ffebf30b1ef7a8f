/*
 * Carries one paste request from a browser's clipboard: the file names, the folder they came from,
 * the destination, the cut flag and the options. Each name is logged on construction.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

import app.stats.ByteTransferStats;

public final class PasteObject {
	ArrayList files;
	File sourceFolder;
	File destinationFolder;
	boolean cut;
	OptionSet options;
	public PasteObject(ArrayList fileArray, File iSourceFolder, File iDestinationFolder, boolean iCut, OptionSet iOptions) {
		files = new ArrayList();
                for (int i = 0; i < fileArray.size(); i++) {
                        files.add((String) fileArray.get(i));
                        ByteTransferStats.printLine("FileExplorerPasteOb " + (String) fileArray.get(i), this); 
                }
                files = fileArray;  sourceFolder = iSourceFolder; destinationFolder = iDestinationFolder; cut = iCut; options = iOptions;
	}
	/**
	 * A fixed label, the same whatever the request holds.
	 */
	public final String toString() { return "FileExplorerPasteObject"; }
}

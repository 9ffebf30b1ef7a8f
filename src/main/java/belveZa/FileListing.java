package belveZa;

import java.io.File;
import java.util.ArrayList;

/*

	creates an ArrayList of JobStatus: which contains all files which shall be copied

*/

public final class FileListing {
		
		
	ArrayList found; // of jobStatus 
	
	public boolean stopped = false;  
	
	
	
	private OverwriteDecider controller;
	
	private File sourceRoot;
	private File targetRoot;

	/**
	 * Relative folder paths; index 0 is "" for the root, and each entry stores its folder's index
	 * (read back via getPathIndex).
	 */
	ArrayList pathSegments;
	ArrayList modTimes;

	FileListing(File srcFile, File tgtFile, OverwriteDecider decider) {
		controller = decider;
		sourceRoot = srcFile;
		targetRoot = tgtFile;
		found = new ArrayList();
		
		
		pathSegments = new ArrayList();
		pathSegments.add("");
		modTimes = new ArrayList();
		modTimes.add("");
		

	}
		

	
	/**
	 * Returns null if the path is null, the scan was stopped, or the path is neither file nor
	 * folder; otherwise the shared found list.
	 */
	public final ArrayList scan(String currentFilePath, PasteObject paste, FileCopier callingObject) {
	
		if (currentFilePath != null) return scanRecursive(currentFilePath, 0, paste, callingObject);
		return null;
	}

	

	/* collects the entries for the given path and, if recursive, its sub-folders */

	private ArrayList scanRecursive(String currentFilePath, int pathIndex, PasteObject paste, FileCopier callingObject) {
		
		// stop if the calling copier or this listing was stopped
		if (callingObject.stopped || stopped) return null;
		
		if (sourceFileAt(currentFilePath, pathIndex).isFile()) {
		
			addEntry(currentFilePath, pathIndex);
			
			// Cancelling in the overwrite decider stops this listing and every pending recursion.
			if (controller.cancelled) stopped = true;

			if (callingObject.stopped || stopped) return null;
				
		} else if (sourceFileAt(currentFilePath, pathIndex).isDirectory()) {	

			// register the folder's relative path; its entries use the new index:
			int folderIndex;
			if (sourceFileAt(currentFilePath, pathIndex).exists()) {
				modTimes.add(new Long(sourceFileAt(currentFilePath, pathIndex).lastModified()));
				// The new folder's index is the last position; its children are added relative to
				// it.
				if (pathSegments.add(pathSegments.get(pathIndex) + File.separator + currentFilePath)) folderIndex = pathSegments.size() - 1;
				else folderIndex = -1;
			} else folderIndex = -1;
			

			File[] files;
			if ((files = sourceFileAt(currentFilePath, pathIndex).listFiles()) != null) {

				
				for (File f : files) {
						
					if (controller.cancelled) stopped = true;

					// stop if the calling copier or this listing was stopped
					if (callingObject.stopped || stopped) return null;
									
					if (f.isDirectory()) {
						// Sub-folders are only entered when the RECURSIVE option is set.
						if ((Boolean)paste.options.getValue(Option.RECURSIVE)) scanRecursive(f.getName(), folderIndex, paste, callingObject);
					}
					if (f.isFile()) {
						addEntry(f.getName(), folderIndex);
					}
				} 
			}
		} else {
			return null;
		}
		return found;
	}


	
	
	
	
	// returns the source- or target-file for a name and path index:
	public final File sourceFileAt(String filename, int pathIndex) {
		// Example: sourceRoot "/src", segment "/docs", name "a.txt" gives "/src//docs/a.txt"; File
		// collapses the doubled separator.
		return new File(sourceRoot.getAbsolutePath() + File.separator + pathAt(pathIndex) + File.separator + filename);
	}
	public final File targetFileAt(String filename, int pathIndex) {
		return new File(targetRoot.getAbsolutePath() + File.separator + pathAt(pathIndex) + File.separator + filename);
	}

	public final File sourceFileOf(JobStatus status) {
		return sourceFileAt(status.getName(), status.getPathIndex());
	}
	public final File targetFileOf(JobStatus status) {
		return targetFileAt(status.getName(), status.getPathIndex());
	}
	
	private String pathAt(int pathIndex) {
		return (String)pathSegments.get(pathIndex);
	}

	private JobStatus addEntry(String filename, int pathIndex) {
		
		// if the source-file does not exist -> ignore it:
		if (sourceFileAt(filename, pathIndex).exists()) {
			
			// add it if the target-file is missing or may be overwritten:
			if (!targetFileAt(filename, pathIndex).exists() || controller.shouldCopy(sourceFileAt(filename, pathIndex), targetFileAt(filename, pathIndex))) {
				// The length is taken at scan time, not at copy time.
				found.add(new JobStatus(filename, pathIndex, sourceFileAt(filename, pathIndex).length()));
			} 
		}
		return null;
	}
	
	

	
	
}

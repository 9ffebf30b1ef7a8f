package belveZa;

import java.io.File;
import java.util.ArrayList;

import app.stats.ByteTransferStats;

/**
 * Decides whether existing files are overwritten, asking the user where needed.
 * 
 */
public final class OverwriteDecider{
	private OverwriteDialogLauncher overwriteDialog;
	private boolean newerOnly = false;
	private boolean smallerOnly = false;
	private boolean allTypesYes = false;
    private ArrayList yesExtensions = new ArrayList();
    private ArrayList noExtensions = new ArrayList();
    private boolean allTypesNo = false;

    /**
     * When decided is set, later conflicts are settled by applyDecision without asking;
     * defaultAnswer stays false for "no to all".
     */
    private boolean decided, defaultAnswer;
    
	/**
     * Constructor registering the dialog launcher
     * 
     * @param overwriteDialog
     */
    public OverwriteDecider(OverwriteDialogLauncher overwriteDialog){
		this.overwriteDialog = overwriteDialog;
	}

	public boolean cancelled = false;

    /**
     * Resolves an overwrite conflict.
     * 
     * @param targetFile
     * @return
     */
    public final boolean shouldCopy(File sourceFile, File targetFile){
		
		int userdecision = -1;
		
		//if a decision for allTypesYes has been made
		if(allTypesYes){
			// The extension is the text after the last dot of the full path, so a file with no dot
			// compares its whole path.
			if(yesExtensions.contains(targetFile.getAbsolutePath().substring(targetFile.getAbsolutePath().lastIndexOf(".")+1))){
				return true;
			}
		}
		
        if(allTypesNo){
            if(noExtensions.contains(targetFile.getAbsolutePath().substring(targetFile.getAbsolutePath().lastIndexOf(".")+1))){
                return false;
            }
        }
		
		if(!this.decided){
			
			//if no default answer has been made
			userdecision = overwriteDialog.askOverwrite(targetFile.toString(), yesExtensions,noExtensions);
			
			switch(userdecision){
				case 0://yes
					return true;
				case 1://no
					return false;
				case 2://yes to all
					this.decided = true;
					this.defaultAnswer = true;
					return true;
				case 3://no to all
					this.decided = true;
					return false;
				case 4://yes if older
					this.decided = true;
					this.newerOnly = true;
					return applyDecision(sourceFile, targetFile);
				case 5://yes if smaller
					this.decided = true;
					this.smallerOnly = true;
					return applyDecision(sourceFile, targetFile);
                case 6://yes to all of this type
					this.allTypesYes = true;
                    // Only paths with a dot past the first character store an extension, but the
                    // file is still copied.
                    if(sourceFile.getAbsolutePath().lastIndexOf(".")>0) yesExtensions.add(sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf(".")+1));
                    ByteTransferStats.printLine("UserDecision: sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf(\".\")+1) = "+sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf(".")+1),this);
					return true;
                case 7://no to all of this type
                    this.allTypesNo = true;
                    if(sourceFile.getAbsolutePath().lastIndexOf(".")>0) noExtensions.add(sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf(".")+1));
                    return false;
                case 8://cancel
                    cancelled = true;

                    ByteTransferStats.printLine("UserDecision: !!! User has cancelled",this);
                    return false;
                default:
                    break;
			}
		}
		// The dialog returned an unknown index, or a blanket decision already exists.
		return applyDecision(sourceFile, targetFile);
	}
	
	/**
     * applies a decision made by user
     * 
     * @param sourceFile
     * @param targetFile
     * @return
     */
    private boolean applyDecision(File sourceFile, File targetFile){
		if(this.newerOnly){
			// Equal timestamps or equal sizes give false, so the target is kept.
			if(sourceFile.lastModified() > targetFile.lastModified()) return true;
			else return false;
		}
		if(this.smallerOnly){
			if(sourceFile.length() > targetFile.length()) return true;
			else return false;
		}
		return this.defaultAnswer;
	}
}

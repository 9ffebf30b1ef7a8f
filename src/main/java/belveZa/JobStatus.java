/*
 * Holds the progress of one file in a copy or move job: its name, path index and size, how many
 * copy and verify attempts were counted, and flags for copied, verified, move and error. The
 * counters only increase, and the copied flag is the only one that can be cleared again.
 */
package belveZa;

public final class JobStatus {
	private String name = null;
	private int pathIndex = 0;
	private int copyCount = 0;
	private int verifyCount = 0;
	private boolean copied = false;
	private boolean verified = false;
	private boolean move = false;
	private boolean hasError = false;
	/**
	 * Set once in the constructor and never changed.
	 */
	private long size;
	
	public JobStatus(String iname, int iPathIndex, long iSize) { name = iname; pathIndex = iPathIndex; size = iSize; }
	public final int getPathIndex() { return pathIndex; }
	public final String getName() { return name; }
	public final int getCopyCount() { return copyCount; }
	public final int getVerifyCount() { return verifyCount; }
	public final boolean isVerified() { return verified; }
	public final boolean isMove() { return move; }
	public final void setMove(boolean iMove) { move = iMove; }
	public final void incrementCopyCount() { copyCount++; }
	public final void markCopied() { copied = true; }
	public final void clearCopied() { copied = false; }
	public final boolean isCopied() { return copied; }
	public final void incrementVerifyCount() { verifyCount++; }
	public final void markVerified() { verified = true; }
	public final void markError() { hasError = true; }
	public final boolean hasError() { return hasError; }
	public final long getSize() { return size; }
}

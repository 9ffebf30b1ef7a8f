package belveZa;

/**
 * Counters and flags for one background file job; none of the methods synchronize.
 */
public final class JobStatus {
	private String name = null;
	private int type = 0;
	private int successCount = 0;
	private int failureCount = 0;
	private boolean paused = false;
	private boolean done = false;
	private boolean cancelled = false;
	private boolean hasError = false;
	private long timestamp;
	
	public JobStatus(String iname, int itype, long itimestamp) { name = iname; type = itype; timestamp = itimestamp; }
	public final int getType() { return type; }
	public final String getName() { return name; }
	public final int getSuccessCount() { return successCount; }
	public final int getFailureCount() { return failureCount; }
	public final boolean isDone() { return done; }
	public final boolean isCancelled() { return cancelled; }
	public final void setCancelled(boolean iCancelled) { cancelled = iCancelled; }
	public final void incrementSuccess() { successCount++; }
	public final void pause() { paused = true; }
	public final void resume() { paused = false; }
	public final boolean isPaused() { return paused; }
	public final void incrementFailure() { failureCount++; }
	public final void markDone() { done = true; }
	public final void markError() { hasError = true; }
	public final boolean hasError() { return hasError; }
	public final long getTimestamp() { return timestamp; }
}

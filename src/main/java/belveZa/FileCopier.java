/*
 * Copies or moves the selected files from a source folder to a destination on its own thread.
 * Optionally it checks each copy by comparing bytes and by comparing MD5 digest files. run() waits
 * for confirmation, scans the selection into a FileListing and sums the totals. It then repeats
 * passes of copyEntry and verifyEntry until every entry is counted, retries are off, or stopped is
 * set. The volatile paused and stopped flags are polled between buffer reads. All reads go through
 * readAvailable, which sets timedOut after 46 s without data; each attempt clears that flag when
 * it ends. Streams and buffers are single fields, so only one entry is handled at a time.
 */
package belveZa;

import app.debug.DebugServer;
import app.stats.ByteTransferStats;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileCopier implements Runnable {
	/**
	 * Maps each found entry to its source and target File and holds the path segments and
	 * modification times used after the copy.
	 */
	FileListing fileList;
	/**
	 * Moves from "starting" to "working" once there is something to copy, and to "ended" when
	 * run() finishes normally.
	 */
	String status = "starting";
	volatile boolean paused;
	volatile boolean stopped;
	/**
	 * When false, readAvailable keeps waiting for data until stopped is set.
	 */
	boolean timeoutEnabled = true;
	/**
	 * Bytes written for the current entry; added to bytesCopied only when the attempt succeeds.
	 */
	long currentFileBytes;
	long bytesCopied;
	long filesCopied;
	long verifyBytes;
	long verifiedBytes;
	long verifiedFiles;
	long totalFiles;
	/**
	 * Sum of entry sizes, doubled when VERIFY or MD5 is on, because the copy and verify phases
	 * each count the full size.
	 */
	long totalBytes;
	long startTime;
	long endTime;
	/**
	 * Milliseconds spent inside waitWhilePaused, summed over the whole job.
	 */
	long pausedTime = 0L;
	JobStatus currentEntry;
	int errorCount;
	int verifyErrorCount;
	boolean needsRefresh = true;
	private FileInputStream sourceStream;
	private FileOutputStream destStream;
	private FileInputStream verifySourceStream;
	/**
	 * 8 KiB buffer used for copy reads, verify source reads and reading digest files in
	 * matchesFile.
	 */
	private byte[] buffer = new byte[8 * 1024];
	private byte[] verifyBuffer = new byte[8 * 1024];
	/**
	 * Counts failed attempts, not files, so one file retried three times can add three.
	 */
	int failedCount;
	private boolean timedOut;
	private int timeoutSeconds = 46;
	long lastReadTime;
	String lastError;
	public int currentIndex;
	public boolean finished = false;
	PasteObject settings;
	private OverwriteDecider decider;
	private ByteTransferStats stats;
	/**
	 * Cleared by ConfirmDialog or ConfirmWindowListener; both volatile because those run on
	 * another thread than run().
	 */
	public volatile boolean waitingForConfirm, cancelled = false;

	public FileCopier(PasteObject settings, OverwriteDialogLauncher overwriteDialogLauncher, ByteTransferStats stats,
			boolean confirmPaste) {
		this.settings = settings;
		this.stats = stats;
		// Without confirmation the flag starts false, so run() begins copying at once.
		waitingForConfirm = confirmPaste;
		decider = new OverwriteDecider(overwriteDialogLauncher);
		fileList = new FileListing(this.settings.sourceFolder.getAbsoluteFile(), this.settings.destinationFolder,
				decider);
	}

	public final void run() {
		// Polls about every half second until the dialog or its close listener clears the flag.
		while (waitingForConfirm) {
			DebugServer.sleepQuietly(499);
		}
		// A cancelled job returns here with status still "starting" and nothing logged or counted.
		if (cancelled)
			return;
		IniSettings.startLog();
		for (int i = 0; i < settings.files.size() && !stopped; i++)
			fileList.scan((String) settings.files.get(i), settings, this);
		// If the scan was stopped, nothing is copied and no stats are added; only the status
		// becomes "ended".
		if (!fileList.stopped) {
			for (int i = 0; i < fileList.found.size() && !stopped; i++) {
				totalBytes = totalBytes + ((JobStatus) fileList.found.get(i)).getSize();
				((JobStatus) fileList.found.get(i)).setMove(settings.cut);
			}
			totalFiles = fileList.found.size();
			// verification reads every file a second time
			if ((Boolean) settings.options.getValue(Option.VERIFY)
					|| (Boolean) settings.options.getValue(Option.MD5)) {
				totalBytes += totalBytes;
			}
			if ((Boolean) settings.options.getValue(Option.VERIFY)
					|| (Boolean) settings.options.getValue(Option.MD5))
				totalFiles += totalFiles;
			lastReadTime = System.currentTimeMillis();
			// Example: 3 files of 10 MB with VERIFY on gives totalFiles 6 and totalBytes 60 MB,
			// which the do-while condition below compares against copied plus verified counts.
			if (totalFiles > 0L) {
				status = "working";
				filesCopied = 0L;
				verifiedFiles = 0L;
				startTime = System.currentTimeMillis();
				// Each pass copies the entries that are not copied yet, then verifies the copied ones.
				// With RETRY on, the whole pass repeats until every file is counted as copied and
				// verified, or stopped is set.
				do {
					for (int i = 0; i < fileList.found.size() && !stopped; i++) {
						currentIndex = i;
						currentEntry = (JobStatus) fileList.found.get(i);
						// The retry limit in the copy phase is tested against the verify count;
						// RETRYMAX 0 means no limit. With RETRY off the do-while runs a single
						// pass.
						if (!currentEntry.isCopied())
							if (currentEntry.getVerifyCount() < ((Integer) settings.options.getValue(Option.RETRYMAX))
									.intValue()
									|| ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue() == 0) {
								// An existing target with the same length is skipped on the first
								// attempt only. After any copy attempt, getCopyCount() is
								// nonzero, so a retry always copies again.
								if (!fileList.targetFileOf(currentEntry).exists()
										|| currentEntry.getCopyCount() != 0
										|| fileList.targetFileOf(currentEntry).length() != fileList
												.sourceFileOf(currentEntry).length()) {
									copyEntry(currentEntry);
								} else {
									// A skipped file still counts its source length and one file
									// as copied, so the totals can be reached.
									bytesCopied = bytesCopied + fileList.sourceFileOf(currentEntry).length();
									filesCopied++;
									// The verify loop picks up only entries that are copied and
									// not verified.
									currentEntry.markCopied();
									currentEntry.incrementCopyCount();
								}
							}
					}
					if ((Boolean) settings.options.getValue(Option.VERIFY)
							|| (Boolean) settings.options.getValue(Option.MD5))
						for (int i = 0; i < fileList.found.size() && !stopped; i++) {
							currentIndex = i;
							currentEntry = (JobStatus) fileList.found.get(i);
							if (currentEntry.isCopied() && !currentEntry.isVerified())
								if (currentEntry.getVerifyCount() < ((Integer) settings.options
										.getValue(Option.RETRYMAX)).intValue()
										|| ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue() == 0)
									verifyEntry(currentEntry);
						}
				} while (filesCopied + verifiedFiles < totalFiles
						&& ((Boolean) settings.options.getValue(Option.RETRY)).booleanValue() && !stopped);
				// Walks the path segments backwards down to index 1, never touching index 0. It
				// applies the stored modification times to those target entries and, on a move,
				// deletes the source entries. File.delete returns false, without throwing, on a
				// folder that still has contents.
				for (int i = fileList.pathSegments.size() - 1; i > 0 && !stopped; i--) {
					if (((Boolean) settings.options.getValue(Option.LASTMODIFIED)).booleanValue())
						fileList.targetFileAt("", i)
								.setLastModified(((Long) fileList.modTimes.get(i)).longValue());
					if (settings.cut)
						fileList.sourceFileAt("", i).delete();
				}
				endTime = System.currentTimeMillis();
			}
			// Stats are added even when the job was stopped partway, using whatever was counted so
			// far.
			stats.addVerifiedBytes(verifiedBytes);
			stats.addCopiedBytes(bytesCopied);
		}
		status = "ended";
	}

	/**
	 * Compares one copied entry with its source. The lengths must match, then both files are read
	 * chunk by chunk and compared; in MD5 mode the target bytes also feed a digest that is checked
	 * against the target's .md5 file. Success counts the entry as verified and, on a move, deletes
	 * the source. On failure it either gives up or rolls back the copy counters so the next pass
	 * copies again. After an IOException nothing is rolled back, so the entry stays copied but not
	 * verified and is verified again in a later pass.
	 */
	private void verifyEntry(JobStatus entry) {
		verifyBytes = 0L;
		boolean error = false;
		boolean exception = false;
		// The verify count is raised before the attempt, so failed attempts count too.
		entry.incrementVerifyCount();
		if (paused)
			waitWhilePaused();
		try {
			MessageDigest md5 = createMd5Digest();
			sourceStream = new FileInputStream(fileList.sourceFileOf(entry));
			verifySourceStream = new FileInputStream(fileList.targetFileOf(entry));
			DigestInputStream verifyInputStream = new DigestInputStream(verifySourceStream, md5);
			if (entry.getSize() == fileList.targetFileOf(entry).length()) {
				int available;
				// Stops when the source position reaches the entry size, when readAvailable
				// returns 0 after a timeout or stop, on a mismatch, or on stop.
				while (!error && sourceStream.getChannel().position() < entry.getSize()
						&& (available = sourceStream.read(buffer, 0, readAvailable(sourceStream, buffer))) > 0
						&& !timedOut && !stopped) {
					int verifyAvailable;
					if (((Boolean) settings.options.getValue(Option.MD5)).booleanValue())
						verifyAvailable = verifyInputStream.read(verifyBuffer, 0,
								readAvailable(verifySourceStream, verifyBuffer));
					else
						verifyAvailable = verifySourceStream.read(verifyBuffer, 0,
								readAvailable(verifySourceStream, verifyBuffer));
					if (!timedOut) {
						// Compares up to the larger of the two read counts. On a mismatch i is
						// pushed past both counts to end the loop. The logged position is the
						// index within this chunk, not the file offset.
						for (int i = 0; i < available || i < verifyAvailable; i++)
							if (buffer[i] != verifyBuffer[i]) {
								error = true;
								countVerifyError();
								logProblem("Verify error at position: " + i);
								i = available + verifyAvailable + 1;
							}
						verifyBytes += available;
					}
					if (paused)
						waitWhilePaused();
				}
			} else {
				reportVerifyError("incorrect file-length: (" + entry.getSize() + ") -> ("
						+ fileList.targetFileOf(entry).length() + ")");
				error = true;
			}
			// In MD5 mode the digest of the target's bytes must equal the raw bytes in the
			// target's .md5 file written by copyEntry.
			if (((Boolean) settings.options.getValue(Option.MD5)).booleanValue() && !timedOut
					&& !matchesFile(md5.digest(), md5FileFor(fileList.targetFileOf(entry))) && !stopped) {
				error = true;
				reportVerifyError("Md5 failed");
			}
			verifySourceStream.close();
			sourceStream.close();
		} catch (IOException e) {
			// Waits one second, then closes both streams, ignoring errors while closing.
			exception = true;
			lastError = e.getMessage();
			logProblem("Verify disk error: " + lastError);
			errorCount++;
			pauseBeforeRetry();
			try {
				sourceStream.close();
				verifySourceStream.close();
			} catch (Exception e1) {
			}
		}
		// When stopped, nothing is counted or marked, so the entry keeps its current state.
		if (!stopped) {
			if (!(error || timedOut || exception)) {
				verifiedBytes += verifyBytes;
				verifiedFiles++;
				entry.markVerified();
				if (settings.cut)
					fileList.sourceFileOf(entry).delete();
				logSuccess(entry.getName());
			} else {
				failedCount++;
				if (timedOut) {
					logProblem("Verify error: aborted due to file time out");
					lastError = AppSettings.bundle.getString("WAITFORDATATIMEOUT");
				}
				// Gives up on the entry when either attempt count has reached a nonzero RETRYMAX,
				// or when RETRY is off. It then counts the full size and one file as verified so
				// the pass total can still be reached. Example: RETRYMAX 3, third failed verify
				// gives a verify count of 3, so it gives up.
				if ((entry.getVerifyCount() >= ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue()
						&& ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue() != 0)
						|| (entry.getCopyCount() >= ((Integer) settings.options.getValue(Option.RETRYMAX))
								.intValue()
								&& ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue() != 0)
						|| !((Boolean) settings.options.getValue(Option.RETRY)).booleanValue()) {
					verifiedBytes += entry.getSize();
					verifiedFiles++;
					entry.markError();
				} else if (!exception) {
					// schedule the file to be copied again
					entry.clearCopied();
					// Reverses the size and file count that a successful copy added.
					bytesCopied -= entry.getSize();
					filesCopied--;
				}
			}
		}
		// Clears timedOut so the next entry's reads start fresh.
		consumeTimeout();
		verifyBytes = 0L;
		needsRefresh = true;
	}

	private void reportVerifyError(String errorMessage) {
		countVerifyError();
		logProblem("Verify error: " + errorMessage);
	}

	private void countVerifyError() {
		verifyErrorCount++;
	}

	/**
	 * Writes one entry to its target, then decides the outcome. On success the entry is marked
	 * copied. On failure it stays uncopied for a later pass, unless the retry limit is reached or
	 * RETRY is off; then it is counted with its full size and marked as an error.
	 */
	private void copyEntry(JobStatus entry) {
		System.out.println("Copying");
		currentFileBytes = 0L;
		// The copy count is raised before the attempt, so failed attempts count too. The retry
		// limit below compares against it.
		entry.incrementCopyCount();
		boolean md5Err = false;
		boolean copyErr = false;
		if (paused)
			waitWhilePaused();
		try {
			// Creates missing parent folders. If that fails, opening the output stream throws
			// FileNotFoundException, which the IOException handler catches.
			if (fileList.targetFileOf(entry).getParentFile() != null
					&& !fileList.targetFileOf(entry).getParentFile().exists())
				fileList.targetFileOf(entry).getParentFile().mkdirs();
			MessageDigest md5 = createMd5Digest();
			sourceStream = new FileInputStream(fileList.sourceFileOf(entry));
			destStream = new FileOutputStream(fileList.targetFileOf(entry));
			DigestInputStream digestStream = new DigestInputStream(sourceStream, md5);
			// MD5 mode copies through the digest stream without throttling; otherwise
			// copyThrottled does the copy.
			if (((Boolean) settings.options.getValue(Option.MD5)).booleanValue()) {
				int available;
				while (sourceStream.getChannel().position() < entry.getSize()
						&& (available = digestStream.read(buffer, 0, readAvailable(sourceStream, buffer))) > 0 && !timedOut
						&& !stopped) {
					destStream.write(buffer, 0, available);
					currentFileBytes = currentFileBytes + available;
					if (paused)
						waitWhilePaused();
				}
				if (!stopped && !timedOut) {
					byte[] digest = md5.digest();
					// If the source has its own .md5 file, the computed digest must match it. Only
					// then is the digest written next to the target, and a failed write also
					// counts as an MD5 error.
					if (md5FileFor(fileList.sourceFileOf(entry)).exists())
						md5Err = !matchesFile(digest, md5FileFor(fileList.sourceFileOf(entry)));
					if (!md5Err)
						md5Err = !writeDigestFile(digest, md5FileFor(fileList.targetFileOf(entry)));
					if (md5Err)
						reportCopyError("File does not match Md5");
				}
			} else
				copyThrottled();
			destStream.flush();
			FileChannel fc = destStream.getChannel();
			// force(true) pushes the written bytes and file metadata to the storage device before
			// the streams close.
			fc.force(true);
			digestStream.close();
			destStream.close();
			sourceStream.close();
			// Copies the source's modification time after the streams are closed.
			if (((Boolean) settings.options.getValue(Option.LASTMODIFIED)).booleanValue())
				fileList.targetFileOf(entry).setLastModified(fileList.sourceFileOf(entry).lastModified());
		} catch (IOException e) {
			copyErr = true;
			lastError = e.getMessage();
			logProblem("Copy disk error: " + lastError);
			errorCount++;
			try {
				sourceStream.close();
				destStream.close();
			} catch (Exception e1) {
			}
			pauseBeforeRetry();
		}
		if (!stopped) {
			if (md5Err || timedOut || copyErr) {
				failedCount++;
				if (timedOut) {
					reportCopyError("Copy disk error: aborted due to file time out");
					lastError = AppSettings.bundle.getString("WAITFORDATATIMEOUT");
				}
				// Example: RETRYMAX 2. The first failure leaves copy count 1, and the entry is
				// retried; the second gives count 2 ≥ 2, so it is counted as copied and marked as
				// an error.
				if ((entry.getCopyCount() >= ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue()
						&& ((Integer) settings.options.getValue(Option.RETRYMAX)).intValue() != 0)
						|| !((Boolean) settings.options.getValue(Option.RETRY)).booleanValue()) {
					bytesCopied += entry.getSize();
					filesCopied++;
					entry.markError();
				}
			} else {
				bytesCopied += currentFileBytes;
				filesCopied++;
				entry.markCopied();
				// With VERIFY or MD5 on, a move deletes the source only after a successful verify
				// in verifyEntry.
				if (settings.cut && !((Boolean) settings.options.getValue(Option.VERIFY)).booleanValue()
						&& !((Boolean) settings.options.getValue(Option.MD5)).booleanValue())
					fileList.sourceFileOf(entry).delete();
				logSuccess(entry.getName());
			}
			currentFileBytes = 0L;
		} else if (((Boolean) settings.options.getValue(Option.DELFAILFILE)).booleanValue())
			fileList.targetFileOf(entry).delete();
		consumeTimeout();
		needsRefresh = true;
	}

	private void reportCopyError(String errorMessage) {
		logProblem("Copy error: " + errorMessage);
	}

	/**
	 * Writes three log lines: source -> target with its size, the description, then a blank line.
	 */
	private void logProblem(String description) {
		IniSettings.writeLog(fileList.sourceFileOf(currentEntry) + "  -> " + fileList.targetFileOf(currentEntry) + "("
				+ currentEntry.getSize() + ")");
		IniSettings.writeLog(description);
		IniSettings.writeLog("");
	}

	private void logSuccess(String description) {
		IniSettings.writeLog(fileList.sourceFileOf(currentEntry) + "  -> " + fileList.targetFileOf(currentEntry) + "("
				+ currentEntry.getSize() + ")");
		IniSettings.writeLog(description);
		IniSettings.writeLog("");
	}

	/**
	 * Waits one second after a disk error before the next step.
	 */
	private static void pauseBeforeRetry() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
		}
	}

	// busy-waits until data is available or the timeout expires
	private int readAvailable(FileInputStream fileinputstream, byte[] bufferRef) throws IOException {
		// Busy-waits without sleeping until available() is nonzero. It returns 0 after
		// timeoutSeconds (46 s) of no data, or at once on stop, and sets timedOut. The &
		// Integer.MAX_VALUE clears the sign bit.
		fileinputstream.available();
		// The timeout is reset on each call, so it measures time without data within one read.
		lastReadTime = System.currentTimeMillis();
		int bytesToRead;
		while ((bytesToRead = fileinputstream.available() & Integer.MAX_VALUE) == 0)
			if (timeoutEnabled && System.currentTimeMillis() - lastReadTime > timeoutSeconds * 1000
					|| stopped) {
				timedOut = true;
				errorCount++;
				return 0;
			}
		// Caps the request at the buffer size; for example, 100000 available bytes gives 8192.
		if (bytesToRead > bufferRef.length)
			bytesToRead = bufferRef.length;
		return bytesToRead;
	}

	/**
	 * Copies the current entry chunk by chunk. When MAXDATAVELOCITY is on, it sleeps after each
	 * chunk so the rate stays near VELMAX × 1000 bytes per second. The first chunk of a file is
	 * never throttled.
	 */
	private void copyThrottled() throws IOException {
		long amount = 0L;
		long startAmount = 0L;
		long timeBaseMarker = System.currentTimeMillis();
		int throttleStatus = ((Integer) settings.options.getValue(Option.VELMAX)).intValue();
		long timeBase = throttleStatus;
		timeBase *= 1000L;
		ByteTransferStats.printLine("transferProSekundeMax = " + throttleStatus, this);

		long read;
		long timeBasetm;
		while (currentFileBytes < currentEntry.getSize()
				&& (read = sourceStream.read(buffer, 0, readAvailable(sourceStream, buffer))) > 0L && !timedOut
				&& !stopped) {
			if (((Boolean) settings.options.getValue(Option.MAXDATAVELOCITY)).booleanValue()
					&& currentFileBytes > 0L) {
				// If no time has passed since the marker, the bytes build up in startAmount and
				// count toward the next chunk.
				if (((timeBasetm = System.currentTimeMillis() - timeBaseMarker) > 0L)) {
					amount = startAmount + read;
					double targetSecondsPerByte = 1 / (double) timeBase;
					double timeSinceTimeBase = timeBasetm / 1000.0;
					double secondsPerByte = timeSinceTimeBase / (double) amount;

					double timeBaseDiff = targetSecondsPerByte - secondsPerByte;

					double absoluteTimeBaseDiff = (double) amount * timeBaseDiff;
					// The pause works out to amount·1000/timeBase minus the elapsed ms. Example:
					// VELMAX 500 and 8192 bytes read 4 ms after the marker give 16.38 − 4, so the
					// copy sleeps 12 ms.
					long pause = (long) (absoluteTimeBaseDiff * 1000);

					if (pause > 0L) {

						try {
							Thread.sleep(pause);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					timeBaseMarker = System.currentTimeMillis();
					startAmount = 0L;
				} else {

					startAmount += read;
				}
			}

			destStream.write(buffer, 0, (int) read);
			currentFileBytes += read;
			if (paused)
				waitWhilePaused();
		}
	}

	/**
	 * If MD5 is not available, switches the MD5 option off and returns null.
	 */
	private MessageDigest createMd5Digest() {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			settings.options.setValue(Option.MD5, Boolean.valueOf(false));
		}
		return md5;
	}

	/**
	 * Writes the raw digest bytes (16 for MD5), not hex text. Returns false on any exception.
	 */
	private static boolean writeDigestFile(byte[] digest, File target) {
		boolean writeSuccess = true;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(target);
			for (int i = 0; i < digest.length; i++)
				fos.write(digest[i]);
			fos.close();
		} catch (Exception e) {
			writeSuccess = false;
			e.printStackTrace();
			try {
				fos.close();
			} catch (Exception e1) {
			}
		}
		return writeSuccess;
	}

	private boolean matchesFile(byte[] digest, File checkFile) {
		boolean match = true;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(checkFile);
			if (paused)
				waitWhilePaused();
			int read;
			// Each chunk is compared from index 0 against the digest. An empty check file never
			// enters the loop and leaves match true, while a missing file throws and gives false.
			while ((read = fis.read(buffer)) > 0) {
				// Compares the stored digest file byte by byte with the computed digest; a mismatch
				// sets i past both counts, which ends the scan.
				for (int i = 0; i < read || i < digest.length; i++) {
					if (buffer[i] != digest[i]) {
						i = read + digest.length;
						match = false;
					}
				}
			}
			fis.close();
		} catch (IOException e) {
			match = false;
			try {
				fis.close();
			} catch (Exception e1) {
			}
		}
		return match;
	}

	/**
	 * Appends ".md5" to the absolute path, for example /d/a.txt becomes /d/a.txt.md5.
	 */
	private static File md5FileFor(File original) {
		return new File(original.getAbsolutePath() + ".md5");
	}

	/**
	 * Sleeps in 50 ms steps while paused and adds the waited time to pausedTime.
	 */
	private void waitWhilePaused() {
		long start = System.currentTimeMillis();
		while (paused)
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
		pausedTime += System.currentTimeMillis() - start;
	}

	/**
	 * Returns whether the last attempt timed out and clears the flag.
	 */
	private boolean consumeTimeout() {
		boolean val = timedOut;
		timedOut = false;
		return val;
	}
}

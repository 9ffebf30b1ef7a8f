/*
 * Runs OverwriteDecider and FileCopier on background threads, since both block on an
 * OverwriteDialog while the test thread answers it through its buttons. The dialogs are launched
 * with the main window from a fresh start, and each test gets new src and dst folders. The tests
 * then check the decider's answers, what the listing found, the verify and retry counters and the
 * MD5 files.
 */
package belveZa;

import static belveZa.TestHome.*;
import static org.junit.Assert.*;

import java.io.File;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.stats.ByteTransferStats;

/**
 * The overwrite answers, the listing and the copier's verify, retry and MD5 rules, with the
 * overwrite question answered through its own buttons.
 */
public class TransferRulesTest {
	/**
	 * Set anew before each test, so no test sees another's files or window.
	 */
	private File home, src, dst;
	private MainFrame main;

	@Before
	public void startProgram() throws Exception {
		home = create();
		src = folder(home, "src");
		dst = folder(home, "dst");
		main = mainFrame(start(home));
	}

	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	/**
	 * shouldCopy blocks while its question is open, so it runs on a thread of its own. A null key
	 * means no dialog is expected and the answer must follow from an earlier choice; if the
	 * decider still asks, the bounded join ends and the isAlive check fails.
	 */
	private boolean decide(OverwriteDecider decider, File source, File target, String answerKey) throws Exception {
		boolean[] result = new boolean[1];
		Thread asking = new Thread(() -> result[0] = decider.shouldCopy(source, target));
		asking.start();
		if (answerKey != null) answer(window(OverwriteDialog.class, text("OVERWRITE")), answerKey);
		asking.join(WAIT_MILLIS);
		assertFalse("the decider asked", asking.isAlive());
		return result[0];
	}

	/**
	 * The target's time is fixed at 1000000000000 ms; the caller's source time makes the source
	 * newer or older than that.
	 */
	private File[] pair(String name, String source, String target, long sourceTime) throws Exception {
		File s = write(src, name, source), t = write(dst, name, target);
		s.setLastModified(sourceTime);
		t.setLastModified(1000000000000L);
		return new File[] { s, t };
	}

	@Test
	public void overwriteIfOlderIfSmallerAndForAllOfAType() throws Exception {
		OverwriteDecider older = new OverwriteDecider(new OverwriteDialogLauncher(main));
		File[] newer = pair("n.txt", "x", "x", 2000000000000L), old = pair("o.txt", "x", "x", 10000000000L);
		// "If older" copies the newer source (2000000000000 is later than the target). For the old
		// source (10000000000) it answers false without asking again.
		assertTrue(decide(older, newer[0], newer[1], "YESOLDER"));
		assertFalse(decide(older, old[0], old[1], null));

		OverwriteDecider smaller = new OverwriteDecider(new OverwriteDialogLauncher(main));
		File[] larger = pair("l.txt", "long text", "short", 0), shorter = pair("s.txt", "tiny", "short", 0);
		// "If smaller" copies when the target is smaller: "long text" (9 bytes) over "short" (5)
		// is copied, "tiny" (4) is not.
		assertTrue(decide(smaller, larger[0], larger[1], "YESSMALLER"));
		assertFalse(decide(smaller, shorter[0], shorter[1], null));

		OverwriteDecider byType = new OverwriteDecider(new OverwriteDialogLauncher(main));
		File[] first = pair("a.txt", "a", "a", 0), second = pair("b.txt", "b", "b", 0), other = pair("c.doc", "c", "c", 0);
		// The type answer covers b.txt without a question; c.doc has another extension and is
		// asked again, answered NO.
		assertTrue(decide(byType, first[0], first[1], "YESALLOFTHISTYPE"));
		assertTrue(decide(byType, second[0], second[1], null));
		assertFalse(decide(byType, other[0], other[1], "NO"));
	}

	private FileCopier copier(OptionSet options, String... names) {
		PasteObject paste = new PasteObject(new ArrayList(Arrays.asList(names)), src, dst, false, options);
		// A new launcher is built for each copier.
		return new FileCopier(paste, new OverwriteDialogLauncher(main), new ByteTransferStats(), false);
	}

	private void run(FileCopier copier, String... answers) throws Exception {
		Thread copying = new Thread(copier);
		copying.start();
		// Answers are given in order, each to the next overwrite dialog that shows; with none
		// given, no dialog may block the copier.
		for (String key : answers) answer(window(OverwriteDialog.class, text("OVERWRITE")), key);
		copying.join(WAIT_MILLIS);
		assertFalse("the copier ended", copying.isAlive());
	}

	private static OptionSet options(Object... pairs) {
		OptionSet options = new OptionSet();
		// The arguments alternate Option and value; an odd count throws an
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) options.setValue((Option) pairs[i], pairs[i + 1]);
		return options;
	}

	@Test
	public void cancelAtTheOverwriteQuestionStopsTheListing() throws Exception {
		pair("a.txt", "new", "old", 0);
		pair("b.txt", "new", "old", 0);
		FileCopier copier = copier(options(), "a.txt", "b.txt");
		// Only one answer is given, so cancelling the first conflict must stop the listing before
		// b.txt is asked about.
		run(copier, "CANCELBUTTON");
		assertTrue(copier.fileList.stopped);
		assertEquals(0, copier.fileList.found.size());
		assertEquals("old", read(new File(dst, "b.txt")));
	}

	@Test
	public void withoutRecursionOnlyTheFilesOfTheTopFolderAreListed() throws Exception {
		File top = folder(src, "top");
		write(top, "t.txt", "t");
		write(folder(top, "sub"), "s.txt", "s");
		FileCopier copier = copier(options(Option.RECURSIVE, false), "top");
		run(copier);
		assertEquals(1, copier.fileList.found.size());
		assertTrue(new File(dst, "top/t.txt").exists());
		// With recursion off, only t.txt is listed and copied, and the subfolder is not created.
		assertFalse(new File(dst, "top/sub").exists());
	}

	@Test
	public void aFailedVerifyCopiesAgainWhileRetryIsOn() throws Exception {
		// "right" and "wrong" are both 5 bytes but differ, so one verify fails; with retry on, the
		// file is copied a second time and then verifies.
		pair("same.txt", "right", "wrong", 0);
		FileCopier copier = copier(options(), "same.txt");
		run(copier, "YES");
		JobStatus entry = (JobStatus) copier.fileList.found.get(0);
		assertEquals(1, copier.verifyErrorCount);
		assertEquals(2, entry.getCopyCount());
		assertTrue(entry.isVerified());
		assertFalse(entry.hasError());
		assertEquals("right", read(new File(dst, "same.txt")));
	}

	@Test
	public void withRetryOffASameLengthTargetIsSkippedAndItsFailedVerifyMarksTheError() throws Exception {
		pair("same.txt", "right", "wrong", 0);
		FileCopier copier = copier(options(Option.RETRY, false), "same.txt");
		run(copier, "YES");
		JobStatus entry = (JobStatus) copier.fileList.found.get(0);
		assertEquals(1, copier.verifyErrorCount);
		assertTrue(entry.hasError());
		// With retry off, the target keeps "wrong" and is marked as an error, while the counts
		// still add up to the total.
		assertEquals(copier.totalFiles, copier.filesCopied + copier.verifiedFiles);
		assertEquals("wrong", read(new File(dst, "same.txt")));
	}

	@Test
	public void md5FilesAreWrittenBesideTheCopyAndASourceMd5IsChecked() throws Exception {
		write(src, "good.txt", "good content");
		write(src, "bad.txt", "bad content");
		// This .md5 file is not in the copied names; it only serves as the source checksum for
		// bad.txt.
		write(src, "bad.txt.md5", "not the digest");
		FileCopier copier = copier(options(Option.MD5, true, Option.VERIFY, false, Option.RETRY, false), "good.txt", "bad.txt");
		run(copier);
		byte[] digest = MessageDigest.getInstance("MD5").digest("good content".getBytes());
		// The .md5 beside the copy holds the raw 16 digest bytes, not a hex string.
		assertArrayEquals(digest, Files.readAllBytes(new File(dst, "good.txt.md5").toPath()));
		JobStatus good = (JobStatus) copier.fileList.found.get(0), bad = (JobStatus) copier.fileList.found.get(1);
		assertTrue(good.isVerified());
		assertFalse(good.hasError());
		assertTrue(bad.hasError());
		// The mismatching source checksum marks bad.txt as an error, and no .md5 is written beside
		// its copy.
		assertFalse(new File(dst, "bad.txt.md5").exists());
	}
}

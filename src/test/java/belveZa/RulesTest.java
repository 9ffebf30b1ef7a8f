/*
 * Checks, without going through the main window, the rules the jobs depend on: how IniSettings
 * writes, pads, caps and rereads values, how FileBrowser sorts and keeps its history, when a paste
 * is refused, how the retry spinner steps, and how the transfer table shows sizes and columns.
 * Each test first calls create so its settings go to a new temporary home.
 */
package belveZa;

import static belveZa.TestHome.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules of settings, browsing, the spinner and the transfer table that the jobs rest on.
 */
public class RulesTest {

	@Test
	public void iniSettingsStoreBooleansIntsAndStringsWithPaddedKeysAndCapInts() throws Exception {
		File home = create();
		// A key that was never set returns the given default.
		assertTrue(IniSettings.getBoolean("flag", true));
		IniSettings.setBoolean("flag", false);
		IniSettings.setInt("count", 42);
		IniSettings.setString("name", "first value");
		IniSettings.setString("name", "second Grüße");
		IniSettings.setInt("capped", 500);
		// 500 lies above the range 50 to 100 and comes back as 100; the reread at 441 shows the
		// capped value was also written back.
		assertEquals(100, IniSettings.getIntCapped("capped", 50, 100));
		// A missing key returns the lower bound here, and 445 shows that default written to the
		// file.
		assertEquals(50, IniSettings.getIntCapped("fresh", 50, 100));

		new IniSettings();
		assertFalse(IniSettings.getBoolean("flag", true));
		assertEquals(42, IniSettings.getInt("count", 0));
		assertEquals("second Grüße", IniSettings.getString("name", "none"));
		assertEquals(100, IniSettings.getInt("capped", 0));
		List<String> lines = Files.readAllLines(new File(home, "BelveZa.ini").toPath());
		assertEquals("# BelveZa", lines.get(0));
		// Keys are padded to 17 characters before "= ", so "count" is followed by 12 spaces.
		assertTrue(lines.contains("count            = 42"));
		assertTrue(lines.contains("fresh            = 50"));
		assertTrue(lines.contains("name             = second Grüße"));
		// Two writes to "name" leave one line holding the second value.
		assertEquals(1, lines.stream().filter(l -> l.startsWith("name ")).count());
	}

	@Test
	public void browserSortsFoldersFirstIgnoringCaseAndDropsForwardHistoryOnANewVisit() throws Exception {
		File home = create();
		File dir = folder(home, "sorted");
		write(dir, "b", "");
		write(dir, "A", "");
		File c = folder(dir, "c");
		File b2 = folder(dir, "B2");
		FileBrowser browser = new FileBrowser();
		browser.navigateTo(dir);
		// Folders come first ("B2" before "c", ignoring case), then files ("A" before "b"), after
		// "..".
		String[] names = { "..", "B2", "c", "A", "b" };
		assertEquals(names.length, browser.getFileCount());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], browser.getDisplayName(i));

		browser.navigateTo(c);
		browser.goBack();
		assertEquals(dir, browser.getCurrentFolder());
		// Visiting B2 after going back from c drops c from the forward history, so goForward stays
		// on B2.
		browser.navigateTo(b2);
		browser.goForward();
		assertEquals(b2, browser.getCurrentFolder());
		browser.goBack();
		browser.goBack();
		browser.goBack();
		// Three backs from B2 pass dir and reach the drives view, and the extra back stays there.
		assertSame(FileBrowser.ROOT_FOLDER, browser.getCurrentFolder());
	}

	@Test
	public void pasteIsRefusedWithoutFilesIntoTheSourceFolderAndIntoTheDrivesView() throws Exception {
		File home = create();
		File src = folder(home, "from"), dst = folder(home, "to");
		write(src, "a.txt", "a");
		FileBrowser source = new FileBrowser(), target = new FileBrowser();
		source.navigateTo(src);
		source.startClipboard(false);
		// assertSame shows the refusal is the bundle string itself, returned in place of a
		// PasteObject.
		assertSame(text("CLIPBOARDISEMPTY"), source.createPasteObject(new OptionSet()));
		// Index 1 is a.txt, since row 0 is "..".
		source.addNameToClipboard(1);
		assertSame(text("NOPASTETOSOURCEFOLDER"), source.createPasteObject(new OptionSet()));
		// A new browser starts in the drives view, where pasting is refused.
		assertSame(text("NOTINTOROOT"), target.createPasteObject(new OptionSet()));
		target.navigateTo(dst);
		PasteObject paste = (PasteObject) target.createPasteObject(new OptionSet());
		assertEquals(src, paste.sourceFolder);
		assertEquals(dst, paste.destinationFolder);
		assertEquals("[a.txt]", paste.files.toString());
	}

	@Test
	public void spinnerStepsByTheLeadingDigitWithinItsBoundsAndShowsInfForZero() throws Exception {
		create();
		OptionSet store = new OptionSet();
		NumberSpinnerModel model = new NumberSpinnerModel(Option.RETRYMAX, store);
		store.setValue(Option.RETRYMAX, 0);
		// For zero the spinner shows "inf", first padded with spaces, then as plain "inf".
		assertEquals("inf          ", model.getValue());
		assertEquals("inf", model.getValue());
		// Each triple is start value, direction and result. Steps move the leading digit with the
		// rest zeroed (340 up gives 400, 400 down gives 300), 100 down drops a magnitude to 90, 9
		// up gives 10, and 1000 and 0 stay at their bounds.
		int[][] steps = { { 340, 1, 400 }, { 400, -1, 300 }, { 100, -1, 90 }, { 9, 1, 10 }, { 1000, 1, 1000 }, { 0, -1, 0 } };
		for (int[] step : steps) {
			store.setValue(Option.RETRYMAX, step[0]);
			Object shown = step[1] > 0 ? model.getNextValue() : model.getPreviousValue();
			assertEquals(step[2], shown);
			// Every step is also written to the settings file under the option's key.
			assertEquals(step[2], IniSettings.getInt(Option.RETRYMAX.getKey(), -1));
		}
		// A String value is parsed into the stored number.
		model.setValue("70");
		assertEquals(70, store.getValue(Option.RETRYMAX));
	}

	@Test
	public void transferTableShowsSizesInBinaryUnitsAndHidesVerifyColumnsWhenVerifyIsOff() throws Exception {
		create();
		OptionSet options = new OptionSet();
		FileCopier copier = new FileCopier(new PasteObject(new ArrayList(), new File("a"), new File("b"), false, options), null, null, false);
		long[] sizes = { 1024, 2048, 5 * 1048576L + 1, 3L << 30 };
		for (long size : sizes) copier.fileList.found.add(new JobStatus("f", 0, size));
		TransferTableModel model = new TransferTableModel(copier);
		// Exactly 1024 bytes show as "1024.", 2048 as "2 KiB", and 5 MiB plus one byte as "5 MiB",
		// the extra byte dropped.
		String[] shown = { "1024.", "2 KiB", "5 MiB", "3 GiB" };
		for (int row = 0; row < shown.length; row++) assertEquals(shown[row], model.getValueAt(row, 1));
		assertEquals(7, model.getColumnCount());
		options.setValue(Option.VERIFY, false);
		// Turning verify off hides two columns, and the count follows the options on each call.
		assertEquals(5, model.getColumnCount());
	}
}

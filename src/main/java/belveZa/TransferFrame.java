/*
 * Shows a copy or move job in a window: the constructor lays out buttons, progress bars and
 * labels, and run, a loop with sleeps, watches the FileCopier's fields until the job ends. run
 * waits for confirmation, builds the table once loading finishes, then polls every 115 ms, or 500
 * ms while paused, to refresh title, bars, labels and table, and finally summarises errors, offers
 * Crop and allows closing. TransferButtonListener shares state with this class through package
 * fields such as stopRequested, transfer, table and cropButton. The table is null until run
 * creates it, so the scroll pane starts empty.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import app.debug.DebugServer;

public final class TransferFrame extends JFrame implements Runnable {
    JTable table;
    JScrollPane tableScroll;
    private JProgressBar fileProgressBar;
    private JProgressBar totalProgressBar;
    private JProgressBar speedProgressBar;
    private JLabel currentFileLabel;
    private JLabel statusLabel;
    private JLabel globalLabel;
    private JButton stopButton;
    private JButton pauseButton;
    private JButton minMaxButton;
    private JCheckBox scrollCheckBox;
    private JCheckBox abortWaitingCheckBox;
    FileCopier transfer;
    private File sourceFolder;
    private File destinationFolder;
    private ExplorerManager manager;
    boolean stopRequested = false;
    /**
     * Last average-speed text; shown alone when a pass of run throws.
     */
    private String speedText = "...";
    /**
     * The rings get sampleCount + 1 = 24 slots, so the current speed in run compares with the
     * sample from 24 passes earlier.
     */
    private int sampleCount = 23;
    private int sampleIndex;
    // ring buffers of recent byte counts and times for the current speed
    private long[] byteSamples = new long[sampleCount + 1];
    private long[] timeSamples = new long[sampleCount + 1];
    private long speed;
    JButton cropButton;
    JPanel buttonPanel;
    private JLabel errorLabel;
    private Container tablePanel;
    private Container mainPanel;
    private boolean errorShown;
    /**
     * Starts true to match the scroll checkbox, which the constructor preselects.
     */
    private boolean autoScroll = true;
    private long lastRepaintTime = 0L;
    /**
     * Time of the last table repaint, used to limit repaints to one per second.
     */
    private long lastRepaintReference = 0L;
    /**
     * Bytes added over all passes, reduced in 100 MB steps; drives the speed bar.
     */
    private long speedAccumulator;
    private long bytesDone = 0L;
    private long elapsedMillis = System.currentTimeMillis();
    /**
     * False while the window has its full size; toggleMinimized flips it and keeps that size in
     * savedWidth and savedHeight.
     */
    private boolean minimized;
    private int savedWidth;
    private int savedHeight;
    private String modeLabel = AppSettings.bundle.getString("COPY");

    public TransferFrame(FileCopier transfer, ExplorerManager manager, File source, File destination) {
        this.setVisible(true);
        this.transfer = transfer;
        this.manager = manager;
        this.sourceFolder = source;
        this.destinationFolder = destination;
        this.setIconImage(ResourceUtil.loadImage("/BelveZaTransfer2.gif", this));
        this.buttonPanel = new JPanel();
        JPanel panel = new JPanel();
        this.stopButton = new JButton(AppSettings.bundle.getString("BUTTONSTOP"));
        this.pauseButton = new JButton(AppSettings.bundle.getString("BUTTONPAUSE"));
        this.minMaxButton = new JButton(AppSettings.bundle.getString("BUTTONFRAMEMINMAX"));
        this.scrollCheckBox = new JCheckBox(AppSettings.bundle.getString("CHECKBOXSCROLL"));
        this.abortWaitingCheckBox = new JCheckBox(AppSettings.bundle.getString("CHECKBOXABORTWAITING"));
        this.buttonPanel.add(this.stopButton);
        this.buttonPanel.add(this.pauseButton);
        this.buttonPanel.add(this.scrollCheckBox);
        this.buttonPanel.add(this.abortWaitingCheckBox);
        this.buttonPanel.add(this.minMaxButton);
        // Each control gets its own listener; they share only this frame.
        this.stopButton.addActionListener(new TransferButtonListener(this));
        this.pauseButton.addActionListener(new TransferButtonListener(this));
        this.minMaxButton.addActionListener(new TransferButtonListener(this));
        this.scrollCheckBox.addActionListener(new TransferButtonListener(this));
        this.scrollCheckBox.setSelected(true);
        this.abortWaitingCheckBox.addActionListener(new TransferButtonListener(this));
        this.abortWaitingCheckBox.setSelected(true);
        this.fileProgressBar = new JProgressBar();
        this.totalProgressBar = new JProgressBar();
        this.speedProgressBar = new JProgressBar();
        this.fileProgressBar.setStringPainted(true);
        this.totalProgressBar.setStringPainted(true);
        this.speedProgressBar.setStringPainted(false);
        this.currentFileLabel = new JLabel("...");
        this.globalLabel = new JLabel("...");
        this.statusLabel = new JLabel("...");
        this.buttonPanel.add(this.fileProgressBar);
        this.buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(this.totalProgressBar);
        panel.add(this.speedProgressBar);
        panel.add(this.globalLabel);
        this.add(this.statusLabel, "South");
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new BorderLayout());
        this.tablePanel = new JPanel();
        this.tablePanel.setLayout(new BorderLayout());
        this.mainPanel.add(this.buttonPanel, "North");
        this.mainPanel.add(panel, "South");
        // table is still null here; run later installs the real table with setViewportView.
        this.tableScroll = new JScrollPane(this.table);
        this.tableScroll.setAutoscrolls(true);
        this.tableScroll.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
        this.tablePanel.add(this.tableScroll, "Center");
        // Created now but placed below the table only when run first sees an error.
        this.errorLabel = new JLabel("errorStatusSouth");
        this.mainPanel.add(this.tablePanel, "Center");
        this.add(this.currentFileLabel, "North");
        this.add(this.mainPanel, "Center");
        // Height is the screen height minus 70, capped at 6000, and width the screen width minus
        // 20, placed at 10,10; a 1080-pixel-high screen gives 1010.
        int maxHeight = 6000;
        if (this.getToolkit().getScreenSize().height - 70 < 6000) {
            maxHeight = this.getToolkit().getScreenSize().height - 70;
        }
        this.setBounds(10, 10, this.getToolkit().getScreenSize().width - 20, maxHeight);
        // The window cannot be closed while copying. run() switches this to DISPOSE_ON_CLOSE at
        // the end.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
    public final void run() {
        // 115 ms between passes normally, 500 ms while paused; the 500 also tells the loop the
        // label may still be in its blinked color.
        int sleepMillis = 115;
        // The label's colors, kept so the paused blink can swap foreground and background and
        // later restore them.
        Color foreground = this.currentFileLabel.getForeground();
        Color background = this.currentFileLabel.getBackground();
        long lastBytes = 0L;
        long smoothedRate = 0L;
        this.bytesDone = 0L;
        // minimized starts false, so this first call saves the full size and shrinks the window to
        // 700 by 140.
        this.toggleMinimized();
        DebugServer.log2("setting size");
        // A cut job is labelled with the VERIFY text, a copy with COPY.
        if (this.transfer.settings.cut) {
            this.modeLabel = AppSettings.bundle.getString("VERIFY");
        } else {
            this.modeLabel = AppSettings.bundle.getString("COPY");
        }
        // Polls every 333 ms until the copier stops waiting; a cancelled job closes the window
        // before any table is built.
        while (this.transfer.waitingForConfirm) {
            DebugServer.sleepQuietly(333L);
        }
        if (this.transfer.cancelled) {
            this.dispose();
            return;
        }
        // While the file list is still loading, the title shows how many entries were found so
        // far.
        while (this.transfer.status == "starting") {
            this.setTitle(this.transfer.fileList.found.size() + " " + AppSettings.bundle.getString("LOADINGTEXT"));
            try {
                Thread.sleep(125L);
            } catch (InterruptedException e) {
            }
        }
        // Column 0 gets preferred width 400 and the others 10, so the path column takes most of
        // the width.
        TransferTableModel model = new TransferTableModel(this.transfer);
        this.table = new JTable(model, null);
        for (int column = 0; column < this.table.getColumnCount(); column++) {
            if (column == 0) {
                this.table.getColumnModel().getColumn(column).setPreferredWidth(400);
            } else {
                this.table.getColumnModel().getColumn(column).setPreferredWidth(10);
            }
        }
        this.tableScroll.setViewportView(this.table);
        // TransferTableModel keeps AbstractTableModel's column class Object, so this renderer
        // draws every cell.
        this.table.setDefaultRenderer(Object.class, new CellRenderer(this.transfer));
        long lastTime = System.currentTimeMillis();
        String loopStatus = "working";
        // one more pass after the transfer left "working" to show the final state
        while (this.transfer.status == "working" || loopStatus == "working") {
            if (this.transfer.status != "working") {
                loopStatus = "ending";
            }
            String pauseSuffix = "";
            // While paused each 500 ms pass swaps the label's foreground between its own and its
            // background color, making it blink.
            if (this.transfer.paused) {
                sleepMillis = 500;
                pauseSuffix = " (" + AppSettings.bundle.getString("PAUSETEXT") + ")";
                if (foreground == this.currentFileLabel.getForeground()) {
                    this.currentFileLabel.setForeground(background);
                } else {
                    this.currentFileLabel.setForeground(foreground);
                }
            }
            // The first pass after resuming restores the label color and the normal interval.
            if (sleepMillis == 500 && !this.transfer.paused) {
                this.currentFileLabel.setForeground(foreground);
                sleepMillis = 115;
            }
            // The error label is attached below the table once, guarded by errorShown, and its
            // text is rebuilt every pass.
            if (this.transfer.errorCount > 0 || this.transfer.verifyErrorCount > 0) {
                if (!this.errorShown) {
                    this.tablePanel.add(this.errorLabel, "South");
                }
                String errorText = "  " + AppSettings.bundle.getString("DISKERRORTEXT") + ": " + this.transfer.errorCount
                        + ", " + AppSettings.bundle.getString("VERIFYERRORTEXT") + ": " + this.transfer.verifyErrorCount;
                if (this.transfer.lastError != null) {
                    errorText = errorText + ", " + AppSettings.bundle.getString("LASTERRORTEXT") + ": " + this.transfer.lastError;
                }
                this.errorLabel.setText(errorText);
                this.errorShown = true;
            }
            // The copier sets needsRefresh; the table is repainted at most once per second, while
            // auto-scroll follows currentIndex on every refresh. Clearing the flag makes the next
            // refresh wait for the copier to set it again.
            if (this.transfer.needsRefresh) {
                this.lastRepaintTime = System.currentTimeMillis();
                boolean shouldRepaint = this.lastRepaintTime - this.lastRepaintReference > 1000L;
                if (shouldRepaint) {
                    this.lastRepaintReference = this.lastRepaintTime;
                }
                if (shouldRepaint) {
                    this.table.repaint();
                }
                if (this.autoScroll) {
                    this.table.scrollRectToVisible(this.table.getCellRect(this.transfer.currentIndex, -1, true));
                }
                this.transfer.needsRefresh = false;
            }
            // Any exception ends the pass early and shows only speedText; divisions by zero do
            // this, as while smoothedRate is still 0, or when totalBytes, the current entry's size
            // or the time since the last pass is 0.
            try {
                if (!this.transfer.paused) {
                    // While paused bytesDone keeps its last value, so the percentage and the rates
                    // freeze.
                    this.bytesDone = this.transfer.bytesCopied + this.transfer.verifiedBytes + this.transfer.currentFileBytes + this.transfer.verifyBytes;
                }
                // Running time without pauses; feeds the averages and the final title.
                this.elapsedMillis = System.currentTimeMillis() - this.transfer.startTime - this.transfer.pausedTime;
                // The percentage is a whole number: 250,000,000 of 1,000,000,000 bytes gives 25%.
                this.setTitle(this.bytesDone * 100L / this.transfer.totalBytes + "% " + pauseSuffix + " ("
                        + (this.transfer.filesCopied + this.transfer.verifiedFiles) + "/" + this.transfer.totalFiles + ") " + this.modeLabel);
                // Copy and verify progress of the current file add up; the bar's default model
                // clamps values above 100.
                this.fileProgressBar.setValue((int) ((this.transfer.currentFileBytes + this.transfer.verifyBytes) * 100L / this.transfer.currentEntry.getSize()));
                this.totalProgressBar.setValue((int) (this.bytesDone * 100L / this.transfer.totalBytes));
                // The speed bar shows accumulated megabytes reduced in 100 MB steps: 250,000,000
                // becomes 150,000,000 and then 50,000,000, so the bar reads 50.
                this.speedAccumulator += this.bytesDone - lastBytes;
                while (this.speedAccumulator / 1000000L > 100L) {
                    this.speedAccumulator -= 100000000L;
                }
                this.speedProgressBar.setValue((int) (this.speedAccumulator / 1000000L));
                // Whole seconds since the copier last read data, shown two digits wide before the
                // file name only when at least one.
                long elapsedSeconds = (System.currentTimeMillis() - this.transfer.lastReadTime) / 1000L;
                String elapsedText = "";
                if (elapsedSeconds > 0L) {
                    elapsedText = zeroPadLong(elapsedSeconds, 2) + " ";
                }
                this.currentFileLabel.setText(elapsedText + "(" + formatSize(this.transfer.currentEntry.getSize()) + ") "
                        + this.transfer.fileList.sourceFileOf(this.transfer.currentEntry).getAbsolutePath());
                if (this.elapsedMillis > 0L && !this.transfer.paused) {
                    // Average rate in KB/s over the unpaused time: 10,240,000 bytes in 10,000 ms
                    // gives 1000 KB/s. The text is kept unchanged while paused.
                    this.speedText = this.bytesDone * 1000L / 1024L / this.elapsedMillis + " KB/s, " + AppSettings.bundle.getString("ESTIMATEDTIMEREMAINING") + ": ";
                }
                // sampleIndex cycles from 0 to 23, one slot per pass.
                if (++this.sampleIndex > this.sampleCount) {
                    this.sampleIndex = 0;
                }
                // Bytes per millisecond since the previous pass.
                long previousTime = lastTime;
                long elapsed = (lastTime = System.currentTimeMillis()) - previousTime;
                long bytesPerMs = (this.bytesDone - lastBytes) / elapsed;
                lastBytes = this.bytesDone;
                // smooth the rate quickly at the start, slowly afterwards
                if (this.elapsedMillis < 3800L) {
                    // From 0, with 5000 bytes per ms over a 115 ms pass, this step adds 575, the
                    // later step below adds only 17, and integer division drops any step smaller
                    // than 1.
                    smoothedRate += (bytesPerMs - smoothedRate) * elapsed / 1000L;
                } else {
                    smoothedRate += (bytesPerMs - smoothedRate) * elapsed / 32000L;
                }
                // Remaining bytes divided by bytes per millisecond gives milliseconds, the unit
                // formatDuration takes.
                long remainingTime = (this.transfer.totalBytes - this.bytesDone) / smoothedRate;
                // Before it is overwritten, the slot still holds the bytes and time from 24 passes
                // of at least 115 ms ago, so speed is the KB/s over that window; until the first
                // wrap the slots are 0 and it is an average from the start.
                this.speed = (this.bytesDone - this.byteSamples[this.sampleIndex]) * 1000L / (this.elapsedMillis - this.timeSamples[this.sampleIndex]) / 1024L;
                this.byteSamples[this.sampleIndex] = this.bytesDone;
                this.timeSamples[this.sampleIndex] = this.elapsedMillis;
                this.statusLabel.setText(zeroPad("(" + formatSize(this.bytesDone) + "/" + formatSize(this.transfer.totalBytes) + ")", 13)
                        + ", " + zeroPadLong(this.speed, 5) + " KB/s,  " + AppSettings.bundle.getString("OVERALL") + ": " + this.speedText
                        + this.formatDuration(remainingTime) + ",  "
                        + AppSettings.bundle.getString("PAST") + ": " + this.formatDuration(this.elapsedMillis));
                this.globalLabel.setText(AppSettings.bundle.getString("GLOBALCOPIED") + ": " + this.transfer.filesCopied + ", "
                        + AppSettings.bundle.getString("GLOBALVERIFIED") + ": " + this.transfer.verifiedFiles + ", "
                        + AppSettings.bundle.getString("GLOBALERRORS") + ": " + this.transfer.failedCount);
            } catch (Exception e) {
                this.statusLabel.setText(this.speedText);
            }
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
            }
        }
        // Final scroll to the last row once the loop ends, if auto-scroll is on.
        if (this.autoScroll) {
            this.table.scrollRectToVisible(this.table.getCellRect(this.table.getRowCount() - 1, -1, true));
        }
        // correctedCount counts entries with an error, not copied, or, in a cut job, not verified,
        // since && binds tighter than ||; errorFileCount counts entries copied or verified more
        // than once or with an error. The message reports errorFileCount minus correctedCount as
        // corrected: three retried files with one still bad give 3 - 1 = 2.
        int correctedCount = 0;
        int errorFileCount = 0;
        for (int index = 0; index < this.transfer.fileList.found.size(); index++) {
            if (((JobStatus) this.transfer.fileList.found.get(index)).hasError() || !((JobStatus) this.transfer.fileList.found.get(index)).isCopied()
                    || !((JobStatus) this.transfer.fileList.found.get(index)).isVerified() && this.transfer.settings.cut) {
                ++correctedCount;
            }
            if (((JobStatus) this.transfer.fileList.found.get(index)).getCopyCount() > 1
                    || ((JobStatus) this.transfer.fileList.found.get(index)).getVerifyCount() > 1
                    || ((JobStatus) this.transfer.fileList.found.get(index)).hasError()) {
                ++errorFileCount;
            }
        }
        // The job is over, so Stop and Pause are disabled and every bar is set full.
        this.stopButton.setEnabled(false);
        this.pauseButton.setEnabled(false);
        this.fileProgressBar.setValue(100);
        this.totalProgressBar.setValue(100);
        this.speedProgressBar.setValue(100);
        this.setTitle(AppSettings.bundle.getString("TRANSFERED") + ": " + (this.transfer.filesCopied + this.transfer.verifiedFiles) + "/"
                + this.transfer.totalFiles + ", "
                + zeroPad("(" + formatSize(this.bytesDone) + "/" + formatSize(this.transfer.totalBytes) + ")", 13)
                + ",  " + " in " + this.formatDuration(this.elapsedMillis) + " " + this.modeLabel + " " + AppSettings.bundle.getString("FINISHED"));
        String finalMessage = "";
        if (this.transfer.stopped) {
            finalMessage = AppSettings.bundle.getString("STOPPEDBYUSER") + " ";
        }
        // With any I/O or file error the job controls leave the button panel and Crop takes their
        // place; a red table text marks leftover failures unless the user stopped.
        if (this.transfer.errorCount + errorFileCount > 0) {
            this.buttonPanel.remove(this.currentFileLabel);
            this.buttonPanel.remove(this.pauseButton);
            this.buttonPanel.remove(this.stopButton);
            this.buttonPanel.remove(this.abortWaitingCheckBox);
            this.buttonPanel.remove(this.scrollCheckBox);
            this.repaint();
            this.cropButton = new JButton(AppSettings.bundle.getString("BUTTONCROP"));
            this.buttonPanel.add(this.cropButton);
            this.cropButton.addActionListener(new TransferButtonListener(this));
            finalMessage = finalMessage + AppSettings.bundle.getString("ALLIOERRORS") + ": " + this.transfer.errorCount + ", "
                    + AppSettings.bundle.getString("FILEERROR") + ": " + errorFileCount + ", "
                    + AppSettings.bundle.getString("CORRECTED") + ": " + (errorFileCount - correctedCount);
            if (correctedCount > 0 && !this.transfer.stopped) {
                this.table.setForeground(new Color(170, 0, 0));
            }
        } else if (!this.transfer.stopped) {
            // Only an error-free run that was not stopped turns green, marks the copier finished
            // and deletes the log; a stopped run without errors gets just the stop message.
            this.table.setBackground(new Color(230, 255, 230));
            finalMessage = AppSettings.bundle.getString("NOERRORS");
            this.transfer.finished = true;
            IniSettings.deleteLog();
        }
        String pausedText = "";
        // Paused time is reported separately, as it is left out of the main duration.
        if (this.transfer.pausedTime > 0L) {
            pausedText = ", " + AppSettings.bundle.getString("PLUSPAUSE") + " " + this.formatDuration(this.transfer.pausedTime);
        }
        this.statusLabel.setText(finalMessage + " " + AppSettings.bundle.getString("IN") + " "
                + this.formatDuration(this.transfer.endTime - this.transfer.startTime - this.transfer.pausedTime) + pausedText);
        // Asks the manager to refresh its windows for both folders.
        this.manager.refreshFrames(this.sourceFolder, this.destinationFolder);
        // From here on the user may close the window.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.repaint();
        // A job without files closes its window at once.
        if (this.transfer.totalFiles == 0L) {
            this.dispose();
        }
    }

    // always pads to 13 characters; the width argument is not used
    private static String zeroPad(String text, int width) {
        // Longer text, such as "(1000KB/1000KB)", is returned as it is. Needs a LEADINGZEROSTRING
        // of at least 13 - text.length() characters, or substring throws.
        return AppSettings.bundle.getString("LEADINGZEROSTRING").substring(0, Math.max(0, 13 - text.length())) + text;
    }

    /**
     * Each branch divides down to a value in [1, 1024), whose float string has at least three
     * characters. Only those three are kept, four from 1000 on: 1536 gives "1.5KB", 102400 gives
     * "100KB", 1024000 gives "1000KB". 1.048576E06 is 2^20 and 1.0737418E09 is 2^30.
     */
    private static String formatSize(long size) {
        if (size < 1024L) {
            return size + "B";
        }
        return (size < 1048576L ? leadingDigits(size / 1024.0F) + "KB"
                : size < 1073741824L ? leadingDigits(size / 1.048576E06F) + "MB"
                : size < 1099511627776L ? leadingDigits(size / 1.0737418E09F) + "GB"
                : size < 1125899906842624L ? leadingDigits(size / 1.0737418E09F / 1024.0F) + "TB"
                : size < 1152921504606846976L ? leadingDigits(size / 1.0737418E09f / 1024 / 1024) + "PB"
                : leadingDigits(size / 1.0737418E09f / 1024 / 1024 / 1024) + "EB");
    }

    private static String leadingDigits(float value) {
        return String.valueOf(value).substring(0, value < 1000.0F ? 3 : 4);
    }

    /**
     * Longer numbers are returned whole; otherwise the result is the last width characters of
     * LEADINGZEROSTRING followed by the digits, so 42 with width 5 keeps three characters of that
     * string before "42".
     */
    private static String zeroPadLong(long value, int width) {
        if (String.valueOf(value).length() > width) {
            return String.valueOf(value);
        }
        return (AppSettings.bundle.getString("LEADINGZEROSTRING") + value).substring((AppSettings.bundle.getString("LEADINGZEROSTRING") + value).length() - width);
    }

    /**
     * While stopRequested is set, every title, including the progress titles run sets each pass,
     * is replaced by the stop question.
     */
    @Override
    public final void setTitle(String title) {
        if (this.stopRequested) {
            title = this.modeLabel + " " + AppSettings.bundle.getString("STOPSURESTOPQUESTION");
        }
        super.setTitle(title);
    }

    /**
     * Splits whole seconds into days, hours, minutes and seconds: 90,061,000 ms is 1 day, 1 h, 1
     * min and 1 s, shown as "01t 01", separator, "01", separator, "01". Days appear only when at
     * least one.
     */
    private String formatDuration(long millis) {
        long totalSeconds = millis / 1000L;
        long days = totalSeconds / 86400L;
        long hours = (totalSeconds - days * 86400L) / 3600L;
        long minutes = (totalSeconds - days * 86400L - hours * 3600L) / 60L;
        long seconds = totalSeconds - days * 86400L - hours * 3600L - minutes * 60L;
        if (days > 0L) {
            return twoDigits(days) + "t " + twoDigits(hours) + AppSettings.bundle.getString("TIMESEPERATOR") + twoDigits(minutes) + AppSettings.bundle.getString("TIMESEPERATOR")
                    + twoDigits(seconds);
        }
        return twoDigits(hours) + AppSettings.bundle.getString("TIMESEPERATOR") + twoDigits(minutes) + AppSettings.bundle.getString("TIMESEPERATOR") + twoDigits(seconds);
    }

    private static String twoDigits(long value) {
        // Prefixes "0" and drops it again for two or more characters: 7 gives "07", 42 gives "42",
        // 123 gives "123".
        return ("0" + value).substring(Math.min(1, String.valueOf(value).length() - 1));
    }

    public final void onScrollToggled() {
        this.autoScroll = this.scrollCheckBox.isSelected();
    }

    /**
     * Only clicks reach this, as setSelected fires no action event, so transfer.timeoutEnabled
     * keeps its own value until the box is first clicked.
     */
    public final void onAbortWaitingToggled() {
        this.transfer.timeoutEnabled = this.abortWaitingCheckBox.isSelected();
    }

    /**
     * Each call flips between the full size saved on the way down and a 700 by 140 strip; run
     * calls it once at the start and the min/max button after that.
     */
    public final void toggleMinimized() {
        if (!this.minimized) {
            this.savedWidth = this.getWidth();
            this.savedHeight = this.getHeight();
            this.setSize(700, 140);
            this.validate();
        } else {
            this.setSize(this.savedWidth, this.savedHeight);
            this.validate();
        }
        this.minimized = !this.minimized;
    }
}

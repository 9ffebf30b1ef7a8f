/*
 * Handles the buttons and checkboxes of a TransferFrame, matching the event's action command
 * against the bundle text used as each control's label. It acts only through shared fields: paused
 * and stopped on the FileCopier, and stopRequested on the frame, which the frame's setTitle turns
 * into a stop question. Crop edits the transfer's file list directly and then removes its own
 * button.
 */
package belveZa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

public final class TransferButtonListener extends MouseAdapter implements ActionListener {
    private TransferFrame frame;

    public TransferButtonListener(TransferFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        if (actionCommand == AppSettings.bundle.getString("BUTTONSTOP")) {
            // A second Stop press while the question is up marks the transfer stopped and lifts
            // the pause; stopRequested stays set.
            if (this.frame.stopRequested) {
                this.frame.transfer.stopped = true;
                this.frame.transfer.paused = false;
            } else {
                // first press pauses and asks for confirmation
                this.frame.transfer.paused = true;
                this.frame.stopRequested = true;
            }
        }
        if (actionCommand == AppSettings.bundle.getString("BUTTONPAUSE")) {
            // Pause withdraws a pending stop question as well as toggling the pause, so it is the
            // only way to cancel a Stop.
            this.frame.stopRequested = false;
            this.frame.transfer.paused = !this.frame.transfer.paused;
        }
        if (actionCommand == AppSettings.bundle.getString("CHECKBOXSCROLL")) {
            this.frame.onScrollToggled();
        }
        if (actionCommand == AppSettings.bundle.getString("CHECKBOXABORTWAITING")) {
            this.frame.onAbortWaitingToggled();
        }
        if (actionCommand == AppSettings.bundle.getString("BUTTONFRAMEMINMAX")) {
            this.frame.toggleMinimized();
        }
        // Crop removes every row that is fully done with no error: exactly one copy and one
        // verify, copied and verified. All other rows stay visible.
        if (actionCommand == AppSettings.bundle.getString("BUTTONCROP")) {
            FileCopier transfer = this.frame.transfer;
            int size = transfer.fileList.found.size();
            // After a removal i steps back and size shrinks, so the row that slid into slot i is
            // checked too: if rows 2 and 3 both qualify, index 2 is examined twice.
            for (int i = 0; i < size; ++i) {
                // The loop reuses transfer.currentEntry, which is left pointing at the last row
                // examined.
                transfer.currentEntry = (JobStatus) transfer.fileList.found.get(i);
                if (transfer.currentEntry.getCopyCount() == 1 && transfer.currentEntry.getVerifyCount() == 1 && !transfer.currentEntry.hasError() && transfer.currentEntry.isCopied() && transfer.currentEntry.isVerified()) {
                    transfer.fileList.found.remove(i--);
                    --size;
                }
            }
            // Scrolls to the last row and revalidates the scroll pane so the shortened list is
            // laid out again; removing the button afterwards makes Crop usable once per window.
            this.frame.table.scrollRectToVisible(this.frame.table.getCellRect(this.frame.table.getRowCount() - 1, -1, true));
            this.frame.tableScroll.invalidate();
            this.frame.tableScroll.validate();
            this.frame.buttonPanel.remove(this.frame.cropButton);
            this.frame.repaint();
        }
    }
}

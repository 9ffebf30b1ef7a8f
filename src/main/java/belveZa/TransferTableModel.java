/*
 * Presents the copier's found list as table rows, one per JobStatus, reading live state on every
 * call so that a repaint of the frame's table shows current progress. Seven column names are
 * defined; when VERIFY is off only the first five are reported, dropping the verify count and
 * verified columns. The VERIFY value is cast to Boolean, so that option must hold a Boolean.
 */
package belveZa;

import javax.swing.table.AbstractTableModel;

public final class TransferTableModel extends AbstractTableModel {
    private String[] columnNames = new String[]{AppSettings.bundle.getString("SOURCE"), AppSettings.bundle.getString("SIZE"), AppSettings.bundle.getString("DESTINATION"), AppSettings.bundle.getString("COPIES"), AppSettings.bundle.getString("COPIED"), AppSettings.bundle.getString("VERIFIES"), AppSettings.bundle.getString("VERIFIED")};
    private FileCopier transfer;

    public TransferTableModel(FileCopier transfer) {
        this.transfer = transfer;
    }

    @Override
    public final int getRowCount() {
        // The row count follows the list directly, so Crop's removals show up on the next repaint.
        return this.transfer.fileList.found.size();
    }

    @Override
    public final String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override
    public final int getColumnCount() {
        // the two verify columns are hidden when verifying is off
        if (((Boolean) this.transfer.settings.options.getValue(Option.VERIFY)).booleanValue()) {
            return this.columnNames.length;
        }
        return this.columnNames.length - 2;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        JobStatus status = (JobStatus) this.transfer.fileList.found.get(row);
        switch (column) {
            case 0:
                return this.transfer.fileList.sourceFileOf(status).getAbsolutePath();
            // Whole units by integer division: 1,610,612,736 bytes shows "1 GiB", exactly
            // 1,073,741,824 is not above the limit and shows "1024 MiB", and 1024 or fewer show
            // the byte count followed by a period.
            case 1: {
                long size = status.getSize();
                if (size > 1073741824L) {
                    return size / 1073741824L + " GiB";
                }
                return size > 1048576L ? size / 1048576L + " MiB"
                        : size > 1024L ? size / 1024L + " KiB" : size + ".";
            }
            case 2:
                return this.transfer.fileList.targetFileOf(status).getAbsolutePath();
            case 3:
                return status.getCopyCount() + " " + AppSettings.bundle.getString("MULTIPLIED") + AppSettings.bundle.getString("COPIED");
            case 4:
                // Copied entries show a done text. The rest show the pending action for
                // the current mode.
                if (status.isCopied()) {
                    // A moved file shows the moved text only once it is also verified; before that
                    // it shows the copied text.
                    return status.isMove() && status.isVerified() ? AppSettings.bundle.getString("OKMOVED")
                            : AppSettings.bundle.getString("OKCOPIED");
                }
                return this.transfer.settings.cut ? AppSettings.bundle.getString("TOMOVE")
                        : AppSettings.bundle.getString("TOCOPY");
            case 5:
                return status.getVerifyCount() + " " + AppSettings.bundle.getString("MULTIPLIED") + AppSettings.bundle.getString("VERIFIED");
            case 6:
                // An error wins over the verify state; with VERIFY off this column is not
                // reported, though it would return an empty string.
                if (status.hasError()) {
                    return AppSettings.bundle.getString("BADFILE");
                }
                if (!((Boolean) this.transfer.settings.options.getValue(Option.VERIFY)).booleanValue()) {
                    return "";
                }
                return status.isVerified() ? AppSettings.bundle.getString("OKVERIFIED")
                        : AppSettings.bundle.getString("TOVERIFY");
            // Columns beyond 6 show a question mark.
            default:
                return "?";
        }
    }
}

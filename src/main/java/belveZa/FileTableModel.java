/*
 * Read-only table model over a fixed array of rows. Each row holds name, size and date strings in
 * that order, under three localized headers. A new model is built on every table refresh.
 */
package belveZa;

import javax.swing.table.AbstractTableModel;

public final class FileTableModel extends AbstractTableModel {
	private String columnNames[] = { AppSettings.bundle.getString("COLUMNNAMEA"), AppSettings.bundle.getString("COLUMNNAMEB"),
			AppSettings.bundle.getString("COLUMNNAMEC") };
	private String rows[][];

	public FileTableModel(String iRows[][]) { rows = iRows; }
	public final int getRowCount() { return rows.length; }
	public final String getColumnName(int column) { return columnNames[column]; }
	public final int getColumnCount() { return columnNames.length; }
	public final Object getValueAt(int row, int column) { return rows[row][column]; }
	public final boolean isCellEditable(int row, int column) { return false; }
}

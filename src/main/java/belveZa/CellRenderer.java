/*
 * Paints each cell of the copy progress table as a new JLabel coloured from the FileCopier's
 * state: light blue when selected, black text on the current row, red for entries copied or
 * verified more than once, and green over everything once copying has finished.
 */
package belveZa;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for FileCopier table (progress list)
 */
public final class CellRenderer implements TableCellRenderer{
	
	private FileCopier model = null;

	public CellRenderer(FileCopier model){
		this.model = model;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){

		//create basic renderer object
		JLabel jr = new JLabel((String)value);
		
		jr.setOpaque(true);
		jr.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jr.setFont(table.getFont());
		jr.setForeground(table.getForeground());
		jr.setBackground(table.getBackground());
		
		// Replaces the table background set just above; each later step overrides earlier ones, so
		// the order decides which colour wins.
		if(isSelected) jr.setBackground(new Color(230,235,255));
		else jr.setBackground(new Color(255,255,255));

		if(row == model.currentIndex) jr.setForeground(new Color(0,0,0));
		else jr.setForeground(new Color(50,50,50));

		//highlight entries copied or verified more than once
		if(((JobStatus)model.fileList.found.get(row)).getCopyCount()>1||((JobStatus)model.fileList.found.get(row)).getVerifyCount()>1){
			if(isSelected) jr.setBackground(new Color(255,100,100));
			else jr.setBackground(new Color(255,200,190));
		}
		
		if(model.finished) jr.setBackground(new Color(230,255,230));
		
		return jr;
	}
}

/*
 * Routes the main window's action, checkbox and mouse events. actionPerformed compares the action
 * command by reference (==) with bundle strings. It then marks clipboard files, opens a new
 * explorer frame, or tiles the non-iconified internal frames side by side, stacked or cascaded;
 * the literal "Language" command clears the stored locale. itemStateChanged finds the Option whose
 * enum name equals the toggled component's name. It syncs every checkbox and menu item that shows
 * that option, then writes the state to the ini settings and the shared option store. Clicks,
 * presses and releases all go to the clipboard popup.
 */
package belveZa;

import app.stats.ByteTransferStats;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;

public final class ControlListener implements ActionListener, ItemListener, MouseListener {

	private MainFrame window;

	public ControlListener(MainFrame window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String option = event.getActionCommand();

        // Both clipboard commands go to the same method, which receives the command to tell copy
        // from move.
        if (option == AppSettings.bundle.getString("COPYFROMSYSTEMCLIPBOARD") || option == AppSettings.bundle.getString("MOVEFROMSYSTEMCLIPBOARD")) {
            window.markClipboardFiles(option);
        }
        if (option == AppSettings.bundle.getString("BUTTONNEWEXPLORER")) {
    		this.window.controller.openNewFrame();
        }
        if (option == AppSettings.bundle.getString("BUTTONHORIZONTAL")) {
        	MainFrame w = this.window;
            // Only frames that are not iconified take part; iconified ones keep their bounds.
            int framesShown = 0;
            for (int i = 0; i < w.controller.frames.size(); i++) {
            	if (!w.controller.frames.get(i).iconified) framesShown++;
            }
            int pos = 0;
            for (int i = 0; i < w.controller.frames.size(); i++) {
            	if (!w.controller.frames.get(i).iconified) {
            		// Width is (window width - 16) / shown frames, and x advances by that width
            		// per frame; with width 816 and 4 shown frames each is 200 wide at x 0, 200,
            		// 400, 600. The division only runs inside the branch, so framesShown is at
            		// least 1 there.
            		w.controller.frames.get(i).setBounds(pos++*(w.getWidth()-16)/framesShown, 0, (w.getWidth()-16)/framesShown, w.desktop.getHeight()-30);
            	}
            }
        }
        if (option == AppSettings.bundle.getString("BUTTONVERTICAL")) {
        	MainFrame w = this.window;
        	int framesShown = 0;
            for (int i = 0; i < w.controller.frames.size(); i++) {
            	if (!w.controller.frames.get(i).iconified) framesShown++;
            }
            int pos = 0;
            for (int i = 0; i < w.controller.frames.size(); i++) {
            	if (!w.controller.frames.get(i).iconified) {
            		// Same split along the desktop height minus 30: with height 630 and 3 frames
            		// each is 200 high at y 0, 200, 400.
            		w.controller.frames.get(i).setBounds(0, pos++*(w.desktop.getHeight()-30)/framesShown, w.getWidth()-16, (w.desktop.getHeight()-30)/framesShown);
            	}
            }
        }
        if (option == AppSettings.bundle.getString("BUTTONCASCADED")) {
            int framesShown = 0;
            MainFrame w = this.window;
            for (int i = 0; i < w.controller.frames.size(); i++) {
            	if (!w.controller.frames.get(i).iconified) framesShown++;
            }
            // After the decrement framesShown is the number of 30 px offsets, so every frame
            // shrinks by that many steps; with 3 frames and window width 816 each is 740 wide at
            // offsets 0, 30, 60, and the last ends at x 800.
            framesShown--;
			int pos = 0;
            for (int i = 0; i < w.controller.frames.size(); i++) {
            	if (!w.controller.frames.get(i).iconified) {
            		w.controller.frames.get(i).setBounds(pos*30, pos++*30, w.getWidth()-16-framesShown*30, w.desktop.getHeight()-30-framesShown*30);
            	}
            }
        }
        // Blanks the stored lang and country and saves at once; the open bundle is left as it is,
        // hence the restart message.
        if (option == "Language") {
            IniSettings.setString("lang", "");
            IniSettings.setString("country", "");
            IniSettings.save();
            this.window.setStatus("Please restart application to set language / Bitte Programm neu starten um die Sprache neu zu w\u00e4hlen");
        }
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Selected state of the toggled control
		boolean state = event.getStateChange() == ItemEvent.SELECTED;
		Object source = event.getSource();
		// The component's name must be an Option enum name for anything to happen; other sources
		// fall through silently.
		String name = ((Component) source).getName();
		boolean optionFound = false;
        // Check if there is an option with the component's name
        for (Option o : this.window.settings.store.values.keySet()) {
            if (o.name().equals(name)) {
                optionFound = true;
            }
        }

        if (optionFound)
        {
            Option o = null;
            
            for (Option opt : this.window.settings.store.values.keySet()) {
                if (opt.name().equals(name)) {
                    o = opt;
                }
            }
            
            ByteTransferStats.printLine("setting " + o.name() + " to " + state, this.window);
            
            // Update UI
            if (o.isShownIn(OptionFlag.SHOWNNORTH)) 
    		{
                // Only BOOLEAN options are synced; other types leave the controls untouched.
                switch (o.getType()) {
                
                case BOOLEAN:                      
                    ((JCheckBox)this.window.checkBoxes.get(o)).setSelected(state);
                    break;
                }
    		}
    		if (o.isShownIn(OptionFlag.SHOWSWITCHMENU))
    		{
                switch (o.getType()) {
                
				case BOOLEAN:                      
                    ((JCheckBoxMenuItem)this.window.menuItems.get(o)).setSelected(state);
                    break;
                }
    		}
    		if (o.isShownIn(OptionFlag.SHOWOPTIONSMENU))
    		{
                switch (o.getType()) {
                
			    case BOOLEAN:                      
			        ((JCheckBoxMenuItem)this.window.menuItems.get(o)).setSelected(state);
			        break;
                }
    		}
                      
            // The value is written to the ini settings under the option's key before the in-memory
            // store is updated.
            IniSettings.setBoolean(o.getKey(), state);
            
            this.window.settings.store.setValue(o,state);
        }
		
	}
	@Override
	public final void mouseEntered(MouseEvent event) {
		return;
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		return;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// Click, press and release all forward here, so the popup method sees each phase of the
		// gesture.
		window.showClipboardPopup(event);
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		window.showClipboardPopup(event);
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		window.showClipboardPopup(event);
	}
}

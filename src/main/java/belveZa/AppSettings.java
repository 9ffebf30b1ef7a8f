package belveZa;

import app.stats.ByteTransferStats;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the default setting values and copies stored preferences over them; the bundle and locale
 * are static and shared by all windows.
 */
public class AppSettings {

    public OptionSet store;
    private MainFrame window;

    /**
     * 
     * @param window the main frame
     */
    public AppSettings(MainFrame window) {
        
        // The bundle must already be loaded before this constructor runs, or these lookups fail.
        buttonLabels = new String[]{bundle.getString("BUTTONHORIZONTAL"), bundle.getString("BUTTONVERTICAL"), bundle.getString("BUTTONCASCADED")};
       
    	this.store = new OptionSet();
        this.window = window;
    }

    public AppSettings() {
    	
	}

	/**
     * Assigns the properties stored in preferences to 
     * the global config variables. If no such property is set
     * the current config variable values are used.
     */
    public final void applySettings() {
    	
    	Object outp;
    	
        // Every Option gets an entry; types other than BOOLEAN and INT are stored as null.
        for (Option o : Option.values()) {
            outp = null;
            switch (o.getType()) {
            	
            case BOOLEAN:
            	ByteTransferStats.printLine(o, this);
            	ByteTransferStats.printLine(OptionSet.getPropertyKey(o), this);
                ByteTransferStats.printLine(store.getValue(o), this);
                
            	// The stored preference wins; the default from the store is used only when no
            	// preference exists.
            	outp = Boolean.valueOf(IniSettings.getBoolean(OptionSet.getPropertyKey(o), (Boolean) this.store.getValue(o)));
                break;
                
            case INT:
            	outp = Integer.valueOf(IniSettings.getInt(OptionSet.getPropertyKey(o), (Integer) this.store.getValue(o)));
                break;
            }
            
            this.window.settings.store.setValue(o, outp);
        }
        
    }
    
	String[] buttonLabels;
	public static Locale locale;
	public static ResourceBundle bundle;
}

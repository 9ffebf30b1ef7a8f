package belveZa;

import app.stats.ByteTransferStats;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the default setting values and copies stored preferences over them; the bundle and locale
 * are static and shared by all windows.
 */
public class AppSettings {

    public PasteCallback store;
    private MainFrame window;

    /**
     * 
     * @param window the main frame
     */
    public AppSettings(MainFrame window) {
        
        // The bundle must already be loaded before this constructor runs, or these lookups fail.
        buttonLabels = new String[]{bundle.getString("BUTTONHORIZONTAL"), bundle.getString("BUTTONVERTICAL"), bundle.getString("BUTTONCASCADED")};
       
    	this.store = new PasteCallback();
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
    	
        // Every SettingKey gets an entry; types other than BOOLEAN and INT are stored as null.
        for (SettingKey o : SettingKey.values()) {
            outp = null;
            switch (o.getType()) {
            	
            case BOOLEAN:
            	ByteTransferStats.printLine(o, this);
            	ByteTransferStats.printLine(PasteCallback.keyOf(o), this);
                ByteTransferStats.printLine(store.get(o), this);
                
            	// The stored preference wins; the default from the store is used only when no
            	// preference exists.
            	outp = Boolean.valueOf(PreferenceStore.getBoolean(PasteCallback.keyOf(o), (Boolean) this.store.get(o)));
                break;
                
            case INT:
            	outp = Integer.valueOf(PreferenceStore.getInt(PasteCallback.keyOf(o), (Integer) this.store.get(o)));
                break;
            }
            
            this.window.localeManager.store.put(o, outp);
        }
        
    }
    
	String[] buttonLabels;
	public static Locale locale;
	public static ResourceBundle bundle;
}

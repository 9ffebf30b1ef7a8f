package belveZa;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import app.debug.DebugServer;

public class BelveZa {
	private static String version = "1.2";//BelveZa version

	//minimum major Java version
	private static Integer minJavaVersion = 17;
	
    /**
	 * starting point
	 */
	public static void main(String[] args) {
		DebugServer.disableOutput();

		DebugServer.log2("Starting BelveZa");
		
		// The trailing separator lets later code append file names directly to this base
		// directory.
		String home = System.getProperty("user.home")+File.separator+".BelveZa"+File.separator;
		(new File(home)).mkdir();//make sure dir is existing
		IniSettings.setBaseDir(home);//tell settings store the base dir

		//check java version: collect all digits and take the first two
	    String jv = System.getProperty("java.version");
	    String ver = "";
	    // Every digit is kept, so "17.0.2" gives "1702" and the first two digits give 17; a
	    // single-digit major such as "9" would leave fewer than two digits and substring throws.
	    for(int i = 0; i <= jv.length()-1;i++){
	        if(jv.substring(i,i+1).matches("[0-9]")) ver = ver + jv.substring(i,i+1);
	    }

	    
	    // Only the first two collected digits count; a "1.x" version counts by its second digit, so
	    // "1.8.0" yields 8.
	    Integer v = Integer.valueOf(jv.startsWith("1.") ? ver.substring(1,2) : ver.substring(0,2));
		if(v < minJavaVersion){
			VersionNoticeFrame w = new VersionNoticeFrame();
			// The warning frame stays up for about six seconds, then the program exits without
			// opening any window.
			try {Thread.sleep(5999);
			} catch (InterruptedException e) {e.printStackTrace();}
			w.dispose();
			return;
		}
		
		//instantiate resource class
		new ResourceUtil();

		//instantiate and save settings
		IniSettings ini = new IniSettings();
		ini.save();

		
		//language settings
		LanguageDialog ld = new LanguageDialog();
		// The defaults match neither allowed language pair, so a missing setting always brings up
		// the dialog.
		ld.language = ini.getString("lang","bla");
		ld.country = ini.getString("country","BLA");
			
		//get language if language settings are not OK
		if(!((ld.language.equalsIgnoreCase("de")&& ld.country.equals("AT"))||(ld.language.equalsIgnoreCase("en")&& ld.country.equals("US")))){
			ld.language = "en";
			ld.country = "US";
			ld.setVisible(true);
            // The call blocks until the user picks a language, so the locale below is set from the
            // chosen values.
            ld.waitForChoice();
		}
		// The bundle must be loaded before TrialFrame and ExplorerManager, because the dialogs
		// read their texts from AppSettings.bundle.
		setLocale(ld);
		
		
		//check trial
		TrialFrame t = new TrialFrame(home);
		t.checkTrial();
		//set Frame
		ExplorerManager fm = new ExplorerManager(false, t , version);
		fm.restoreSession();
	}

	private static void setLocale(LanguageDialog ld){
		AppSettings.locale = new Locale(ld.language,ld.country);
		AppSettings.bundle = ResourceBundle.getBundle("belveZa.Text",AppSettings.locale);
	}
}

/*
 * Keeps program settings as an in-memory list of "key = value" lines that mirrors the main ini
 * file, plus separate line files for explorer paths and bookmarks and an append-only log.
 * setBaseDir must run before the constructor, which fixes the three file paths and loads the main
 * ini. Every typed getter and setter goes through lookupOrStore. It finds the key's line, parses
 * the value by the type of the value passed in, and either returns it or rewrites the line. It
 * then saves the whole file, even for a read. The state is static, so each new instance resets the
 * paths and reloads.
 */
package belveZa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;

import app.stats.ByteTransferStats;

/*

	general class for accessing the ini files, which store persistent parameters, 
	explorer paths and bookmarks; also writes the operation log

*/

public final class IniSettings {
     
     /**
      * In-memory copy of the main ini; the first line is always the "# BelveZa" header.
      */
     private static ArrayList lines;
	 
	 private static String mainIniPath;
	 private static String pathsIniPath;
	 private static String bookmarksIniPath;
	 private static File logFile;
	 private static String baseDir;
     
     /**
      * The paths are built from baseDir, so setBaseDir must already have been called.
      */
     public IniSettings() {
    	 pathsIniPath = iniPathFor("explorerPaths");
    	 bookmarksIniPath = iniPathFor("bookmarks");
    	 mainIniPath = iniPathFor("BelveZa");

    	 load();
     }

     private static String iniPathFor(String fname) {
 		// baseDir is joined without a separator, so setBaseDir must run
 		// first with a trailing separator. Example: "C:\app\" gives "C:\app\bookmarks.ini".
 		String endfile = baseDir + fname + ".ini";
 		ByteTransferStats.printLine("endfile = " + endfile, "Ini");
 		return endfile;
     }
     
     
     private static void load() {
    	 
          lines = new ArrayList();
          lines.add("# BelveZa");
          
          File ini = new File(mainIniPath);
          
          if (ini.exists()) {
               try {
                    InputStreamReader is = new InputStreamReader(new FileInputStream(mainIniPath), StandardCharsets.UTF_8);

                    // read the ini file char by char:

                    String buf = "";
                    int c;
                    
                    // split into lines at line feeds, dropping carriage returns
                    while ((c = is.read()) != -1) {
                         // A last line without a trailing line feed is dropped, and the header is
                         // skipped because load already added it.
                         if (c != 13 && c != 10) buf += (char)c;
                         if (c == 10) {
                              if (!buf.contentEquals("# BelveZa")) lines.add(buf);
                              buf = "";
                         }
                    }
                    is.close();
               } catch (java.io.IOException ioe) { ioe.printStackTrace(); }
          }
     }
     
     /**
      * Rewrites the whole file from lines, truncating it, with CR LF after each line. load drops
      * the CR again when it reads the file back.
      */
     public static void save() {

          try {
               FileOutputStream os = new FileOutputStream(mainIniPath);

               for (int i = 0; i < lines.size(); i++) {
                    // Writes the line in UTF-8, then CR LF.
                    os.write(((String)lines.get(i)).getBytes(StandardCharsets.UTF_8));
                    os.write(13);
                    os.write(10);
               }

               os.close();
          } catch (java.io.IOException ioe) { ioe.printStackTrace(); }
     }


     /**
      * A missing or unparsable key gets the default appended and saved, so a get can also write
      * the file.
      */
     public static boolean getBoolean(String keyName, boolean defaultvalue) {
          return ((Boolean)lookupOrStore(keyName, new Boolean(defaultvalue), false)).booleanValue();
     }
     public static boolean setBoolean(String keyName, boolean value) {
          return ((Boolean)lookupOrStore(keyName, new Boolean(value), true)).booleanValue();
     }

     public static int getInt(String keyName, int defaultvalue) {
          return ((Integer)lookupOrStore(keyName, new Integer(defaultvalue), false)).intValue();
     }
     public static int setInt(String keyName, int value) {
          return ((Integer)lookupOrStore(keyName, new Integer(value), true)).intValue();
     }
     /**
      * Reads the stored value, storing value if none exists, and then writes that result back. The
      * file is saved twice, and the stored value wins over the argument.
      */
     public static int refreshInt(String keyName, int value) {
    	 return ((Integer)lookupOrStore(keyName, new Integer(((Integer)lookupOrStore(keyName, new Integer(value), false)).intValue()), true)).intValue();
     }
     /**
      * A stored 50 with maxValue 20 returns 20 and rewrites the entry to 20. Values at or below
      * the cap are returned as stored.
      */
     public static int getIntCapped(String keyName, int defaultvalue, int maxValue) {
    	 int retval = refreshInt(keyName, defaultvalue);
    	 if (retval > maxValue) {
    		 retval = maxValue;
    		 setInt(keyName, retval);
    		 return retval;
    	 }
    	 return retval;
     }

     
     public static String getString(String keyName, String defaultvalue) {
          return (String)lookupOrStore(keyName, new String(defaultvalue), false);
     }
     public static String setString(String keyName, String value) {
          return (String)lookupOrStore(keyName, new String(value), true);
     }

     
     /**
      * Lines are matched by key prefix, and the "=" must follow the key after spaces only. A line
      * "sizeMax = 3" therefore starts with "size" but is rejected for the key "size", and the
      * search moves on to the next matching line. If no line yields a value, a new line is
      * appended. When a line is rewritten, the loop's kn++ runs once more before the loop exits,
      * which is why the replacement goes to kn - 1.
      */
     private static Object lookupOrStore(String keyName, Object value, boolean storeFlag) {
          
          String newStringValue = null;
          int kn = 0;
          for (kn = 0; kn < lines.size() && kn >= 0 && newStringValue == null; kn++) {
               
               // set kn to index which contains current keyName and exists in the rows of ini-entries
               kn = indexOfToken(kn, keyName, lines);
               
               // if index was found:
               if (kn >= 0) {
                    String currentString = (String)lines.get(kn);
                    
                    // look for the token "=" in the line (taking care, that the hook comes after the keyName):
                    int vp = -1;
                    int keyPos;
                    int eqPos;
                    if ((keyPos = indexOfToken(0, keyName, currentString)) >= 0 && (eqPos = IniSettings.indexOfToken(keyPos + keyName.length(), "=", currentString)) >= 0) {
                         
                         // index for the value of the stored / requested value: start right after the hook, if possible:
                         vp = IniSettings.skipSpaces(eqPos + 1, currentString);
                         
                         // if a value exists to be read or replaced (otherwise: append it later):
                         if (vp >= 0) {
                              
                              // case: current value is boolean:
                              if (value.getClass().getName().equals("java.lang.Boolean")) {
                                   // Only checks that the value starts with "true", so a value
                                   // such as "trueX" also reads as true. Storing replaces just
                                   // those four characters.
                                   if (IniSettings.indexOfToken(vp, "true", currentString) >= 0) {
                                        if (!storeFlag) return new Boolean(true);
                                        else newStringValue = replaceAt(currentString, vp, "true", String.valueOf(value));
                                   }
                                   if (IniSettings.indexOfToken(vp, "false", currentString) >= 0) {
                                        if (!storeFlag) return new Boolean(false);
                                        else newStringValue = replaceAt(currentString, vp, "false", String.valueOf(value));
                                   }
                              }
                                           	 
                              // case: current value is Integer:
                              if (value.getClass().getName().equals("java.lang.Integer")) {
                                   // Only a leading minus sign and the digits after it are read.
                                   String intValue = ""; String textPart;

                                   // Reads an optional leading minus and then digits, up to the
                                   // first other character. For "-12abc" intValue is "-12", and a
                                   // replace keeps the "abc". Digits beyond the int range make new
                                   // Integer throw NumberFormatException, which is not caught
                                   // here.
                                   for (int i = vp = IniSettings.skipSpaces(vp, currentString); i < currentString.length(); i++) {
                                        textPart = currentString.substring(i, i+1);
                                        if ((textPart.compareTo("0") >= 0 && textPart.compareTo("9") <= 0) || (i == vp && textPart.equals("-"))) intValue += textPart;
                                        else i = currentString.length();
                                   }
                                   // A lone "-" or no digits is not a value, so the search
                                   // continues and, failing that, the default line is appended.
                                   if (intValue.length() > 0 && !intValue.equals("-")) {
                                        if (!storeFlag) return new Integer(intValue);
                                        else newStringValue = replaceAt(currentString, vp, intValue, String.valueOf(value));
                                   }
                              }
                              
                              // case: current value is String:
                              if (value.getClass().getName().equals("java.lang.String")) {
                                   // A string value runs to the end of the line.
                                   String stringValue = readValue(vp, currentString);
                                   if (stringValue.length() > 0) {
                                        if (!storeFlag) return stringValue;
                                        else newStringValue = replaceAt(currentString, vp, stringValue, (String)value);
                                   }
                              }
                         }
                         // an empty string value is still a value
                         else if (value.getClass().getName().equals("java.lang.String")) {
                              // Nothing follows the "=", so the value is empty. A store appends
                              // the new text to the end of the line.
                              if (!storeFlag) return "";
                              else newStringValue = currentString + value;
                         }
                    }
               }
               else {
                    // if no next row to process could be found -> leave
                    break;
               }
          }
          if (newStringValue == null) {
               // if the entry does not exist: append it as String, key padded to 16 characters
               lines.add(keyName + "                    ".substring(0, 16 - keyName.length()) + " = " + value);
              
          }
          else {
               // if it exists: replace this position with the String 
               lines.set(kn - 1, newStringValue);
          }                   
          save();
          return value;
     }
     

	 /**
	  * replaceAt("k = 10 x", 4, "10", "7") gives "k = 7 x". The caller must pass the oldValue that
	  * actually starts at pos.
	  */
	 private static String replaceAt(String source, int pos, String oldValue, String value) {
		 return source.substring(0, pos) + value + source.substring(pos + oldValue.length());
	 }
     
	 
	 
	 /**
	  * Copies from the first non-space character to the end of the line, keeping trailing spaces.
	  * Callers pass a position that is already a non-space character.
	  */
	 private static String readValue(int startPos, String currentString) {
		 String stringValue = "";
		 String textPart;
		 for (int i = IniSettings.skipSpaces(startPos, currentString); i < currentString.length(); i++) {
			 textPart = currentString.substring(i, i + 1);
			 stringValue += textPart;
		 }
		 return stringValue;

	 }

    
     /**
      * Returns the index of the first character at or after index that is not a space, or -1 if
      * only spaces remain. For " ab" from 0 it returns 1. Tabs are not skipped.
      */
     private static int skipSpaces(int index, String source) {
          while (index < source.length()) {
               if (!source.substring(index++, index).equals(" ")) return index-1;
          }
          return -1;
     }

     
     /**
      * Matches only at the first non-space position and does not search further along the string.
      * "  = x" from 0 finds "=" at 2, but "a = x" does not.
      */
     private static int indexOfToken(int index, String what, String source) {
          int idx = IniSettings.skipSpaces(index, source);
          if (idx >= 0) {
               if (idx + what.length() <= source.length() && source.substring(idx, idx + what.length()).equals(what) ) {
                    index = idx;
               } else {
                    index = -1;
               }
          } else {
               index = -1;
          }
          return index;
     }

     
     /**
      * Returns the first line at or after index that begins, after spaces, with what. finished
      * keeps later matches from overwriting it, and -1 means there is none.
      */
     private static int indexOfToken(int index, String what, java.util.ArrayList source) {
          
          boolean finished = false;
          for (int i = index; i < source.size(); i++) {
             if (IniSettings.indexOfToken(0, what, (String)source.get(i)) >= 0 && !finished) {
                  index = i;
                  finished = true;
             }
          }
          if (!finished) return -1;
          return index;
     }
     
     
     public static void saveExplorerPaths(ArrayList expl) {

          try {
        	   String streamname = pathsIniPath;
               ByteTransferStats.printLine("streamname = " + streamname, "Ini");
               
               FileOutputStream os = new FileOutputStream(streamname);

               String text;
               for (int i = 0; i < expl.size(); i++) {               
                    File f = ((FileBrowser)expl.get(i)).getCurrentFolder();
                    text = f.getAbsolutePath();
                    // The browser's root pseudo-folder is stored by its name instead of a path.
                    if (f.equals(FileBrowser.ROOT_FOLDER)) text = FileBrowser.ROOT_FOLDER.getName();
                    os.write(text.getBytes(StandardCharsets.UTF_8));
                    {
                         os.write(13);
                         os.write(10);
                    }
               }

               os.close();
          } catch (java.io.IOException ioe) { ioe.printStackTrace(); }
     }


     
     /**
      * Returns null if the file is missing or the read fails. Empty lines are kept, and a last
      * line without a line feed is dropped.
      */
     public static ArrayList loadExplorerPaths() {
          
          if (new File(pathsIniPath).exists()) {

               ArrayList lines = new ArrayList();
               
               try {
                    
                    InputStreamReader is = new InputStreamReader(new FileInputStream(pathsIniPath), StandardCharsets.UTF_8);

                    String buf = "";
                    int c;
                    while ((c = is.read()) != -1) {
                         if (c != 13 && c != 10) buf += (char)c;
                         if (c == 10) {
                              lines.add(buf);
                              buf = "";
                         }
                    }
                    is.close();
               } catch (java.io.IOException ioe) { ioe.printStackTrace(); return null; }
               return lines;
          }
          else {
               return null;
          }
     }


 
     public static void saveBookmarks(ArrayList content) {
          
          try {
               FileOutputStream os = new FileOutputStream(bookmarksIniPath);
               
               String text;
               for (int i = 0; i < content.size(); i++) {                  
                    text = (String)content.get(i);
                    os.write(text.getBytes(StandardCharsets.UTF_8));
                    {
                         os.write(13);
                         os.write(10);
                    }
               }
               
               os.close();
          } catch (java.io.IOException ioe) { ioe.printStackTrace(); }
     }
     
     
     public static ArrayList loadBookmarks() {

    	 if (new File(bookmarksIniPath).exists()) {

    		 ArrayList lines = new ArrayList();

    		 try {

    			 InputStreamReader is = new InputStreamReader(new FileInputStream(bookmarksIniPath), StandardCharsets.UTF_8);

    			 String line = "";
    			 int c;
    			 while ((c = is.read()) != -1) {
    				 if (c != 13 && c != 10) line += (char)c;
    				 if (c == 10) {
    					 // Unlike the explorer paths, empty lines are skipped here.
    					 if (line.length() > 0) lines.add(line);
    					 line = "";
    				 }
    			 }
    			 is.close();
    		 } catch (java.io.IOException ioe) { ioe.printStackTrace(); return null; }
    		 return lines;
    	 }
    	 else {
    		 return null;
    	 }
     }
     

     
     
     
     // text-logging of operations in BelveZa:
     
     
     // start a new log-file
     public static void startLog() {
    	// The name is relative, so the log goes to the working directory, not baseDir. Each call
    	// starts a new file named by the current time in milliseconds.
    	logFile = new File("lastOperation_" + String.valueOf(System.currentTimeMillis()) + ".log");
    	writeLog("BelveZa logfile");
    	writeLog("-----------------------");
    	writeLog("");
     }
     
     public static void writeLog(String entry) {
    	  
          try {
	    	 // The file is opened in append mode by name for each entry. An empty entry writes
	    	 // only CR LF, without a timestamp. Before startLog has run, logFile is null, and the
	    	 // resulting exception is caught and printed.
	    	 FileOutputStream os = new FileOutputStream(logFile.getName(), true);
	    	 
	    	 if (entry.length() > 0) {
		    	 DateFormat date = DateFormat.getDateInstance(DateFormat.SHORT);
		    	 DateFormat time = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		    	 date.setLenient(true);
		    	 time.setLenient(true);
		    	 entry = date.format(System.currentTimeMillis()) + " " + time.format(System.currentTimeMillis()) + " " + entry;
	    	 }
	    	 os.write(entry.getBytes(StandardCharsets.UTF_8));
	    	 os.write(13); os.write(10);
	    	 os.close();
	     } catch (Exception ioe) { ioe.printStackTrace(); }
     }

	public static void deleteLog() {
    	logFile.delete();
    }


	

	/**
	 * Must be called before the constructor. The folder needs a trailing separator because file
	 * names are appended directly.
	 */
	public static void setBaseDir(String _installFolder) {
		baseDir = _installFolder;
	}

}

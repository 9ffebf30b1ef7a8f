/*
 * Keeps running totals of copied and verified bytes. When ResourceUtil.isWindows is set, it loads
 * them from the system preferences root at construction and writes each new total back as a
 * decimal string. That flag is set only by constructing a ResourceUtil, which must happen first.
 * Two console helpers tag printed text with a caller's class name.
 */
package app.stats;

import java.util.prefs.Preferences;

import belveZa.ResourceUtil;

public class ByteTransferStats
{
    private long copiedBytes = 0;
    private long verifiedBytes = 0;

    /**
     * Tags the text with the class name of me, or with me itself when it is a String;
     * printLine("x", this) from LanguageDialog prints "x    .. (belveZa.LanguageDialog)".
     */
    public static void printLine(Object str, Object me)
    {
        String t = me.getClass().getName();

        if (t.equals("java.lang.String"))
        {
            t = (String) me;
        }
        
        System.out.println(str + "    .." + " (" + t + ")");   
    }   
    
    /**
     * Same tagging as printLine, but without a trailing newline.
     */
    public static void printInline(Object str, Object me)
    {
        String t = me.getClass().getName();
        
        if (t.equals("java.lang.String"))
        {
            t = (String) me;
        }   
        
        System.out.print(str + "    .." + " (" + t + ")");
    }   

    private String copiedKey = "system.mbsfm.btzcpd";
    private String verifiedKey = "system.mbsfm.btzvfd";

    public ByteTransferStats()
    {
        if (ResourceUtil.isWindows)
        {
            printLine("we are on windows", this);

            // A missing key reads as "0"; a stored value that is not a number makes parseLong
            // throw.
            copiedBytes = Long.parseLong(Preferences.systemRoot().get(copiedKey, "0"));
            printLine("bytezCopied is " + copiedBytes, this);

            verifiedBytes = Long.parseLong(Preferences.systemRoot().get(verifiedKey, "0"));
            printLine("bytezVerified is " + verifiedBytes, this);
        }
    }

    public void addVerifiedBytes(long b)
    {
        // Each add writes the new total immediately, so the stored value tracks every call.
        verifiedBytes += b;
        if (ResourceUtil.isWindows)
        {
            Preferences.systemRoot().put(verifiedKey, Long.toString(verifiedBytes));
        }
    }

    public void addCopiedBytes(long b)
    {
        copiedBytes += b;
        if (ResourceUtil.isWindows)
        {
            Preferences.systemRoot().put(copiedKey, Long.toString(copiedBytes));
        }
    }
}

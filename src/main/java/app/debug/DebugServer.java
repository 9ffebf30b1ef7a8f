/*
 * Logs messages on a background thread. log2 and logBanner capture the text, the time and the
 * calling thread's stack, and enqueue puts them on a queue, starting a single worker on first use.
 * The worker holds queueLock except while waiting on it, drains the queue, and wraps each message
 * to 105 columns with continuation markers. It prints every line with a minutes.seconds.millis
 * stamp and the first caller frame that is not this class or java.lang.Thread. Producers notify
 * queueLock after each add, and shutdown sets stopRequested and notifies so the worker leaves its
 * loop. DebugFlags.quiet and tracing are checked both when queuing and when printing.
 */
package app.debug;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DebugServer extends Thread
{
    private static String logFileName = "logging.txt";
    /**
     * Wall-clock time at which the worker printed the previous message; 0 means nothing has been
     * printed yet, so no gap line appears before the first message.
     */
    private static long lastMessageTime = 0;

    /**
     * Single worker, created lazily by enqueue; startLock guards creation so that concurrent first
     * calls start only one thread.
     */
    private static DebugServer instance = null;
    private static Semaphore startLock = new Semaphore(1);

    /**
     * Set by shutdown; the worker tests it only after draining the queue, so messages already
     * queued are still printed before it stops.
     */
    private static boolean stopRequested = false;
    private static boolean logToDesktop = false;

    private static List pendingOutput = null;
    private static List outputBuffer = null;
    private static boolean closed = false;

    static
    {
        DecimalFormatSymbols.getInstance();
        new ArrayList();
    }

    /**
     * Sleeps for the given milliseconds and returns early, without error, if the thread is
     * interrupted; the interrupt status is left cleared.
     */
    public static void sleepQuietly(long pausetime)
    {
        try
        {
            Thread.sleep(pausetime);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * Logs a last message, pauses 99 ms so the worker can print it, then sets stopRequested and
     * wakes the worker. If there is no worker, the flag is still set and nothing is woken; the
     * log2 call itself may start the worker when logging is enabled.
     */
    public static void shutdown()
    {
        try
        {
            log2("Xserver cleaning up.");
            Thread.sleep(99);

            stopRequested = true;
            if (instance != null)
            {
                synchronized (queueLock)
                {
                    queueLock.notify();
                }
            }
        }
        catch (InterruptedException e)
        {
            Logger.getLogger(DebugServer.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Each element is an Object[] of message, time, caller stack and full-trace flag; only the
     * single instance's queue is used, reached through the static instance field.
     */
    private ConcurrentLinkedQueue messageQueue = new ConcurrentLinkedQueue();
    /**
     * Static monitor shared by producers and the worker. The worker checks isEmpty and waits while
     * holding it, and producers notify under it, so a message added between the check and the wait
     * still wakes the worker. Because the worker releases it only inside wait, a producer's notify
     * blocks until the current batch has been printed.
     */
    private static Object queueLock = new Object();

    public static void logBanner(String msg)
    {
        // With the initial flag values quiet is true, so this method and log2 return at once until
        // quiet is set to false.
        if (DebugFlags.quiet) 
            return;
        if (!DebugFlags.tracing) 
            return;

        long currentTimeMillis = System.currentTimeMillis();
        // The stack is taken here, on the caller's thread, because the worker thread's own stack
        // would not show who logged; all three copies share this time and stack.
        StackTraceElement[] callers = Thread.currentThread().getStackTrace();
        String banner = " -#+#+#+#+#+#+#+#+#+#+#-#+#+#+#+#+#+#+#+#+#+# " + msg;

        // queued three times so the banner stands out in the output
        enqueue(LogLevel.normal, banner, currentTimeMillis, callers, false);
        enqueue(LogLevel.normal, banner, currentTimeMillis, callers, false);
        enqueue(LogLevel.normal, banner, currentTimeMillis, callers, false);
    }

    public static void log2(String msg)
    {
        if (DebugFlags.quiet) 
            return;
        if (!DebugFlags.tracing) 
            return;

        StackTraceElement[] callers = Thread.currentThread().getStackTrace();
        enqueue(LogLevel.normal, msg, System.currentTimeMillis(), callers, false);
    }

    private static void enqueue(Object level, String str, long currentTimeMillis, StackTraceElement[] callers, boolean fullTrace)
    {
        // Unlocked check for the common case; the second check under startLock keeps two
        // first-time callers from each creating a worker.
        if (instance == null)
        {
            System.out.println("########### Atempting to start X server");
            try
            {
                startLock.acquire();
            }
            catch (InterruptedException e)
            {
                Logger.getLogger(DebugServer.class.getName()).log(Level.SEVERE, null, e);
                // the permit is taken all the same, so the release below gives back only what
                // was taken and the worker is made before the message is queued
                startLock.acquireUninterruptibly();
            }

            if (instance == null)
            {
                instance = new DebugServer();
                instance.start();
            }
            startLock.release();
        }

        // Element order must match the casts in run: String, Long (boxed time),
        // StackTraceElement[], Boolean.
        Object[] params =
        {
            str, currentTimeMillis, callers, fullTrace
        };

        // Added before the lock is taken, so the worker can already poll it while this thread
        // waits to notify.
        instance.messageQueue.add(params);
        synchronized (queueLock)
        {
            queueLock.notify();
        }
    }

    @Override
    public void run()
    {
        System.out.println("starting X debug server");
        synchronized (queueLock)
        {
            while (!stopRequested)
            {
                try
                {
                    // Waits only when the queue is empty, so messages queued before the thread
                    // started are printed without a notify; a wake with nothing queued just falls
                    // through the drain loop and rechecks the stop flag.
                    if (instance.messageQueue.isEmpty())
                        queueLock.wait();
                }
                catch (java.lang.InterruptedException e)
                {
                    // An interrupt prints a marker and goes on to drain the queue rather than
                    // stopping the thread.
                    System.out.print("üüüüüüüüüüüüüüüüüüü");
                }
                while (true)
                {
                    Object[] dequeued = (Object[]) instance.messageQueue.poll();

                    if (dequeued == null)
                        break;
                    else
                    {
                        final String message = (String) dequeued[0];
                        final long messageTime = (Long) dequeued[1];
                        final StackTraceElement[] callers = (StackTraceElement[]) dequeued[2];
                        final boolean fullTrace = (Boolean) dequeued[3];

                        // The flags are read again at print time, so setting quiet drops messages
                        // that were queued but not yet printed; continue moves on to the next
                        // poll.
                        if (DebugFlags.quiet) continue;
                        if (!DebugFlags.tracing) continue;
                        
                        // The gap check uses print time, not the queued time shown in the stamp.
                        long currentTimeMillis = System.currentTimeMillis();

                        if (lastMessageTime != 0)
                        {
                            // Integer division: a gap of 3999 ms gives 3 and prints nothing, while
                            // 4000 ms gives 4 and prints the separator line.
                            if ((currentTimeMillis - lastMessageTime) / 1000 > 3)
                            {
                                System.out.println("******************************************************************************** min 3 secs passed on " + new java.util.Date(System.currentTimeMillis()));
                            }
                        }
                        lastMessageTime = currentTimeMillis;

                        String str = message;
                        // A null message passed to log2 prints as the text null.
                        if (str == null)
                        {
                            str = "null";
                        }

                        int printingWidth = 105;

                        //wrapping long strings
                        while (str.length() > printingWidth || str.contains("\n"))
                        {
                            //1) find max length possible
                            int i = printingWidth;
                            // A newline at index 103 or lower wins, and i is set just past it: for
                            // "abc\ndef" i is 4, the line is "abc" and the rest becomes "  def".
                            if (str.contains("\n")&& str.indexOf("\n") + 1 < printingWidth)
                            {
                                i = str.indexOf("\n") + 1;
                            }
                            else
                            {
                                // Otherwise i walks back from 105 until the character at i-1 is a
                                // space, so the cut keeps that space on the line; if the last such
                                // space is at index 99, i is 100 and the rest starts at index 100.
                                while (!str.substring(i - 1, i).equals(" ")&& i > 5)

                                {
                                    i--;
                                }

                                //this is to stop endless loop if more spaces in front than printW
                                if (i == 5)
                                {
                                    // With no space at indexes 5 to 104, i stops at 5, and the
                                    // line is then cut hard after 104 characters.
                                    i = printingWidth - 1;
                                }
                            }
                            //2) pad the line and mark it as continued
                            String spaces = "";
                            // The padding makes the cut text plus spaces exactly 105 characters in
                            // the space and hard-cut cases, and 104 in the newline case, where the
                            // newline itself is dropped, before the " \" marker is added.
                            int numberSize = printingWidth - i;

                            if (numberSize < 0)
                            {
                                numberSize = 0;
                            }
                            // A new char array is all '\0', so replacing '\0' yields a string of
                            // numberSize spaces.
                            char value[] = new char[numberSize];
                            spaces = new String(value).replace("\0", " ");
                            String line = "";
                            // Must repeat the newline test used to choose i, so that the newline
                            // is dropped only when i came from it.
                            if (str.contains("\n")&& str.indexOf("\n") + 1 < printingWidth)
                            {
                                line += str.substring(0, i - 1) + spaces + " \\";
                            }
                            else
                            {
                                line += str.substring(0, i) + spaces + " \\";
                            }

                            writeLine(line, messageTime);
                            str = "  " + str.substring(i);
                        }

                        //pad the last part up to the printing width
                        String suffix = "";
                        // What is left is at most 105 characters here. Shorter text is padded to
                        // 105 (40 characters get 65 spaces), while exactly 105 gets no padding and
                        // " ... " before the caller location.
                        int numberSize = printingWidth - str.length();
                        if (numberSize <= 0)
                        {
                            numberSize = 0;
                            suffix = " ... ";
                        }

                        String spaces = "";
                        char value[] = new char[numberSize];

                        spaces = new String(value).replace("\0", " ");

                        String[] files = new String[callers.length];
                        String line = "";

                        // getCallerLocation returns null when every frame is excluded, and the
                        // line then ends in null.
                        line += str + spaces + suffix + getCallerLocation(callers, fullTrace, files);
                        writeLine(line, messageTime);

                        if (fullTrace)
                        {
                            char value2[] = new char[printingWidth];
                            String blanks = new String(value2).replace("\0", " ");

                            for (int c = 0; c < files.length; c++)
                            {
                                line = blanks + suffix + files[c];
                                writeLine(line, messageTime);
                            }
                            line = blanks + suffix + "---------------------";
                            writeLine(line, messageTime);
                        }
                    }
                }
            }
        }

        if (!DebugFlags.outputEnabled)
        {
            System.out.println("X server ended");
        }
    }

    /**
     * Builds the caller text. Starting at index 1, which skips the Thread.getStackTrace frame, it
     * returns the first frame whose class is neither this class nor one starting with
     * java.lang.Thread, formatted as class.method(File:line), e.g. app.Main.start(Main.java:12).
     * When fullTrace is set, it first copies frames 1 onward into files as strings.
     */
    private static String getCallerLocation(StackTraceElement[] callers, boolean fullTrace, String[] files)
    {
        if (fullTrace)
        {
            int j = 0;
            for (int i = 1; i < callers.length; i++)
            {

                if (callers[i] != null)
                {
                    files[j] = callers[i].toString();
                }
                else
                {
                    files[j] = "null";
                }

                j++;
            }
        }

        //ignoring the loggers own classes in stacktracee
        for (int i = 1; i < callers.length; i++)
        {

            StackTraceElement e = callers[i];
            String type = e.getClassName();
            String file = e.getFileName();
            String method = e.getMethodName();
            int lineNum = e.getLineNumber();

            if (!type.equals(DebugServer.class.getName()))
            {
                // Together the two tests mean the class name does not start with java.lang.Thread,
                // so java.lang.ThreadGroup frames are skipped too.
                if (!type.contains("java.lang.Thread") || type.indexOf("java.lang.Thread") != 0)
                {
                    return type + "." + method + "(" + file + ":" + lineNum + ")";
                }
            }
        }
        return null;
    }

    /**
     * Prefixes the line with the minutes, seconds and milliseconds of the queued time, e.g.
     * 07.42.015; hours and date are left out.
     */
    private static void writeLine(String line, long currentTimeMillis)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("mm'.'ss'.'SSS");
        String dateS = sdf.format(new java.util.Date(currentTimeMillis));
        System.out.println(dateS + "  " + line);
    }

    /**
     * Switches output off: quiet becomes true, the opposite of outputEnabled.
     */
    public static void disableOutput()
    {
        DebugFlags.outputEnabled = false;
        // Both log methods and the worker test quiet, so this also drops messages that were queued
        // but not yet printed.
        DebugFlags.quiet = !DebugFlags.outputEnabled;
    }
}

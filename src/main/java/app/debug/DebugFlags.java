/*
 * Static switches that DebugServer reads; quiet starts true because it copies outputEnabled.
 */
package app.debug;

public final class DebugFlags
{
    public static boolean outputEnabled = true;

    public static boolean verbose = false;
    public static boolean quiet = outputEnabled;
    public static boolean tracing = true;
    public static boolean extended = false;
}

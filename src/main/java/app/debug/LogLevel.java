/*
 * Level tags; DebugServer passes normal when queueing each message.
 */
package app.debug;

enum LogLevel
{
    normal, all
}

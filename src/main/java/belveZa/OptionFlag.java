/*
 * Flags an Option lists so that isShownIn can tell where it is shown.
 */
package belveZa;

public enum OptionFlag {
    SHOWNNORTH,
    SHOWSWITCHMENU,
    SHOWOPTIONSMENU
}

/*
 * Tells Option which holder class to cast to: boolean or integer.
 */
package belveZa;

public enum OptionType {
    BOOLEAN,
    INT
}

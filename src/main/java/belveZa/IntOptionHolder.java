/*
 * Carries the allowed range and default that an integer Option is built with.
 */
package belveZa;

final class IntOptionHolder {
    int minValue;
    int maxValue;
    int defaultValue;

    IntOptionHolder(Option option) {
    }
}

package belveZa;

/**
 * Holds the bounds and default of an int Option.
 */
final class IntOptionHolder {
    int minValue;
    int maxValue;
    int defaultValue;

    private IntOptionHolder(Option option) {
    }

    IntOptionHolder(Option option, byte unused) {
        this(option);
    }
}

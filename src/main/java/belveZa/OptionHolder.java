/*
 * Mutable box for one option's current value inside an OptionSet map.
 */
package belveZa;

final class OptionHolder {
    Object value;

    public OptionHolder(OptionSet options, Object value) {
        this.value = value;
    }
}

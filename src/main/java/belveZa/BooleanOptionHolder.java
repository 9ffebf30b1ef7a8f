/*
 * Carries the boolean default value that an Option constant is built with.
 */
package belveZa;

final class BooleanOptionHolder {
    boolean value;

    BooleanOptionHolder(Option option) {
    }
}

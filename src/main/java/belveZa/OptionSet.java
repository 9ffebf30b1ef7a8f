/*
 * Keeps one mutable value per Option, seeded from each option's default when the set is built, and
 * hands out independent copies. Values are stored untyped, so readers such as TransferTableModel
 * cast them to the type the Option declares.
 */
package belveZa;

import java.util.HashMap;

import app.stats.ByteTransferStats;

public final class OptionSet implements Cloneable {
    public HashMap<Option, OptionHolder> values = new HashMap<Option, OptionHolder>();

    OptionSet() {
        // Fills every constant, so after construction each Option has an entry for getValue and
        // setValue.
        for (Option option : Option.values()) {
            ByteTransferStats.printLine("CommandOption " + option + " has OptionType " + option.getType(), this);
            this.values.put(option, new OptionHolder(this, option.getDefaultValue()));
        }
    }

    public final Object getValue(Option option) {
        return this.values.get(option).value;
    }

    public final void setValue(Option option, Object value) {
        this.values.get(option).value = value;
    }

    public static String getPropertyKey(Option option) {
        return option.getKey();
    }

    public final OptionSet copy() {
        OptionSet copied = null;
        try {
            // Since the class implements Cloneable, Object.clone does not throw here.
            copied = (OptionSet) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // the copy gets a map of its own, so its values no longer follow the original's
        copied.values = new HashMap<Option, OptionHolder>();
        for (Option option : this.values.keySet()) {
            // Each copied entry gets a new holder; the value object inside is carried over, not
            // duplicated.
            copied.values.put(option, new OptionHolder(this, this.values.get(option).value));
        }
        return copied;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}

/*
 * Backs a spinner with one integer Option of the shared OptionSet instead of a list. A value of 0
 * reads as "inf", and the first read is padded to 13 characters. Up and down steps change the
 * leading digit. Every change is stored in the option set, written to the ini settings and
 * announced to listeners.
 */
package belveZa;

import javax.swing.SpinnerListModel;

public final class NumberSpinnerModel extends SpinnerListModel {

    private boolean firstRead = true;
    private OptionSet store;
	private Option setting;

    public NumberSpinnerModel(Option setting, OptionSet store) {
        super();
        this.setting = setting;
        this.store=store;
    }

    @Override
    public final Object getValue() {
        if (firstRead) {
            firstRead = false;
            // Only the first read is padded: 500 gives "500" plus ten spaces, later reads return
            // the Integer 500 itself.
            if (((Integer)this.store.getValue(setting)).intValue() == 0) {
                return padRight("inf", 13);
            } else {
                return padRight(((Integer)this.store.getValue(setting)).toString(), 13);
            }
        } else {
            if (((Integer)this.store.getValue(setting)).intValue() == 0) {
            	return "inf";
            } else {
                return this.store.getValue(setting);
            }
        }
    }

    /**
     * Pads a given string on the right side with spaces to a length of 13.
     * (used to realign number spinner to the left)
     * @param s the String 
     * @param n the desired length (the padding always targets 13)
     * @return The resulting String
     */
    private static String padRight(String s, final int n) {
        // Takes 13 - length spaces from a 20-space string, so the result is 13 characters whatever
        // n is.
        return s + "                    ".substring(0, 13 - s.length());
      }

    @Override
    public final void setValue(Object value) {
    	
        this.store.setValue(this.setting,Integer.parseInt(value.toString()));
       
        persistValue();
        fireStateChanged();
    }

    @Override
    public final Object getNextValue() {
        String v = String.valueOf((Integer) this.store.getValue(setting));
        int oldval = (Integer) this.store.getValue(setting);
        // The leading digit is raised and the rest zeroed: 300 gives 400, 350 gives 400, 900 gives
        // 1000. Nothing changes once the value reaches the option's maximum.
        int leadin = Integer.parseInt(v.substring(0,1));
        if (oldval < ((Integer)setting.getMaxValue() )) {
            this.store.setValue(setting, Integer.valueOf((leadin+1)*(int)Math.pow(10, v.length() - 1)));
        }
        fireStateChanged();
        persistValue();
        return this.store.getValue(setting);
    }

    
    private void persistValue() {
        
        IniSettings.setInt(this.setting.getKey(), (Integer) this.store.getValue(this.setting));
     }

    @Override
    public final Object getPreviousValue() {
        String v = String.valueOf(this.store.getValue(setting));
        int oldval = (Integer) this.store.getValue(setting);
        int leadin = Integer.parseInt(v.substring(0,1));
        if (oldval > ((Integer)setting.getMinValue()).intValue()) {
            if (leadin == 1) {
                // A leading 1 drops one digit: 1000 gives 900 and 100 gives 90; a single 1 gives 9
                // * (int) 0.1 = 0, which reads as "inf".
                this.store.setValue(this.setting, Integer.valueOf(9*(int)Math.pow(10, v.length() - 2)));
            } else {
                // Otherwise the leading digit is lowered and the rest zeroed: 500 gives 400, 450
                // gives 300.
                this.store.setValue(this.setting, Integer.valueOf((leadin-1)*(int)Math.pow(10, v.length() - 1)));
            }
        }
        fireStateChanged();
        persistValue();
        return this.store.getValue(this.setting);
    }
}

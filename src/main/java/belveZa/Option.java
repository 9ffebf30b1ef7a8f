/*
 * Defines every setting as a constant carrying a bundle label, a property key, the flags of the
 * places it appears in, and either a boolean default or an integer range with default. Each
 * constant uses the boolean or the integer constructor, which first runs the three-argument one,
 * then builds the matching holder and records the type. The getters switch on that type to cast
 * the holder, and OptionSet seeds its map from getDefaultValue. Labels are read from
 * AppSettings.bundle while the enum initializes, so that bundle must be loaded before any constant
 * is first used.
 */
package belveZa;

import java.util.Arrays;

public enum Option {
    VERIFY(AppSettings.bundle.getString("VERIFYCHECKBOX"), "verifyFlag", new OptionFlag[]{OptionFlag.SHOWNNORTH, OptionFlag.SHOWSWITCHMENU}, true),
    RECURSIVE(AppSettings.bundle.getString("RECURSIVECHECKBOX"), "recursiveFlag", new OptionFlag[]{OptionFlag.SHOWNNORTH, OptionFlag.SHOWSWITCHMENU}, true),
    MD5(AppSettings.bundle.getString("MD5CHECKBOX"), "md5Flag", new OptionFlag[0], false),
    RETRY(AppSettings.bundle.getString("RETRYCHECKBOX"), "retryFlag", new OptionFlag[]{OptionFlag.SHOWNNORTH, OptionFlag.SHOWSWITCHMENU}, true),
    /**
     * Integer options take min, max and default in that order: 0, 1000 and 100 here.
     */
    RETRYMAX("", "retryCount", new OptionFlag[]{OptionFlag.SHOWNNORTH}, 0, 1000, 100),
    MAXDATAVELOCITY(AppSettings.bundle.getString("MAXDATAVELOCITY"), "velMaxFlag", new OptionFlag[]{OptionFlag.SHOWNNORTH, OptionFlag.SHOWSWITCHMENU}, false),
    VELMAX("", "velMax", new OptionFlag[]{OptionFlag.SHOWNNORTH}, 1, 1000000, 1000),
    LASTMODIFIED(AppSettings.bundle.getString("COPYLASTMODIFIED"), "lastModifiedFlag", new OptionFlag[]{OptionFlag.SHOWOPTIONSMENU}, true),
    DELFAILFILE(AppSettings.bundle.getString("DELETEFAILEDFILES"), "delFailFileFlag", new OptionFlag[]{OptionFlag.SHOWOPTIONSMENU}, true),
    REMEBERPATHS(AppSettings.bundle.getString("REMEMBERPATHS"), "remeberPathsFlag", new OptionFlag[]{OptionFlag.SHOWOPTIONSMENU}, true),
    REMEMBERWINDOWPOSITIONS(AppSettings.bundle.getString("REMEMBERWINDOWPOSITIONS"), "remeberWinFlag", new OptionFlag[0], true),
    SHOWSPLASHSCREEN(AppSettings.bundle.getString("SHOWSPLASHSCREEN"), "showSplashFlag", new OptionFlag[]{OptionFlag.SHOWOPTIONSMENU}, true),
    CONFIRMPASTE(AppSettings.bundle.getString("CONFIRMPASTE"), "confirmPaste", new OptionFlag[]{OptionFlag.SHOWOPTIONSMENU}, true);

    private String label;
    private String key;
    /**
     * Set only by the boolean and integer constructors; it decides which holder class the getters
     * cast to.
     */
    private OptionType type;
    /**
     * An IntOptionHolder when type is INT, otherwise a BooleanOptionHolder.
     */
    private Object holder;
    private OptionFlag[] menus;

    /**
     * Leaves type and holder null, so every constant goes through one of the two constructors
     * below, which fill them in.
     */
    Option(String label, String key, OptionFlag[] menus) {
        this.label = label;
        this.key = key;
        this.menus = menus;
    }

    Option(String label, String key, OptionFlag[] menus, int minValue, int maxValue, int defaultValue) {
        this(label, key, menus);
        IntOptionHolder intHolder = new IntOptionHolder(this);
        intHolder.minValue = minValue;
        intHolder.maxValue = maxValue;
        intHolder.defaultValue = defaultValue;
        this.type = OptionType.INT;
        this.holder = intHolder;
    }

    Option(String label, String key, OptionFlag[] menus, boolean value) {
        this(label, key, menus);
        BooleanOptionHolder boolHolder = new BooleanOptionHolder(this);
        boolHolder.value = value;
        this.type = OptionType.BOOLEAN;
        this.holder = boolHolder;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Returns a boxed Integer for INT options and a boxed Boolean otherwise; OptionSet stores this
     * as the starting value.
     */
    public final Object getDefaultValue() {
        switch (this.type) {
            case INT:
                return ((IntOptionHolder) this.holder).defaultValue;
            default:
                return ((BooleanOptionHolder) this.holder).value;
        }
    }

    /**
     * Boolean options report false here and true from getMaxValue, so their range reads as false
     * to true.
     */
    public final Object getMinValue() {
        switch (this.type) {
            case INT:
                return ((IntOptionHolder) this.holder).minValue;
            default:
                return false;
        }
    }

    public final Object getMaxValue() {
        switch (this.type) {
            case INT:
                return ((IntOptionHolder) this.holder).maxValue;
            default:
                return true;
        }
    }

    /**
     * A linear search of the flags; constants built with an empty array, such as MD5, match no
     * flag.
     */
    public final boolean isShownIn(OptionFlag flag) {
        return Arrays.asList(this.menus).contains(flag);
    }

    public final String getKey() {
        return this.key;
    }

    public final OptionType getType() {
        return this.type;
    }
}

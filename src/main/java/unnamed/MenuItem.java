/*
 * Holds the properties of one menu entry, mostly as public strings that callers fill in directly.
 * Some fields start with defaults: hd and visible are "1", group and search are empty, enabled is
 * false, and params is an empty Vector. Only setEnabled converts its input, turning a text flag
 * into a boolean.
 */
package unnamed;

import java.util.Vector;

/**
 * Please keep modifiers, fields and methods in required final order:
 * <ol>
 * <li>public</li>
 * <li>protected</li>
 * <li>default</li>
 * <li>private</li>
 * <li>public methods</li>
 * <li>protected methods</li>
 * <li>default methods</li>
 * <li>private methods</li>
 * </ol>
 * Ctor and accessors are 'public methods' too.
 */
public final class MenuItem {
    //##########################################################################
    // Instance state.

    public String        id;

    public String        text;

    public String        url;

    public String        type;

    public String        icon;

    public String        epgUrl;

    public Vector        params           = new Vector();

    public boolean       enabled          = false;

    public boolean       locked           = false;

    public String        hd               = "1";

    public String        visible          = "1";

    public String        group            = "";

    public String        sms;

    public String        target;

    public String        irc;

    public String        ir;

    public String        brief;

    public String        search           = "";

    /**
     * Builds a string from the bytes of str read as ISO-8859-1 and then drops it, so no field
     * changes. Any exception is caught, including one from a null str.
     */
    public final void checkEncoding(final String str) {
        try {
            @SuppressWarnings("unused")
            final String encodedStr = new String(str.getBytes(),
                            "ISO-8859-1");
        } catch (final Exception ex) {
            // NOP.
        }
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final void setSearch(final String search) {
        this.search = search;
    }

    public final void setEnabled(final String enabledStr) {
        // Only the exact text "1" enables the item, so "true" or " 1" leave it disabled. A null
        // argument throws NullPointerException.
        if (enabledStr.equals("1")) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }
}

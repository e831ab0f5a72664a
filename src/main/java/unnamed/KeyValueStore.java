/*
 * A named node that holds free text, string key-value pairs in a Hashtable, and a Vector of child
 * stores, so nodes can nest into a tree. Because it is a Hashtable, put rejects null keys or
 * values by throwing.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class KeyValueStore {

    public String name = null;
    public String text = null;
    public Vector items = null;
    public Hashtable entries = null;

    public KeyValueStore(int size) {
        this.items = new Vector();
        this.entries = new Hashtable();
    }

    public final String[] keys() {
        // The array is sized from the current entry count, and keys come in the Hashtable's order,
        // not insertion order.
        String keys[] = new String[this.entries.size()];
        Enumeration enumr = this.entries.keys();
        int i = 0;
        while (enumr.hasMoreElements()) {
            keys[i] = (String) enumr.nextElement();
            i++;
        }
        return keys;
    }

    public final void put(String key, String value) {
        this.entries.put(key, value);
    }

    public final String get(String key) {
        return (String) this.entries.get(key);
    }

    public final void addItem(KeyValueStore item) {
        this.items.addElement(item);
    }
}

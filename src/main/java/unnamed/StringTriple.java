package unnamed;

/**
 * Holds three related strings.
 */
public final class StringTriple {
    public String label;
    public String value;
    public String hint;

    public StringTriple() {
    }
}

package unnamed;

/**
 * Holds three related strings.
 */
public final class StringTriple {
    public String id;
    public String name;
    public String url;

    public StringTriple() {
    }
}

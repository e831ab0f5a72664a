package unnamed;

/**
 * A game or link of a link list: name, size, and the SMS that buys it.
 */
public final class GameInfo {
    public String id;
    public String name;
    public String url;
    public String type;
    public String size;
    public String sms;
    public String target;
    public String rating;
    public String irc;

    public GameInfo() {
    }
}

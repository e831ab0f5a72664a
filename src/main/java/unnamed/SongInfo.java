package unnamed;

/**
 * A song as the portal describes it: what is played, what is downloaded,
 * and the SMS that buys it.
 */
public final class SongInfo {
    public String url;
    public String downloadUrl;
    public String songName;
    public String artist;
    public String album;
    public String smsContent;
    public String smsNumber;

    public SongInfo() {
    }
}

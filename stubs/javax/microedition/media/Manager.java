/*
 * Stand-in for the phone's audio player (silent): createPlayer(String) gives a
 * SilentPlayer that reads the media but plays nothing. It sits ahead of
 * microemu-midp on the classpath. See README, "Stand-ins".
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private Manager() { }

    public static String[] getSupportedContentTypes(String protocol) { return new String[] {"audio/x-wav"}; }

    public static String[] getSupportedProtocols(String type) { return new String[] {"http", "https", "file"}; }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) throw new IllegalArgumentException("locator is null");
        return new SilentPlayer(locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        throw new MediaException("not supported by the silent stand-in");
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        // silent: nothing to play
    }
}

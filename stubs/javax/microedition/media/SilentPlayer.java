/*
 * Stand-in for the phone's audio player (silent): reads the whole media from
 * its locator, takes the duration from a WAV header, and moves media time
 * with the wall clock while started. See README, "Stand-ins".
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.media.control.VolumeControl;

/**
 * Unlike a device player, which sounds its media, this one only reads the media and keeps time.
 * Only a RIFF/WAVE header yields a duration; other content keeps TIME_UNKNOWN, so its timer waits
 * with no end and never posts END_OF_MEDIA.
 */
final class SilentPlayer implements Player {
    private final String locator;
    private final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Volume volume = new Volume();
    private volatile int state = UNREALIZED;
    private String contentType;
    private long duration = TIME_UNKNOWN;  // microseconds
    private int loopCount = 1, loopsLeft;
    private long mediaBase;   // media time (us) at wallBase
    private long wallBase;    // wall clock (ms) when last started or sought
    private int generation;   // bumped to retire the timer thread

    SilentPlayer(String locator) { this.locator = locator; }

    public void realize() throws MediaException {
        synchronized (this) { if (live() != UNREALIZED) return; }
        String type = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Connection c = null;
        try {
            c = Connector.open(locator);
            if (!(c instanceof InputConnection)) throw new MediaException("no input from " + locator);
            if (c instanceof ContentConnection) type = ((ContentConnection) c).getType();
            InputStream in = ((InputConnection) c).openInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
        } catch (IOException e) {
            throw new MediaException("cannot read " + locator + ": " + e);
        } finally {
            try { if (c != null) c.close(); } catch (IOException e) { /* ignore */ }
        }
        long d = wavDuration(out.toByteArray());
        synchronized (this) {
            if (live() != UNREALIZED) return;
            duration = d;
            contentType = d != TIME_UNKNOWN ? "audio/x-wav" : type;
            state = REALIZED;
        }
    }

    /** Duration in microseconds from a RIFF/WAVE header, or TIME_UNKNOWN. */
    static long wavDuration(byte[] b) {
        if (b.length < 12 || !tag(b, 0, "RIFF") || !tag(b, 8, "WAVE")) return TIME_UNKNOWN;
        long byteRate = 0;
        for (long p = 12; p + 8 <= b.length; ) {
            int i = (int) p;
            long size = le32(b, i + 4);
            if (tag(b, i, "fmt ") && i + 20 <= b.length) byteRate = le32(b, i + 16);
            if (tag(b, i, "data")) return byteRate <= 0 ? TIME_UNKNOWN
                    : Math.min(size, b.length - (i + 8)) * 1000000L / byteRate;
            p += 8 + size + (size & 1);
        }
        return TIME_UNKNOWN;
    }

    private static boolean tag(byte[] b, int p, String t) {   // 4-byte chunk id at p
        for (int i = 0; i < 4; i++) if (b[p + i] != t.charAt(i)) return false;
        return true;
    }

    private static long le32(byte[] b, int p) {
        return (b[p] & 0xFFL) | (b[p + 1] & 0xFFL) << 8 | (b[p + 2] & 0xFFL) << 16 | (b[p + 3] & 0xFFL) << 24;
    }

    public void prefetch() throws MediaException {
        realize();
        synchronized (this) { if (live() == REALIZED) state = PREFETCHED; }
    }

    public void start() throws MediaException {
        prefetch();
        final int gen;
        final long at;
        synchronized (this) {
            if (live() == STARTED) return;
            if (duration != TIME_UNKNOWN && mediaBase >= duration) mediaBase = 0;
            loopsLeft = loopCount;
            wallBase = System.currentTimeMillis();
            state = STARTED;
            gen = ++generation;
            at = mediaBase;
        }
        Thread t = new Thread(() -> clock(gen), "SilentPlayer");
        t.setDaemon(true);
        t.start();
        post(PlayerListener.STARTED, Long.valueOf(at));
    }

    /** Timer thread: waits for the end of media, posts END_OF_MEDIA, loops as told. */
    private void clock(int gen) {
        while (true) {
            synchronized (this) {
                while (generation == gen && (duration == TIME_UNKNOWN || now() < duration)) {
                    try {
                        wait(duration == TIME_UNKNOWN ? 0 : Math.max(1, (duration - now() + 999) / 1000));
                    } catch (InterruptedException e) { return; }
                }
                if (generation != gen) return;
                mediaBase = loopsLeft == 1 ? duration : 0;   // the end, or over again
                wallBase = System.currentTimeMillis();
                if (loopsLeft == 1) state = PREFETCHED; else if (loopsLeft > 1) loopsLeft--;
            }
            post(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
            synchronized (this) { if (generation != gen || state != STARTED) return; }
        }
    }

    private long now() {   // with the lock held
        if (state != STARTED) return mediaBase;
        // Media time is mediaBase plus the wall-clock time since the last start or seek, capped at
        // the duration. For example, started at 2 000 000 us and read 1.5 s later, it gives 3 500
        // 000 us, whereas a device player reports how far its audio has actually played.
        long t = mediaBase + (System.currentTimeMillis() - wallBase) * 1000L;
        return duration == TIME_UNKNOWN ? t : Math.min(t, duration);
    }

    public void stop() throws MediaException {
        final long at;
        synchronized (this) {
            if (live() != STARTED) return;
            at = mediaBase = now();
            state = PREFETCHED;
            generation++;
            notifyAll();
        }
        post(PlayerListener.STOPPED, Long.valueOf(at));
    }

    public void deallocate() {
        try { stop(); } catch (MediaException e) { /* not thrown */ }
        synchronized (this) { if (live() == PREFETCHED) state = REALIZED; }
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) return;
            state = CLOSED;
            generation++;
            notifyAll();
        }
        post(PlayerListener.CLOSED, null);
    }

    public synchronized long setMediaTime(long t) throws MediaException {
        ready();
        mediaBase = Math.max(0, duration == TIME_UNKNOWN ? t : Math.min(t, duration));
        wallBase = System.currentTimeMillis();
        notifyAll();
        return mediaBase;
    }

    public synchronized long getMediaTime() { live(); return now(); }
    public int getState() { return state; }
    public synchronized long getDuration() { live(); return duration; }
    public synchronized String getContentType() { ready(); return contentType; }

    public synchronized void setLoopCount(int count) {
        if (live() == STARTED) throw new IllegalStateException("player is started");
        if (count == 0) throw new IllegalArgumentException("loop count 0");
        loopCount = count;
    }

    public void addPlayerListener(PlayerListener l) { live(); if (l != null) listeners.addIfAbsent(l); }
    public void removePlayerListener(PlayerListener l) { live(); listeners.remove(l); }
    public Control[] getControls() { ready(); return new Control[] {volume}; }

    public Control getControl(String type) {
        if (type == null) throw new IllegalArgumentException("type is null");
        ready();
        return type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl")
                ? volume : null;
    }

    private int live() { if (state == CLOSED) throw new IllegalStateException("player is closed"); return state; }
    private void ready() { if (live() == UNREALIZED) throw new IllegalStateException("player is unrealized"); }

    private void post(String event, Object data) {   // never with the player lock held
        for (PlayerListener l : listeners) l.playerUpdate(this, event, data);
    }

    private final class Volume implements VolumeControl {
        private int level = 100;
        private boolean muted;
        public void setMute(boolean mute) {
            synchronized (this) { if (muted == mute) return; muted = mute; }
            post(PlayerListener.VOLUME_CHANGED, this);
        }
        public synchronized boolean isMuted() { return muted; }
        public int setLevel(int l) {
            int n = Math.max(0, Math.min(100, l));
            synchronized (this) { if (level == n) return n; level = n; }
            post(PlayerListener.VOLUME_CHANGED, this);
            return n;
        }
        public synchronized int getLevel() { return level; }
    }
}

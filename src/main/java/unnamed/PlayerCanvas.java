/*
 * Shows a full-screen music player for one SongInfo: it streams the song with an MMAPI Player on a
 * background thread and draws the controls, volume bars, a random visualizer and a progress
 * marker. startPlayback either resumes an existing player or starts a new thread whose run()
 * creates, realizes and starts the player, then polls the media time every 100 ms and repaints
 * until stopRequested is set. Pausing parks that thread on playerLock, and stopPlaybackThread
 * wakes it, then waits on threadLock until run() clears the thread and notifies. keyPressed maps
 * keys to playback, volume, navigation, SMS or download actions; while a DownloadTask is active,
 * only the right soft key is handled, and it cancels the queued tasks.
 */
package unnamed;

import com.main.MainMidlet;

import java.io.InputStream;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class PlayerCanvas extends Canvas implements Runnable,
        PlayerListener {

    private Display display; // displays current screen
    private boolean stopRequested;    // playback stop flag
    private Thread thread;
    /**
     * Pixel offset of the running marker from the left end of the progress bar, recomputed by
     * run() on each poll and reset to 0 whenever playback stops or the player is released.
     */
    private int playPosition = 0;
    /**
     * Drawing helper whose graphics field is set to the current Graphics at the start of every
     * paint call, so it must not be used outside paint.
     */
    public Graphics2 painter = new Graphics2();
    private Graphics graphics;
    private Image downloadImage;
    private Image playImage;//nut choi nhac
    private Image pauseImage;
    private Image nextImage;
    private Image preImage;
    private Image backImage;
    private Image loadImage;
    private Image runningImage;
    private Image discImage;
    private Image artistImage;
    private Image musicImage;
    private Image volumeMinImage;
    private Image volumeMaxImage;
    private Image visualImage;
    /**
     * A level of 0 also tells run() to adopt the device's current level instead of pushing its own
     * to the VolumeControl.
     */
    private int volumeLevel;     // volume (0-100)
    private boolean muted;       // mute flag
    private boolean paused = false;
    private int progressWidth;   // width of the progess bar
    public int centerY = 20;     // distance between top of screen and volume display
    public int margin = 8;      // margin for title strings
    private int barStep = 3;     // length of volume bars
    private int screenWidth = 0;   // screen width
    private int screenHeight = 0;// screen height
    private VolumeControl volumeControl; // volume control for player
    // lock used for synchronizing thread and player
    private Object threadLock = new Object();
    // lock used for synchronizing thread and player
    private Object playerLock = new Object();
    // player loop mode (-1 forever, 1 once)
    private int loopMode;
    /**
     * Media length in microseconds from Player.getDuration; when it is not positive, playPosition
     * stays 0 and currentTime stays empty.
     */
    private long duration;
    /**
     * Holds the formatted total length, not the elapsed time, because run() sets it once after the
     * player starts.
     */
    private String currentTime = "";
    public Player player;
    // playback state: 0 closed, 1 loading, 2 playing, 3 paused
    private int playerState = 1;
    public MainMidlet midlet;
    public SongInfo songInfo;
    private InputStream stream = null;
    private Image lineImage;

    /**
     * Set by startDownload and cleared by the right soft key; while true, paint shows only the
     * bottom bar and back button, and keyPressed ignores every key except the right soft key.
     */
    private boolean loading = false;
    private boolean showProgress = false;
    /**
     * Static stack of DownloadTasks that are still running; each constructor replaces it, and
     * releasePlayer and the right soft key drain it, marking each task finished.
     */
    public static Stack loaderStack;
    /**
     * Cleared when creating or starting the player fails, which makes paint show the two-line load
     * error message.
     */
    public boolean loadOk = true;

    /**
     * Creates a new instance of player canvas for the given song and loads
     * the button images
     */
    public PlayerCanvas(Display display, MainMidlet midlet, SongInfo songInfo) {
        // Starts at 0 so that run() reads the initial level from the player's VolumeControl.
        volumeLevel = 0;           // player volume level
        // Plays once by default; toggleLoop switches this between 1 and -1.
        loopMode = 1;           // player loop mode
        muted = false;             // mute flag

        this.display = display;    // reference to currently used display
        this.midlet = midlet;
        // Replaces the shared static stack, so tasks queued by a previous PlayerCanvas are no
        // longer reachable through it.
        loaderStack = new Stack();
        this.songInfo = songInfo;
        loadImages();
    }

    /**
     * Loads every button and decoration image from the JAR; a failed load leaves that field null,
     * which some drawing steps in paint check for and others do not.
     */
    private void loadImages() {
        try {
            downloadImage = Image.createImage("/media/download_bt.png");
        } catch (Exception ex) {
            downloadImage = null;
        }
        try {
            playImage = Image.createImage("/media/play_bt.png");
        } catch (Exception ex) {
            playImage = null;
        }
        try {
            pauseImage = Image.createImage("/media/pause_bt.png");
        } catch (Exception ex) {
            pauseImage = null;
        }
        try {
            nextImage = Image.createImage("/media/next_bt.png");
        } catch (Exception ex) {
            nextImage = null;
        }
        try {
            preImage = Image.createImage("/media/pre_bt.png");
        } catch (Exception ex) {
            preImage = null;
        }
        try {
            backImage = Image.createImage("/media/back_bt.png");
        } catch (Exception ex) {
            backImage = null;
        }
        try {
            artistImage = Image.createImage("/media/artist.png");
        } catch (Exception ex) {
            artistImage = null;
        }
        try {
            discImage = Image.createImage("/media/disc.png");
        } catch (Exception ex) {
            discImage = null;
        }
        try {
            musicImage = Image.createImage("/media/music.png");
        } catch (Exception ex) {
            musicImage = null;
        }
        try {
            volumeMinImage = Image.createImage("/media/volume_min.png");
        } catch (Exception ex) {
            volumeMinImage = null;
        }
        try {
            volumeMaxImage = Image.createImage("/media/volume_max.png");
        } catch (Exception ex) {
            volumeMaxImage = null;
        }

        try {
            lineImage = Image.createImage("/media/line.png");
        } catch (Exception ex) {
            lineImage = null;
        }

        try {
            loadImage = Image.createImage("/media/load_on.png");
        } catch (Exception ex) {
            loadImage = null;
        }
        try {
            runningImage = Image.createImage("/media/running.png");
        } catch (Exception ex) {
            runningImage = null;
        }
        try {
            visualImage = Image.createImage("/media/visual.png");
        } catch (Exception ex) {
            visualImage = null;
        }
    }
    // called for player events - handles the end of the track

    public final void playerUpdate(Player player, String event, Object data) {
        // Only END_OF_MEDIA is handled; all other player events are ignored.
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            // track playback is complete
            if (loopMode == -1) {
                // In forever-loop mode the track is restarted with an infinite loop count, so
                // later ends should be looped by the player itself.
                try {
                    player.stop();
                    player.setLoopCount(-1);
                    player.start();
                } catch (Exception e) {
                }
            } else {
                // In play-once mode the polling thread is stopped and paused is set, so paint
                // shows the play button instead of pause.
                stopPlaybackThread();
                paused = true;
            }
            repaint();
        }
    }

    // stops playback, releases the player and cancels pending downloads

    public void releasePlayer() {
        // The polling thread is stopped first, so it does not read media time from a player that
        // is being closed.
        stopPlaybackThread();
        if (player != null) {
            try {
                player.stop();        // stop the player
            } catch (Exception ex) {
            }
            player.close();       // deallocate player resources
        }
        player = null;
        playPosition = 0;
        playerState = 0;

        // Every pending download is flagged finished and removed, so leaving the player leaves no
        // task in the stack.
        if (loaderStack != null) {
            DownloadTask task;
            while (!loaderStack.empty()) {
                task = (DownloadTask) loaderStack.pop();
                task.finished = true;
            }
        }
        // Clears the static reference MainMidlet keeps to the active player screen.
        MainMidlet.playerGUI = null;
    }

    // starts playback of audio/video content
    public final void startPlayback() {
        if (songInfo == null) {
            return;
        }
        // With an existing player this is a resume: the wake-up on playerLock lets the paused
        // polling thread continue before player.start resumes from the stopped media time.
        if (player != null) {
            paused = false;
            // notify playback thread, if it waits
            synchronized (playerLock) {
                playerLock.notify();
            }
            try {
                player.start();
                playerState = 2;
            } catch (Exception ex) {
            }
            return;
        }
        // Without a player, any old polling thread is stopped and waited for before a fresh thread
        // is started; stopRequested must be reset after that stop and before run() begins, or the
        // new loop would exit at once.
        synchronized (threadLock) {
            stopPlaybackThread();
            stopRequested = false;
            thread = new Thread(this);
            thread.start();

        }
        paused = false;
    }

    // stops playback of audio/video content thread

    private void stopPlaybackThread() {
        // Holds threadLock so that no thread starts while another is stopping; threadLock.wait
        // releases this lock, which lets run() enter its own synchronized block and notify.
        synchronized (threadLock) {
            try {
                stopRequested = true;

                // notify thread, if it waits
                synchronized (playerLock) {
                    // Wakes a polling thread that is parked on playerLock because of a pause;
                    // otherwise it would never see stopRequested and this wait would never end.
                    playerLock.notify();
                }

                // wait until thread stops
                if (thread != null) {
                    // Only waits when a thread exists; if run() has already cleared thread, it has
                    // already sent its notify, and waiting then would block forever.
                    threadLock.wait();
                }

                playerState = 0;
                playPosition = 0;
            } catch (Exception ex) {
            }
        }
    }

    // checks if playback is in progress

    public final boolean isPlaying() {
        // STARTED is the highest of the Player life-cycle states, so this is true only while the
        // player is actually running.
        if ((player != null) && (player.getState() >= Player.STARTED)) {
            return true;
        } else {
            return false;
        }
    }

    // pauses playback
    public final void pausePlayback() {
        try {
            if (player != null) {
                // Player.stop keeps the media time, so a later start resumes from the same point;
                // paused makes the polling loop wait on playerLock.
                player.stop();            // pause the player
                paused = true;
                playerState = 3;
            }
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the Player for songInfo.url with the given loop count (-1 forever, 1 once) and
     * registers this canvas as its listener; any failure closes the player, nulls it and sets
     * loadOk to false.
     */
    private void createPlayer(int loopCount) {
        playerState = 1;
        try {
            // A player is created only for urls beginning with "http:"; for any other url player
            // stays null, setLoopCount then throws, and the catch block takes the failure path.
            if (songInfo.url.startsWith("http:")) {
                player = Manager.createPlayer(songInfo.url);
            }
            // -1 for looping forever, 1 to play once
            player.setLoopCount(loopCount);
            // add this as listener for player events
            player.addPlayerListener(this);
            if (stream != null) {
                stream.close();
            }
            loadOk = true;
        } catch (Exception ex) {
            System.out.println("Loi " + ex);
            if (player != null) {
                player.close();
            }
            player = null;
            playerState = 0;
            loadOk = false;
        }
    }
    /**
     * Static progress values read by paint when showProgress is set; startDownload resets them to
     * 1 of 100 with empty texts.
     */
    public static long progressMax = 100L;
    public static long progressValue = 1L;
    public static String progressTitle = "";
    public static String progressText = "";
    /**
     * Sets the fullscreen mode if supported and paints the canvas. Paints also
     * player information - mute mode, volume level played playback time.
     *
     * @param g Graphics object for rendering
     */
    public final void paint(Graphics g) {
        // request fullscreen mode if supported
        setFullScreenMode(true);
        graphics = g;
        painter.graphics = g;
        // Screen size comes from Graphics2, not from the Canvas, and is cached in fields that the
        // partial repaint calls in keyPressed, toggleMute and changeVolume also use.
        screenWidth = Graphics2.getWidth();
        screenHeight = Graphics2.getHeight();
        // The progress bar width is the width of the load image, and run() scales media time to
        // this many pixels.
        progressWidth = loadImage.getWidth();

        // clear display
        graphics.setColor(0x00000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        if (!loading) {
            // display mute state or volume level            
            graphics.setColor(255, 255, 0);
            if (!muted) {
                // Up to five bars, one for each 20 volume points above 0, 20, 40, 60 and 80; each
                // bar is 1 pixel wide, one barStep further right and one barStep taller, growing
                // upward from centerY, so level 100 with barStep 3 gives heights 3, 6, 9, 12 and
                // 15.
                if (volumeLevel > 0) {
                    painter.fillRect(2 * margin + volumeMaxImage.getWidth(),
                            centerY, 1, barStep);
                }
                if (volumeLevel > 20) {
                    painter.fillRect(2 * margin + volumeMaxImage.getWidth() + barStep,
                            centerY - barStep, 1, 2 * barStep);
                }
                if (volumeLevel > 40) {
                    painter.fillRect(2 * margin + volumeMaxImage.getWidth() + 2 * barStep,
                            centerY - 2 * barStep,
                            1,
                            3 * barStep);
                }
                if (volumeLevel > 60) {
                    painter.fillRect(2 * margin + volumeMaxImage.getWidth() + 3 * barStep,
                            centerY - 3 * barStep,
                            1,
                            4 * barStep);
                }
                if (volumeLevel > 80) {
                    painter.fillRect(2 * margin + volumeMaxImage.getWidth() + 4 * barStep,
                            centerY - 4 * barStep,
                            1,
                            5 * barStep);
                }
                if (volumeMaxImage != null) {
                    painter.drawImage(volumeMaxImage, margin, centerY - volumeMaxImage.getHeight() / 2);
                }
            } else {
                // While muted, the speaker-off icon is hidden during loading (playerState 1).
                if (volumeMinImage != null && playerState != 1) {
                    painter.drawImage(volumeMinImage, margin, centerY - volumeMaxImage.getHeight() / 2);
                }
            }
            
            // Two unseeded Random instances make the visualizer columns change on every repaint,
            // which run() triggers every 100 ms during playback.
            Random r = new Random();
            Random r2 = new Random();
            
            // Each column, one visual image wide plus a margin gap, starts at a random y between
            // 2*centerY and 2*centerY+69, takes one random step of 0 to 14 pixels, then stacks
            // images until y reaches 100; with centerY 20, a start of 100 or more draws nothing.
            for (int i = 3 * margin; i < screenWidth - 3 * margin; i += margin + visualImage.getWidth()) {
                int y = 2 * centerY + r.nextInt(70);
                int offset = y - 2 * centerY;
                while (y < 100) {
                    int delta = r2.nextInt(15);
                    if (y == 2 * centerY + offset) {
                        graphics.drawImage(visualImage, i, y, Graphics.TOP | Graphics.LEFT);
                        y += delta;
                    } else {
                        graphics.drawImage(visualImage, i, y, Graphics.TOP | Graphics.LEFT);
                        y += visualImage.getHeight() + 1;
                    }
                }
            }

            // The error message is centered using the width of the raw string, while the text that
            // is drawn passes through TextUtil.toDisplayText first.
            if (!loadOk) {
                midlet.mMainScreen.layout.headerFont.drawText(painter, TextUtil.toDisplayText("Lỗi trong quá trình tải dữ liệu."), (screenWidth - midlet.mMainScreen.layout.headerFont.measureWidth("Lỗi trong quá trình tải dữ liệu.")) / 2, centerY + midlet.mMainScreen.layout.headerFont.lineHeight);
                midlet.mMainScreen.layout.headerFont.drawText(painter, TextUtil.toDisplayText("Vui lòng chọn bài khác!"), (screenWidth - midlet.mMainScreen.layout.headerFont.measureWidth("Vui lòng chọn bài khác!")) / 2, centerY + 2 * midlet.mMainScreen.layout.headerFont.lineHeight);
            }

            if (lineImage != null) {
                painter.drawImage(lineImage, 0, screenHeight - lineImage.getHeight());
            }
            if (downloadImage != null) {
                // Each bottom button is vertically centered in the line bar: y = screenHeight -
                // (lineH - imgH)/2 - imgH, so a 320-pixel screen, 30-pixel bar and 20-pixel icon
                // give y = 295, inside the bar's 290 to 320 band.
                painter.drawImage(downloadImage,
                        margin,
                        screenHeight - (lineImage.getHeight() - downloadImage.getHeight()) / 2 - downloadImage.getHeight());
            }
            // The button shows the action the fire key will take: pause while playing, play while
            // paused.
            if (!paused) {
                painter.drawImage(pauseImage,
                        (screenWidth - pauseImage.getWidth()) / 2,
                        screenHeight - (lineImage.getHeight() - pauseImage.getHeight()) / 2 - pauseImage.getHeight());
            } else {
                painter.drawImage(playImage,
                        (screenWidth - playImage.getWidth()) / 2,
                        screenHeight - (lineImage.getHeight() - playImage.getHeight()) / 2 - playImage.getHeight());
            }
            if (preImage != null) {
                painter.drawImage(preImage,
                        screenWidth / 4,
                        screenHeight - (lineImage.getHeight() - preImage.getHeight()) / 2 - preImage.getHeight());
            }
            if (nextImage != null) {
                painter.drawImage(nextImage,
                        3 * screenWidth / 4 - nextImage.getWidth(),
                        screenHeight - (lineImage.getHeight() - nextImage.getHeight()) / 2 - nextImage.getHeight());
            }
            if (backImage != null) {
                painter.drawImage(backImage,
                        screenWidth - margin - backImage.getWidth(),
                        screenHeight - (lineImage.getHeight() - backImage.getHeight()) / 2 - backImage.getHeight());
            }
            // The progress bar sits 5 pixels plus one margin above the bottom line bar.
            int yPosition = screenHeight - margin - lineImage.getHeight() - loadImage.getHeight() - 5;
            painter.drawImage(loadImage,
                    (screenWidth - loadImage.getWidth()) / 2,
                    yPosition);
            // At playPosition 0 the running marker is centered on the bar's left end: its left
            // edge is half its own width left of the bar's left edge, and it moves right by
            // playPosition pixels.
            painter.drawImage(runningImage, (screenWidth - loadImage.getWidth() - runningImage.getWidth()) / 2 + playPosition,
                    yPosition - (runningImage.getHeight() - loadImage.getHeight()) / 2);
            if (!currentTime.equals("")) {
                midlet.mMainScreen.layout.timeFont.drawStringAnchored(painter, currentTime,
                        screenWidth - margin,
                        yPosition, Graphics.BOTTOM | Graphics.RIGHT);
            }

            // The text block is laid out upward from the progress bar: album first, then artist
            // above it, then the song title above that.
            yPosition -= (runningImage.getHeight() - loadImage.getHeight()) / 2 + midlet.mMainScreen.layout.timeFont.lineHeight;
            if (discImage != null) {
                painter.drawImage(discImage, 2 * margin, yPosition);
            }

            // The album and artist text is drawn at a fixed x of 35 to the right of the 2*margin
            // icons.
            midlet.mMainScreen.layout.timeFont.drawText(painter, songInfo.album, 35, yPosition);
            yPosition -= midlet.mMainScreen.layout.timeFont.lineHeight + artistImage.getHeight();
            if (artistImage != null) {
                painter.drawImage(artistImage, 2 * margin, yPosition);
            }
            midlet.mMainScreen.layout.timeFont.drawText(painter, songInfo.artist,
                    35, yPosition + (artistImage.getHeight() - midlet.mMainScreen.layout.timeFont.lineHeight) / 2);
            if (musicImage != null) {
                painter.drawImage(musicImage, 2 * margin, yPosition - midlet.mMainScreen.layout.timeFont.lineHeight - musicImage.getHeight());
            }
            String text = songInfo.songName;
            text = TextUtil.toDisplayText(text);
            // The title is wrapped to the layout width minus 10; the start y is moved up by one
            // line and the music icon height, and the wrapped lines are then drawn downward from
            // there.
            Vector vector = midlet.mMainScreen.layout.timeFont.wrap(text, midlet.mMainScreen.layout.screenWidth - 10);
            yPosition -= midlet.mMainScreen.layout.timeFont.lineHeight + musicImage.getHeight();
            for (int i = 0; i < vector.size(); i++) {
                String temp = (String) vector.elementAt(i);
                midlet.mMainScreen.layout.timeFont.drawText(painter, temp, 35, yPosition);
                yPosition += midlet.mMainScreen.layout.timeFont.lineHeight;
            }
        } else {
            if (lineImage != null) {
                painter.drawImage(lineImage, 0, screenHeight - lineImage.getHeight());
            }
            if (backImage != null) {
                painter.drawImage(backImage,
                        screenWidth - margin - backImage.getWidth(),
                        screenHeight - (lineImage.getHeight() - backImage.getHeight()) / 2 - backImage.getHeight());
            }
        }
        // Download progress bar, 120 pixels wide and centered above the line bar; its fill width
        // is progressValue*120/progressMax, so 50 of 100 gives 60 pixels, and progressMax must
        // never be 0 or the long division throws.
        if (showProgress) {
            int yPosition = (screenHeight - lineImage.getHeight()) / 2;
            int xPosition = (screenWidth - 120) / 2;
            long percent = progressValue * 120L / progressMax;
            AppConfig.fillRect(painter, xPosition, yPosition, 120, 5, 0xFFFFFF);
            AppConfig.fillRect(painter, xPosition, yPosition, (int) percent, 5, 0xFF0000);
            if (!progressTitle.equals("")) {
                midlet.mMainScreen.layout.timeFont.drawText(painter, TextUtil.toDisplayText(progressTitle),
                        (screenWidth - midlet.mMainScreen.layout.timeFont.measureWidth(progressTitle)) / 2,
                        yPosition + 10 + 5);
                // The progress text is wrapped to the layout width minus 10, and each line is
                // centered within that width.
                Vector vector = midlet.mMainScreen.layout.timeFont.wrap(TextUtil.toDisplayText(progressText), midlet.mMainScreen.layout.screenWidth - 10);
                yPosition += 10 + 5 + midlet.mMainScreen.layout.timeFont.lineHeight + 5;
                for (int i = 0; i < vector.size(); i++) {
                    String temp = (String) vector.elementAt(i);
                    int xPos = (midlet.mMainScreen.layout.screenWidth - 10 - midlet.mMainScreen.layout.timeFont.measureWidth(temp)) / 2;
                    midlet.mMainScreen.layout.timeFont.drawText(painter, temp, xPos, yPosition);
                    yPosition += midlet.mMainScreen.layout.timeFont.lineHeight;
                }
            }
        }
    }

    // contains the code for the playback thread
    public final void run() {
        // Runs on the thread started by startPlayback; when no player can be built, it clears
        // thread and notifies threadLock so that a stopPlaybackThread waiting there can return.
        createPlayer(loopMode);
        if (player == null) {
            synchronized (threadLock) {
                thread = null;
                threadLock.notify();
            }
            return;
        }
        try {
            // realize and prefetch block until the stream is ready, so this work stays off the UI
            // thread.
            player.realize();
            player.prefetch();
            player.start();
            playerState = 2;
            // get volume control
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (volumeControl != null) {
                if (volumeLevel != 0) {
                    volumeControl.setLevel(volumeLevel);
                } else {
                    volumeLevel = volumeControl.getLevel();
                }
            }
        } catch (Exception ex) {
            // A start failure marks the load as failed and skips the polling loop, and the player
            // is then closed below.
            loadOk = false;
            stopRequested = true;
        }

        duration = player.getDuration();
        currentTime = duration > 0 ? formatTime(duration) : "";

        // this loop is exited when stopRequested is true
        while (!stopRequested) {
            try {
                // Maps media time to pixels: with progressWidth 100 and a 200,000,000-microsecond
                // song, a media time of 100,000,000 gives playPosition 50.
                playPosition = duration > 0 ? (int) (player.getMediaTime() * progressWidth / duration) : 0;
                repaint();
                Thread.sleep(100);
            } catch (Exception ex) {
            }
            synchronized (playerLock) {
                // While paused, the thread sleeps on playerLock until startPlayback resumes or
                // stopPlaybackThread stops it; the loop condition is checked again after each
                // wake-up.
                if (paused) {
                    try {
                        playerLock.wait();    // wait for next notify()
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
        // The thread that created the player closes it, then notifies threadLock to release any
        // waiter in stopPlaybackThread.
        player.close();
        player = null;
        synchronized (threadLock) {
            thread = null;
            threadLock.notify();    // playback stopped, send notification
        }
    }

    // Handles user input

    public final void keyPressed(int keyCode) {
        // stop playback by the back key, release resources
        // and go back to main canvas

        if (keyCode == GameListScreen.KEY_RIGHT_SOFT && !loading) {
            // Back when no download is running: release everything and return to the service list
            // on GameController.canvas.
            releasePlayer();
            midlet.mMainScreen.screenId = "SCREEN_SERVICE";
            display.setCurrent(GameController.canvas);
            player = null;
            return;
        } else if (keyCode == GameListScreen.KEY_RIGHT_SOFT) {
            // Back during a download cancels all queued tasks and hides the progress; the key then
            // reaches the switch, where no case matches it.
            DownloadTask task;
            if (loaderStack != null) {
                while (!loaderStack.empty()) {
                    task = (DownloadTask) loaderStack.pop();
                    task.finished = true;
                }
            }
            loading = false;
            showProgress = false;
            repaint();
        } else if (loading) {
            return;
        }

        switch (keyCode) {
            case GameListScreen.KEY_LEFT_SOFT: // send SMS if the song has a number, otherwise download
                // A song with an SMS number sends its trimmed SMS content through the shared SMS
                // queue instead of downloading.
                if (songInfo.smsNumber != null && !songInfo.smsNumber.equals("")) {
                    String content = songInfo.smsContent.trim();
                    String[] numbers = new String[1];
                    numbers[0] = songInfo.smsNumber;
                    MainMidlet.smsHandler.enqueue(numbers, content);
                    break;
                }
                startDownload();
                break;
            case GameListScreen.KEY_FIRE:
            case Canvas.KEY_NUM5:// pause/resume playback
                if (paused) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                // Only the lower half of the screen is repainted, which is enough to redraw the
                // play/pause button.
                repaint(0, screenHeight / 2, screenWidth, screenHeight / 2);
                break;
            case GameListScreen.KEY_RIGHT: // next item
            case Canvas.KEY_NUM6:
                openNextService();
                break;
            case GameListScreen.KEY_LEFT: // previous item
            case Canvas.KEY_NUM4:
                openPreviousService();
                break;
            case GameListScreen.KEY_DOWN:
            case Canvas.KEY_NUM8:// volume down
                // Volume moves in steps of 20, which matches the 20-point thresholds of the volume
                // bars in paint.
                changeVolume(-20);
                break;
            case GameListScreen.KEY_UP:
            case Canvas.KEY_NUM2:// volume up
                changeVolume(20);
                break;
            case Canvas.KEY_NUM1:
                toggleMute();
                break;
            case Canvas.KEY_NUM3: // toggle loop mode
                toggleLoop();
                break;
            default:
                break;
        }
    }

    public final void startDownload() {
        try {
            // The download runs on its own thread; the task is pushed to loaderStack so that the
            // back key or releasePlayer can mark it finished.
            DownloadTask task = new DownloadTask(songInfo.downloadUrl, midlet, this);
            Thread thread = new Thread(task);
            thread.start();
            loading = true;
            // Playback is paused so the download does not run alongside streaming, and the
            // progress values are reset to 1 of 100 for the new bar.
            pausePlayback();
            showProgress = true;
            progressMax = 100L;
            progressValue = 1L;
            progressTitle = "";
            progressText = "";
            loaderStack.push(task);
            repaint();
        } catch (Exception ex) {
        }
    }

    /**
     * Stops playback, returns to the service list, selects the next service and records its id in
     * the screen history before marking the display dirty.
     */
    private void openNextService() {
        stopPlaybackThread();
        display.setCurrent(GameController.canvas);
        releasePlayer();
        midlet.mMainScreen.moveNext();
        midlet.mMainScreen.readSelectedService();
        MenuItem item = (MenuItem) midlet.mMainScreen.serviceItems.elementAt(midlet.mMainScreen.serviceIndex);
        midlet.mMainScreen.screenHistory.addElement(item.id);
        midlet.mMainScreen.display.markDirty();
    }

    /**
     * Same as openNextService, but selects the previous service.
     */
    private void openPreviousService() {
        stopPlaybackThread();
        display.setCurrent(GameController.canvas);
        releasePlayer();
        midlet.mMainScreen.movePrevious();
        midlet.mMainScreen.readSelectedService();
        MenuItem item = (MenuItem) midlet.mMainScreen.serviceItems.elementAt(midlet.mMainScreen.serviceIndex);
        midlet.mMainScreen.screenHistory.addElement(item.id);
        midlet.mMainScreen.display.markDirty();
    }

    /**
     * Flips between play-once (1) and loop-forever (-1); the mode takes effect at the next
     * END_OF_MEDIA event or the next createPlayer call.
     */
    private void toggleLoop() {
        if (loopMode == 1) {
            loopMode = -1;
        } else {
            loopMode = 1;
        }
    }

    private void toggleMute() {
        // toggle mute flag
        if (volumeControl != null) {
            // On unmute the level is read back from the VolumeControl, so the bars reflect the
            // device's real level; without a volume control nothing changes.
            if (muted) {
                muted = false;
                volumeLevel = volumeControl.getLevel();
            } else {
                muted = true;
            }
            volumeControl.setMute(muted);
        }
        repaint(screenWidth - 30, 20, 30, 20);
    }

    /**
     * The level is clamped at 0 before the mute decision and at 100 after it: 20 - 20 gives 0 and
     * mutes, while 90 + 20 stays unmuted and is capped at 100.
     */
    private void changeVolume(int amount) {
        if ((player != null) && (volumeControl != null)) {
            volumeLevel += amount;
            if (volumeLevel < 0) {
                volumeLevel = 0;
            }
            muted = (volumeLevel == 0);
            volumeControl.setMute(muted);
            if (volumeLevel > 100) {
                volumeLevel = 100;
            }
            volumeControl.setLevel(volumeLevel);
        }
        repaint(screenWidth - 30, 20, 30, 20);
    }

    // formats time to mm:ss format
    private static String formatTime(long currTime) {
        // Formats a microsecond value: 185,000,000 becomes time 185000, the value named minutes
        // becomes 185 and hours becomes 3, giving "03:05".
        String theTime = "";
        // convert microseconds to milliseconds
        int time = (int) (currTime / 1000);

        int minutes = time / 1000;
        int hours = minutes / 60;

        // Two-digit values are written as they are, single digits get a leading "0", and zero is
        // written as "00".
        if ((hours) >= 10) {
            theTime += (hours) + ":";
        } else if ((hours) > 0) {
            theTime += ("0") + (hours) + ":";
        } else {
            theTime += ("00") + ":";
        }

        if ((minutes % 60) >= 10) {
            theTime += (minutes % 60);
        } else if ((minutes) > 0) {
            theTime += ("0") + (minutes % 60);
        } else {
            theTime += ("00");
        }
        return theTime;
    }
}

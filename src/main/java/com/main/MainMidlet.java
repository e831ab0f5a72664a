/*
 * Starts the application behind a blank loading canvas and builds it step by step before normal
 * use begins. The constructor runs the loading loop itself, and each pass calls runInitStep, which
 * moves a static counter through six setup steps. The last step clears isLoading, which ends the
 * loop, and starts an SMS channel when the messaging API is present. After that, the lifecycle
 * methods pause and resume the controller and the player. The message callbacks move the screen at
 * index 1 between waiting, success and input states, then mark the display dirty so it redraws.
 */
package com.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AppInfo;
import unnamed.DownloadTask;
import unnamed.FileSelector;
import unnamed.GameController;
import unnamed.GameListScreen;
import unnamed.Log;
import unnamed.MessageChannel;
import unnamed.OutgoingMessage;
import unnamed.PlayerCanvas;
import unnamed.ScreenManager;
import unnamed.SmsChannel;
import unnamed.StartupLoader;

public class MainMidlet extends MIDlet implements CommandListener {

    public static MessageChannel smsHandler = null;
    private String appCode = null;
    public static MainMidlet theMidlet;
  
    public static FileSelector fileSelector;
    public Command exitCommand = new Command("Thoát", Command.EXIT, 1);
    public static PlayerCanvas playerGUI = null;
    private boolean paused = false;
    public GameListScreen mMainScreen;
    public static GameController mMainApplication;
    public ScreenManager mScreenManager;
    public static Display mDisplay;
    public static boolean isLoading = true;
    public static boolean isUTF = true;
    public LoadingCanvas loadingCanvas;
    public static int initStep = 0;

    public MainMidlet() {

        // The display is fetched and the loading canvas shown before any setup runs, so something
        // is on screen during the steps.
        mDisplay = Display.getDisplay(this);
        loadingCanvas = new LoadingCanvas();
        mDisplay.setCurrent(loadingCanvas);
        MainMidlet.theMidlet = this;
        MainMidlet.isLoading = true;
        MainMidlet.initStep = 0;
        // runs the loading loop on the calling thread
        loadingCanvas.run();
        // Reached only after step 5 has cleared isLoading, so every later lifecycle call finds
        // mMainApplication and mScreenManager already built.
        Log.log("mainmidlet");
        StartupLoader.appVersion = getAppProperty("MIDlet-Version");
    }

    public Display getDisplay() {
        return mDisplay;
    }

    @Override
    public void startApp() {
        // paused is true only when pauseApp found a player that was playing, so playback restarts
        // only in that case.
        if (paused) {
            playerGUI.startPlayback();
        }
        paused = false;
        mMainApplication.resume();
    }

    public void commandAction(Command c, Displayable d) {
        // The screen at index 1 is fetched again on every command, so the field always holds the
        // current instance.
        mMainScreen = (GameListScreen) mScreenManager.getScreen(1);
        if (c == exitCommand) {
            // Before the player is dropped, every queued DownloadTask is marked finished, so its
            // byte loop and run loop stop. The display then goes back to the controller's canvas.
            playerGUI.releasePlayer();
            playerGUI = null;
            if (PlayerCanvas.loaderStack != null) {
                while (!PlayerCanvas.loaderStack.empty()) {
                    DownloadTask task = (DownloadTask) PlayerCanvas.loaderStack.pop();
                    task.finished = true;
                }
            }
            Display.getDisplay(this).setCurrent(GameController.canvas);
        }
    }

    public final void runInitStep() {
        // Each call runs only the step named by initStep. Step 1 needs the controller from step 0,
        // and step 3 needs the manager initialised in step 2.
        switch (initStep) {
            case 0:
                mMainApplication = new GameController(this, mDisplay);
                break;
            case 1:
                mScreenManager = new ScreenManager();
                mScreenManager.display = mMainApplication.dispatcher;
                break;
            case 2:
                mScreenManager.init();
                break;
            case 3:
                this.mMainApplication.setScreen(this.mScreenManager);

                break;
            case 4:

                // Repeats the assignment from step 1, now after setScreen has run.
                mScreenManager.display = mMainApplication.dispatcher;

                break;
            case 5:
                // On a first start the first screen is shown; if the controller is already
                // running, it is resumed instead.
                if (!mMainApplication.running) {
                    this.mMainApplication.showScreen(0);
                } else {
                    mMainApplication.resume();
                }
                // The loading loop ends once this pass returns.
                MainMidlet.isLoading = false;
                initSmsHandler();
                // smsHandler stays null when the messaging class could not be loaded, and then no
                // channel is started.
                if(smsHandler!=null)
                smsHandler.start(this, this, this.appCode);
                break;
        }
        // Reached only when the step did not throw. After an exception, run catches it and the
        // same step is tried again on the next pass.
        initStep++;

    }

    @Override
    public void pauseApp() {

        this.paused = (playerGUI != null && playerGUI.isPlaying());
        if (paused) {
            playerGUI.pausePlayback();
        }
        mMainApplication.pause();
    }

    public void destroyApp(boolean unconditional) {
        // Stops the controller loop whether or not the destroy is unconditional.
        this.mMainApplication.stopLoop();
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public ScreenManager getScreenManager() {
        return this.mScreenManager;
    }

    /**
     * A canvas with an empty paint, so the screen stays blank while loading. Its visibility
     * decides whether setup steps run.
     */
    final class LoadingCanvas extends Canvas implements Runnable {

        private final MainMidlet midlet;
        public int frameCount;
        public boolean hidden;

        public LoadingCanvas() {
            super();
            midlet = MainMidlet.this;
            this.frameCount = 3;
            this.hidden = false;
        }

        public final void paint(Graphics g) {

        }

        public final void hideNotify() {
            this.hidden = true;
        }

        public final void showNotify() {
            this.hidden = false;
        }

        public final void run() {
            while (MainMidlet.isLoading) {
                try {
                    // While the canvas is hidden, passes skip the step but still spin and repaint.
                    if (!this.hidden) {
                        this.midlet.runInitStep();
                    }
                    frameCount++;
                } catch (Exception ex) {
                    Log.log(ex);
                }
                repaint();
                // serviceRepaints blocks until the requested repaint is done, which paces each
                // pass to one frame.
                serviceRepaints();
            }
        }
    }

    /**
     * Class.forName probes for the wireless messaging API; if the class is missing, the exception
     * is swallowed and smsHandler keeps its old value. runInitStep checks smsHandler rather than
     * the returned flag.
     */
    private boolean initSmsHandler() {
        appCode = AppInfo.accessCode;
        try {
            Class.forName("javax.wireless.messaging.Message");
            smsHandler = new SmsChannel();
        } catch (Exception e) {
        }

        if (smsHandler != null) {
            return true;
        }
        return false;
    }

    public void handleIncomingMessage(String smsSender, String smsContent) {
    }

    public void handleIncomingError(String errorText) {
    }

    /**
     * Without a player, a sent message moves the waiting screen to its success state. With a
     * player, it starts the player's download instead.
     */
    public void handleOutgoingOk(OutgoingMessage msg) {

        if (playerGUI == null) {
            Log.log(((GameListScreen) this.mScreenManager.getScreen(1)).screenId);
            GameListScreen screen = (GameListScreen) this.mScreenManager.getScreen(1);
            if (screen.screenId.equals("SCREEN_GPRS")) {
                screen.screenId = "SCREEN_GPRS_SUCCESS";
            } else if (screen.screenId.equals("SCREEN_CHANGE_PHONE_NUMBER")) {
                // A phone-number change saves 1 into record 8 and sets messageLimit to 1. It then
                // saves the typed number into record 2 and into StartupLoader.phoneNumber.
                StartupLoader.saveRecord("MOBION_RS", 8, Integer.toString(1).getBytes());
                StartupLoader.messageLimit = 1;
                StartupLoader.phoneNumber = screen.phoneNumberField.getText();
                GameListScreen.replaceRecord("MOBION_RS", 2, StartupLoader.phoneNumber);
                screen.screenId = "SCREEN_CHANGE_PHONE_NUMBER_SUCCESS";
            } else if (screen.screenId.equals("SCREEN_WAITING_SEND_SERVICE")) {
                screen.screenId = "SCREEN_SERVICE_SUCCESS";
            } else if (screen.screenId.equals("SCREEN_WAITING_SEND_SERVICE_PARAM")) {
                // The first parameter replaces errorText, and later ones are appended after "_".
                // Inputs "a" and then "b" give "a_b".
                if (screen.paramIndex == 0) {
                    screen.errorText = screen.inputField.getText();
                } else {
                    screen.errorText += "_" + screen.inputField.getText();
                }
                screen.inputField.ready = false;
                screen.screenId = "SCREEN_SERVICE_HAVE_PARAM_SUCCESS";
            } else if (screen.screenId.equals("SCREEN_SEND_ACTIVE_CODE")) {
                // screen stays unchanged
            } else if (screen.screenId.equals("SCREEN_ACTIVECODE_EVERYMONTH_WATING")
                    || screen.screenId.equals("SCREEN_ACTIVECODE_COMMON_WATING")) {
                screen.initScreen();
                screen.screenId = "SCREEN_MAIN";
            }

            mScreenManager.display.markDirty();
        } else {
            playerGUI.startDownload();
        }
    }

    /**
     * Maps each waiting state back to its input screen. Any other state, including
     * SCREEN_SEND_ACTIVE_CODE, falls to SCREEN_ACTIVECODE. Nothing happens while a player exists.
     */
    public void handleOutgoingCancel(OutgoingMessage msg, String failInfo) {

        if (playerGUI == null) {
            Log.log(((GameListScreen) this.mScreenManager.getScreen(1)).screenId);
            GameListScreen screen = (GameListScreen) this.mScreenManager.getScreen(1);
            if (screen.screenId.equals("SCREEN_FREE_SMS")) {
                screen.screenId = "SCREEN_FREE_SMS";
            } else if (screen.screenId.equals("SCREEN_GPRS")) {
                screen.screenId = "SCREEN_GPRS";
            } else if (screen.screenId.equals("SCREEN_CHANGE_PHONE_NUMBER")) {
                screen.screenId = "SCREEN_CHANGE_PHONE_NUMBER";
            } else if (screen.screenId.equals("SCREEN_WAITING_SEND_SERVICE")) {
                screen.screenId = "SCREEN_SERVICE";
            } else if (screen.screenId.equals("SCREEN_WAITING_SEND_SERVICE_PARAM")) {
                screen.screenId = "SCREEN_SERVICE_HAVE_PARAM";
            } else if (screen.screenId.equals("SCREEN_ACTIVECODE_EVERYMONTH_WATING")) {
                screen.screenId = "SCREEN_ACTIVECODE_EVERYMONTH";
            } else if (screen.screenId.equals("SCREEN_ACTIVECODE_COMMON_WATING")) {
                screen.screenId = "SCREEN_ACTIVECODE_COMMON";
            } else {
                screen.screenId = "SCREEN_ACTIVECODE";
            }

            // Checked after the mapping, so an expired previous screen always wins and sends the
            // user to SCREEN_SERVICE.
            if (screen.lastScreenId.equals("EXPIRED")) {
                screen.screenId = "SCREEN_SERVICE";
            }

            mScreenManager.display.markDirty();

        }
    }

    /**
     * Unlike the other callbacks, this runs even while a player exists, and always shows the
     * send-error screen.
     */
    public void handleOutgoingError(OutgoingMessage msg, String failInfo) {

        GameListScreen screen = (GameListScreen) this.mScreenManager.getScreen(1);
        screen.screenId = "ERROR_MESSAGE_SEND";
        mScreenManager.display.markDirty();
    }
}

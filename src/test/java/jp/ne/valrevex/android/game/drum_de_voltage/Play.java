/*
 * Runs MainActivity under Robolectric with native graphics and a fake surface that draws into
 * bitmaps, following a script of semicolon-separated steps from the play.steps property. Tap, down
 * and up map play-area coordinates to screen pixels through the game's own scale and margins. Wait
 * lets real time pass while the main looper runs, and shot saves the last posted frame as a PNG.
 * After the start and after each step it prints the phase, stage, life, free mode, pause state and
 * top scene. While waiting it also prints any activity started and each new alert dialog.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.drum.RhythmGame;
import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part for MainActivity (lifecycle, a surface, touches) and runs the
 * steps of -Dplay.steps, e.g. mvn -q test -Dtest=Play -Dplay.steps='wait 8000; shot title'.
 * Steps: tap X Y, down X Y, up X Y (X,Y in the 890x500 play area), wait MS, shot NAME.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.SurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    /** A phone-like screen, not the game's own 890x500. */
    static final int SCREEN_WIDTH = 1600, SCREEN_HEIGHT = 720;

    /** The surface: each frame is drawn on one bitmap and posted by swapping it with the shown one. */
    public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Two screen-size bitmaps: back takes the drawing, shown holds the last posted frame.
         */
        private Bitmap back = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        private Bitmap shown = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            // Each lock wraps the current back bitmap in a new Canvas; after a swap that bitmap
            // still holds the frame from two posts ago until the game paints over it.
            return new Canvas(back);
        }

        @Override
        public Canvas lockHardwareCanvas() {
            // The hardware canvas is the same software canvas over the back bitmap.
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // Shares a lock with lastFrame, so a copy never sees the two fields halfway through a
            // swap.
            Bitmap posted = back;
            back = shown;
            shown = posted;
        }

        synchronized Bitmap lastFrame() {
            // A copy, so later swaps and drawing cannot change the frame while it is encoded.
            return shown.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Implements(SurfaceView.class)
    public static class SurfaceShadow extends ShadowSurfaceView {
        /**
         * Static, so each SurfaceView's shadow returns this one holder and the test can reach it
         * directly.
         */
        static final Screen SCREEN = new Screen();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return SCREEN;
        }
    }

    private RhythmGame game;
    private MainActivity activity;
    /**
     * Dialogs already printed, so each one is reported once.
     */
    private final Set<Dialog> seenDialogs = new HashSet<>();

    @Test
    public void play() throws Exception {
        GameServer server = new GameServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = ReflectionHelpers.getField(activity, "gameView");
        // Points the game's network calls at the local server.
        game.setServer(server.getUrl());
        Screen screen = SurfaceShadow.SCREEN;
        // Announces a created surface of the phone-like size to each callback registered on the
        // holder, so the game has a surface to draw on.
        for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
            callback.surfaceCreated(screen);
            callback.surfaceChanged(screen, PixelFormat.RGBA_8888, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
        report("start");
        // Steps split on ';' and words on whitespace; the default waits 8 s and shoots the title.
        // A trailing ';' adds no step, but an empty step between two ';' has an empty first word
        // and throws as unknown.
        for (String step : System.getProperty("play.steps", "wait 8000; shot title").split(";")) {
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "tap":
                    // A tap is a down, 50 ms of real time with the looper running, then an up.
                    touch(MotionEvent.ACTION_DOWN, words);
                    idle(50);
                    touch(MotionEvent.ACTION_UP, words);
                    break;
                case "down":
                    touch(MotionEvent.ACTION_DOWN, words);
                    break;
                case "up":
                    touch(MotionEvent.ACTION_UP, words);
                    break;
                case "wait":
                    idle(Long.parseLong(words[1]));
                    break;
                case "shot":
                    // Saved as target/play/NAME.png, with the folder made if missing.
                    File file = new File("target/play/" + words[1] + ".png");
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        screen.lastFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                default:
                    // Any other first word stops the run, naming the step.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            report(step.trim());
        }
        // Takes the activity through pause, stop and destroy, then stops the server.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A touch at X,Y of the play area, in screen pixels through the game's own scale and margins. */
    private void touch(int action, String[] words) {
        // With scale s and margin m, play x becomes m + x·s; e.g. scale 2 and margin 10 put play x
        // 100 at screen x 210.
        float x = game.getViewMarginX() + Float.parseFloat(words[1]) * game.getViewScale();
        float y = game.getViewMarginY() + Float.parseFloat(words[2]) * game.getViewScale();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
        // idle(0) still runs one pass, since the do-while checks the time only after a pass.
        idle(0);
    }

    /** Real time passes while the main looper runs what the game posts to it. */
    private void idle(long millis) {
        // Runs at least one pass, then one about every 5 ms until the time is up, logging starts
        // and dialogs on each pass; an interrupt ends the wait early.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            logStarts();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void logStarts() {
        Intent intent;
        // Drains every started intent, printing its data, or its EXTRA_TEXT extra when it has
        // none.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  activity: " + intent.getAction() + " "
                    + (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT)));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already seen, so only new alert dialogs print.
            if (seenDialogs.add(dialog) && dialog instanceof AlertDialog) {
                System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle()
                        + " / " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
    }

    private void report(String step) {
        // The top scene is the last entry of the event manager's scene list, printed as '-' when
        // the list is empty.
        List<?> scenes = ReflectionHelpers.getField(game.getEventManager(), "scenes");
        Object top = scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
        System.out.println(step + ": phase=" + ReflectionHelpers.getField(game, "phase")
                + " stage=" + game.getStage() + " life=" + game.getMine().getLife()
                + " free=" + game.isFreeMode() + " paused=" + game.isPaused()
                + " top=" + (top == null ? "-" : top.getClass().getSimpleName()));
    }
}

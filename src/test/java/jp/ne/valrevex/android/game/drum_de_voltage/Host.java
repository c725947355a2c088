package jp.ne.valrevex.android.game.drum_de_voltage;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.drum.RhythmGame;
import jp.ne.valrevex.util.andr_applet.TextWidget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests: MainActivity through create/start/resume, but no surface, so
 * no game thread runs; the test steps the game loop one pass at a time and touches the game view.
 * Without a surface the view scale is 1 and the margins 0, so play-area and view coordinates agree.
 */
public final class Host {
    /**
     * setup drives MainActivity through create, start and resume.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    public final RhythmGame game = ReflectionHelpers.getField(activity, "gameView");

    /**
     * One pass of GameView.run without drawing (that needs a surface) and without the hand-off of
     * non-widget views (the game has none), then the main looper runs what was posted.
     */
    public void frame() {
        // A restart takes the whole pass; nothing else runs in it.
        if (this.<Boolean>get(game, "restartRequested")) {
            ReflectionHelpers.setField(game, "restartRequested", false);
            game.resetGame();
        } else {
            if (this.<Boolean>get(game, "pauseToggleRequested")) {
                call("togglePause");
            }
            if (!this.<Boolean>get(game, "suspended")) {
                if (game.isPaused()) {
                    // While paused only the paused update runs and the timer ticks; objects do not
                    // move.
                    call("onPausedUpdate");
                    game.getTimer().tick();
                } else {
                    // frameCount rises before onUpdate, so the first pass sees 1.
                    ReflectionHelpers.setField(game, "frameCount", this.<Integer>get(game, "frameCount") + 1);
                    // Order: scene update, objects, game logic, timer, then queued sounds, as
                    // GameView.run does.
                    call("onUpdate");
                    call("updateObjects");
                    call("onUpdateLogic");
                    game.getTimer().accumulate();
                    call("playQueuedSounds");
                }
            }
            // Runs on every pass except a restart, even while suspended.
            call("onAfterFrame");
        }
        // Runs what the pass posted to the main looper, such as view changes.
        idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** A pass at the game's own pace of 60 frames a second, for the wall-clock countdown and beats. */
    public void timedFrame() {
        frame();
        // 17 ms is about 1000 / 60, rounded up.
        sleep(17);
    }

    /** Real time (SystemClock.sleep only moves Robolectric's clock). */
    public static void sleep(long millis) {
        try {
            // Thread.sleep, so clocks that read real time move too.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public void down(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void up(double x, double y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger press and lift with a loop pass after each, as a tap lasts on a device. */
    public void tap(double x, double y) {
        down(x, y);
        frame();
        up(x, y);
        // The lift is a separate pass, so press and release land in different frames.
        frame();
    }

    public void tap(TextWidget widget) {
        tap(centerX(widget), centerY(widget));
    }

    public static int centerX(TextWidget widget) {
        return ReflectionHelpers.getField(widget, "centerX");
    }

    public static int centerY(TextWidget widget) {
        return ReflectionHelpers.getField(widget, "centerY");
    }

    /** From the splash to the selection page of the title, by a tap as a player skips it. */
    public void skipSplash() {
        tap(445, 250);
    }

    /** Title start, then the how-to start: the stage chosen on the title begins (phase 2). */
    public void startStage() {
        tap(get(top(), "startButton"));
        tap(get(top(), "_startButton"));
    }

    public int phase() {
        return get(game, "phase");
    }

    /** The scene on top of the game's scene stack, or null. */
    public <T> T top() {
        List<T> scenes = get(game.getEventManager(), "scenes");
        // The top scene is the last in the list.
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    public <T> T get(Object owner, String field) {
        return ReflectionHelpers.getField(owner, field);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s of real time for work on other threads (HTTP, report) to show. */
    public void await(BooleanSupplier done) {
        // A 10000 ms deadline in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails rather than waiting forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
            idle();
        }
    }

    /**
     * Waits for every connection check started so far (GameScene.checkConnection runs them one
     * after another on AsyncTask's serial executor), then runs what they posted to the main looper.
     */
    public void drainConnections() {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this one runs only after every check queued
        // before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            assertTrue("timed out", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private void call(String method) {
        ReflectionHelpers.callInstanceMethod(game, method);
    }

    private void touch(int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        // Zero meta state: no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
        game.dispatchTouchEvent(event);
        // Recycled after dispatch, so the event is not reused while the view holds it.
        event.recycle();
        // Runs what the touch posted before the next step.
        idle();
    }
}

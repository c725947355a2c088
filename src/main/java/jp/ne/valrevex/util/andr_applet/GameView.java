/*
 * Base for a SurfaceView game in which a dedicated thread runs a timed loop. Each pass updates
 * game state, hands queued view changes to the UI thread, plays queued sounds and draws a frame
 * scaled from a fixed base size onto the surface. surfaceCreated starts the loop and
 * surfaceDestroyed or pause ends it; initialize must run first so the timer, settings and language
 * exist. Touch, mouse and gesture callbacks arrive on the UI thread and only set fields and touch
 * points, which the loop reads on its next pass. Subclasses fill in the abstract hooks for assets,
 * updates, drawing and input. The class also keeps preferences and the language with its resource
 * tables, writes an error log and starts its upload, and builds the app's web and store addresses.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.core.content.FileProvider;

import audio.player.BgmPlayer;
import audio.player.SoundPlayer;
import app.scene.BaseScene;

import jp.ne.valrevex.util.andr_applet.game.AbstractGameStub;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable
, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Set by onPause and cleared by onResume. While true the loop skips all updating, but it still
     * calls onAfterFrame and may draw.
     */
    private boolean suspended;
    /**
     * Game-level pause, flipped only by togglePause and independent of suspended.
     */
    private boolean paused;
    protected boolean pauseToggleRequested;
    protected boolean restartRequested;
    /**
     * Written on the UI thread by the surface callbacks and pause, and read by the loop thread,
     * hence volatile; false makes run return after its current pass.
     */
    private volatile boolean running;
    private boolean bgmWasPlaying;
    protected boolean touching;
    protected boolean pointerActive;
    protected float touchX;
    protected float touchY;
    /**
     * In mouse mode this holds the MotionEvent button constant of the last press or release;
     * otherwise it holds the pointer id.
     */
    protected int pointerId;
    protected float lastUpX;
    protected float lastUpY;
    protected boolean removeAllUis;
    protected int frameCount;
    protected float dragDeltaX;
    protected float dragDeltaY;
    protected float pointerStartX;
    protected float pointerStartY;
    /**
     * Extra sleep in ms applied once after the next frame and then cleared; setTimeRag keeps only
     * the largest pending value.
     */
    protected int timeRag;
    private int marginColor;
    /**
     * Divisor for getDrawWidth and getDrawHeight, set to 1 in the constructor.
     */
    protected double drawScale;
    protected int[] controlKeys = {73, 75, 74, 76, 90, 88};
    protected int pauseKey = 80;
    protected int resetKey = 82;
    protected int viewScalingKey = 0;
    protected boolean keepTouchPoints;
    protected boolean usesMouseInput;
    protected boolean mouseLeftDown;
    protected boolean mouseRightDown;
    protected boolean mouseMiddleDown;
    /**
     * When true the margin bars are painted after the game objects, so anything drawn outside the
     * base area is covered. When false they are painted before onDraw, which can then draw over
     * them.
     */
    private boolean drawMarginAfter = true;
    protected boolean useHardwareAcceleration;
    protected boolean touchReleased;
    protected boolean primaryReleased;
    protected boolean secondaryReleased;
    protected boolean tertiaryReleased;
    protected boolean pointerReleased;
    protected boolean multiTouchEnded;
    protected boolean doubleTapped;
    private Thread gameThread;
    protected Activity activity;
    protected Handler handler;
    private Paint paint;
    protected BgmPlayer bgmPlayer;
    protected SoundPlayer soundPlayer;
    /**
     * Touch-down positions in raw screen pixels, not game units; cleared on reset and when a pause
     * ends, and read through getTouchPoints.
     */
    protected List touchPoints;
    private GestureDetector gestureDetector;
    protected EmptyBase objectLoader;
    protected boolean soundQueueEnabled;
    protected ViewGroup layout;
    /**
     * Sound names queued for the current frame. playQueuedSounds plays and clears them at the end
     * of each unpaused frame; resetGame, onPause and clearQueuedSounds drop them unplayed.
     */
    private ArrayList soundsToPlay;
    private ArrayList bgmsToPlay;
    private ArrayList soundsToLoop;
    private ArrayList bgmsToLoop;
    private ArrayList soundsToStop;
    private HashMap cache;
    /**
     * TextWidget objects that the loop updates and draws, always iterated from the last index down
     * to the first.
     */
    protected List gameObjects;
    /**
     * Entities whose Android views are currently in the layout; addViews and removeViews change
     * this list on the UI thread.
     */
    protected List viewObjects;
    protected int pointerCount;
    /**
     * Created by initialize; resetGame, the loop and getTimer all need it.
     */
    private StopWatch timer;
    /**
     * One pixel larger than the surface in each direction; used as the right and bottom edges for
     * background and margin drawing.
     */
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Game-space size that is scaled to fit the surface; the initial values keep the constructor
     * size so viewType 1 can start again from it on every surface change.
     */
    protected int baseDrawWidth;
    protected int baseDrawHeight;
    protected int initialBaseWidth;
    protected int initialBaseHeight;
    /**
     * Uniform scale from game units to pixels, its inverse, and the letterbox offsets in pixels,
     * all set by updateScaling.
     */
    protected float viewScale;
    protected float inverseViewScale;
    protected float viewMarginX;
    protected float viewMarginY;
    /**
     * 0 letterboxes the base size; 1 stretches the base width or height to fill the surface; any
     * other value leaves scaling untouched on surface changes.
     */
    protected int viewType;
    private CanvasPainter skmGraphics;
    protected String[] supportedLangs;
    protected Locale locale;
    protected String language;
    /**
     * Non-TextWidget entities queued by addEntity and removeEntity; the loop drains both queues
     * after onUpdateLogic.
     */
    protected SyncList objectsToRemove;
    protected SyncList objectsToAdd;
    /**
     * Target frame time in ms; the default 1000/30 is about 33.33 ms, i.e. 30 frames per second.
     */
    private double frameDurationMs = 1000.0 / 30;
    protected int viewVersion;
    protected PointF touchPoint1;
    protected PointF touchPoint2;
    protected PointF touchPoint3;
    /**
     * Preferences opened by setAppId. This is null before that call and after
     * saveAndCloseSettings; the setting getters then return their defaults and the setters do
     * nothing.
     */
    private PrefsStore settings;
    protected String appId;
    protected String appGroup;

    /**
     * Picks the smaller of the two axis scales so the whole base area fits, then centres it.
     * Example: base 480x800 on a 1080x1920 surface gives scaleX 2.25 and scaleY 2.4, so viewScale
     * is 2.25, viewMarginX is 0 and viewMarginY is (1920 - 1800) / 2 = 60.
     */
    private void updateScaling(int width, int height)  {
        float scaleX = (float)width / (float)baseDrawWidth;
        float scaleY = (float)height / (float)baseDrawHeight;
        if (scaleX < scaleY) {
            viewScale = scaleX;
        } else {
            viewScale = scaleY;
        }
        inverseViewScale = 1f / viewScale;
        viewMarginX = ((float) width - (float) baseDrawWidth * viewScale) / 2.0f;
        viewMarginY = ((float) height - (float) baseDrawHeight * viewScale) / 2.0f;
        // For the example above this stores 1081x1921.
        viewWidth = width + 1;
        viewHeight = height + 1;
    }

    /**
     * Mouse buttons and the wheel arrive here, because in mouse mode dispatchTouchEvent forwards
     * only moves. Any pointer-class event is reported as handled, including actions not listed
     * below.
     */
    private boolean onGenericMotion(View view, MotionEvent ev)    {
        if (ev.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_BUTTON_PRESS:
                    onTouchDown(ev);
                    break;
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    onTouchUp(ev);
                    break;
                case MotionEvent.ACTION_SCROLL:
                    // The vertical wheel value is truncated to int, so 0.5 becomes 0 and -1.5
                    // becomes -1.
                    onWheelScroll((int) ev.getAxisValue(MotionEvent.AXIS_VSCROLL));
                    break;
            }
            return true;
        }
        return false;
    }


    /**
     * Called with the canvas already shifted by the margins but not yet scaled, so coordinates are
     * in surface pixels; x and y are the margins and w and h the stored view size.
     */
    protected abstract void onDrawBackground(CanvasPainter g, int x, int y, int w, int h);


    /**
     * Stores the base game size, creates the audio players, gesture detector, lists and queues,
     * and registers for surface callbacks. The game loop starts only when the surface is created.
     */
    public GameView(Activity activity, int width, int height) {
        super(activity.getApplicationContext());
        baseDrawWidth = width;
        initialBaseWidth = width;
        baseDrawHeight = height;
        initialBaseHeight = height;
        appGroup = "game";
        this.activity = activity;
        // Handler() binds to the looper of the thread that constructs the view.
        handler = new Handler();
        paint = new Paint();
        Context context = activity.getApplicationContext();
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        bgmPlayer = new BgmPlayer(context);
        soundPlayer = new SoundPlayer(context);
        touchPoints = new ArrayList();
        gestureDetector = new GestureDetector(context, this);
        objectLoader = new EmptyBase() {};
        // Resource setup runs before CanvasPainter is built, so anything that reads resources during
        // construction sees them loaded.
        BitmapCache.init(getResources());
        gameObjects = new ArrayList();
        viewObjects = new ArrayList();
        soundsToPlay = new ArrayList();
        bgmsToPlay = new ArrayList();
        soundsToLoop = new ArrayList();
        bgmsToLoop = new ArrayList();
        soundsToStop = new ArrayList();
        cache = new HashMap();
        marginColor = Color.BLACK;
        useHardwareAcceleration = true;
        drawMarginAfter = true;
        soundQueueEnabled = true;
        viewScale = 1f;
        inverseViewScale = 1f;
        drawScale = 1;
        BrowserLauncher.setCurrentActivity(activity);
        skmGraphics = new CanvasPainter(this);
        objectsToRemove = new SyncList();
        objectsToAdd = new SyncList();
    }

    //初期化時のみ
    public void initialize() {
        // The timer must exist before resetGame runs at the end of this sequence and before the
        // loop ticks it.
        timer = new StopWatch();
        // Each step has its own try. A failing step is written to the error log and an upload is
        // started, and the later steps still run. The order is assets, resources, onInit, the
        // motion listener, settings (which set the language and locale), and then resetGame.
        try {
            onLoadAssets();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
            reportError();
        }

        try {
            initResources();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
            reportError();
        }

        try {
            onInit();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
            reportError();
        }

        try {
            setupMotionListener();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
            reportError();
        }
        try {
            loadSettings();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
            reportError();
        }
        try {
            resetGame();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
            reportError();
        }
    }



    /**
     * Runs the subclass game setup first, then routes generic motion (mouse buttons and wheel) to
     * onGenericMotion.
     */
    protected void setupMotionListener()    {
        onInitGame();

        this.setOnGenericMotionListener((view, motionEvent) -> this.onGenericMotion(view, motionEvent));
    }

    protected void initResources() {}

    /**
     * Clears all per-round input and queued sounds and stops audio. If paused, it sets
     * pauseToggleRequested so the next loop pass toggles pause back off.
     */
    public void resetGame() {
        frameCount = 0;
        touching = false;
        pointerReleased = false;
        touchReleased = false;
        mouseLeftDown = false;
        mouseRightDown = false;
        mouseMiddleDown = false;
        primaryReleased = false;
        secondaryReleased = false;
        tertiaryReleased = false;
        doubleTapped = false;
        soundQueueEnabled = true;
        // Mouse mode is recomputed from SystemUtils on every reset, so the routing in
        // dispatchTouchEvent can change between rounds.
        usesMouseInput = SystemUtils.hasPlayHpeExperience();
        touchPoints.clear();
        soundsToPlay.clear();
        bgmsToPlay.clear();
        soundsToLoop.clear();
        bgmsToLoop.clear();
        soundsToStop.clear();
        cache.clear();

        soundPlayer.stopAll();
        bgmPlayer.stop();
        // Needs the timer that initialize creates.
        timer.stop();
        timer.reset();
        if (paused) {
            pauseToggleRequested = true;
        }
        // onReset runs last, after all the state above has been cleared.
        onReset();
        return;
    }

    /**
     * Only sets a flag. At the start of its next pass the loop resets the game on its own thread
     * and skips the rest of that pass.
     */
    public void requestRestart() {
        restartRequested = true;
    }

    /**
     * The loop applies the request on its next pass through togglePause, which clears the flag.
     */
    public void requestPauseToggle() {
        pauseToggleRequested = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(viewType == 0) {
            updateScaling(width, height);
        } else if(viewType == 1) {
            // Starts from the constructor size so that repeated changes do not keep enlarging the
            // base size.
            baseDrawWidth = initialBaseWidth;
            baseDrawHeight = initialBaseHeight;
            updateScaling(width, height);
            // Any margin is removed by enlarging the base area to cover the surface. Example: base
            // 480x800 on 1080x1920 gives scale 2.25 and marginY 60, so baseDrawHeight becomes
            // (int)(1920 / 2.25) + 2 = 853 + 2 = 855 and viewMarginY becomes 0; viewScale stays
            // 2.25.
            if(viewMarginX != 0) {
                baseDrawWidth = (int)((float)width / viewScale) + 2;
                viewMarginX = 0;
            }
            if(viewMarginY != 0) {
                baseDrawHeight = (int)((float)height / viewScale) + 2;
                viewMarginY = 0;
            }

        }
        onSurfaceReady();
        AppServices.getSceneStack().onResize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)    {
        doubleTapped = true;
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)    {
        doubleTapped = true;
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e)    {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)    {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)    {
        return;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)    {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)    {
        return;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)    {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)    {
        return true;
    }

    @Override
    public void run() {
        long startTime = 0, endTime = 0;
        double deltaTime = 0;
        //前フレームで超過した時間(ms)
        long remainder = 0;
        while (running) {
            startTime = System.currentTimeMillis();
            // A restart replaces the whole pass: no update, draw or sleep follows, so the next
            // pass begins at once.
            if (restartRequested) {
                restartRequested = false;
                try {
                    resetGame();
                } catch (Exception e) {
                    logError(e);
                }
                continue;
            }

            // pauseToggleRequested is consumed by togglePause, which clears it.
            if (pauseToggleRequested) {
                togglePause();
            }

            // suspended is the activity-level state set by onPause; while it is set, neither
            // update path runs.
            if (!suspended) {
                // While paused, only the paused hook runs and the timer ticks; no objects update
                // and no queued sounds are played.
                if (paused) {
                    onPausedUpdate();
                    timer.tick();
                } else {
                    frameCount++;
                    // Order within a frame: subclass update, object update, logic, queued entity
                    // changes, timer accumulation, then sound playback.
                    onUpdate();

                    updateObjects();
                    try {
                        onUpdateLogic();
                        // Entity changes are moved into local lists here on the loop thread and
                        // applied to views on the UI thread, since Android views may only be
                        // changed there.
                        if(0 != objectsToRemove.size() || 0 != objectsToAdd.size()) {
                            SyncList removeList = new SyncList();
                            while(0 != objectsToRemove.size()) {
                                GameEntity object = (GameEntity)objectsToRemove.removeAt(0);
                                removeList.add(object);

                            }
                            SyncList addList = new SyncList();
                            while(0 != objectsToAdd.size()) {
                                GameEntity object = (GameEntity)objectsToAdd.removeAt(0);
                                addList.add(object);
                            }
                            //今回 Add＆Removeの両方にあるものは相殺させる
                            for(int i = removeList.size() - 1; 0 <= i; i--) {
                                // An entity queued both ways stays in removeList, so its view is
                                // removed and not added back.
                                addList.removeItem((GameEntity)removeList.get(i));
                            }
                            //これはViewを追加削除する
                            getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Removals run before additions.
                                                                if(0 != removeList.size()) {
                                                                    removeViews(removeList);
                                                                }
                                                                if(0 != addList.size()) {
                                                                    addViews(addList);
                                                                }
                                                            }
                                                        }
                            );
                        }
                    } catch (Exception e) {
                        logError(e);
                    }
                    timer.accumulate();
                    playQueuedSounds();
                }
            }
            // Runs on every pass, also while suspended or paused.
            onAfterFrame();
            endTime = System.currentTimeMillis();

            //超過分が残っている間は描画を省いて待つだけにする
            if (0 < remainder) {
                // At 30 fps (frameDurationMs about 33.33): a remainder of 16 and a 5 ms update
                // leave 11, which is under one frame, so the loop sleeps 33 ms, clears the
                // remainder and skips drawing. If 80 were left it would keep (long)(80 - 33.33) =
                // 46 and sleep 33.
                remainder -= (endTime - startTime);
                if (remainder > 0) {
                    if (frameDurationMs <= remainder) {
                        remainder -= frameDurationMs;
                        sleepMs(frameDurationMs);
                    } else {
                        sleepMs(frameDurationMs - 0);
                        remainder = 0;
                    }
                    continue;
                } else {
                    remainder = 0;
                }
            }

            // Drawing happens only when the update left time in the frame. If the update alone
            // used a whole frame, this pass neither draws nor sleeps nor records a remainder.
            if (endTime - startTime < frameDurationMs) {
                try {
                    drawFrame();
                } catch (Exception e) {
                    logError(e);
                }

                // deltaTime covers both the update and the draw, measured from startTime.
                deltaTime = System.currentTimeMillis() - startTime;

                if (deltaTime <= frameDurationMs) {
                    sleepMs(frameDurationMs - deltaTime);
                    remainder = 0;
                } else {
                    // The overrun carries into later passes, truncated to whole ms; e.g. a 50 ms
                    // pass at 30 fps leaves (long)(50 - 33.33) = 16.
                    remainder = (long) (deltaTime - frameDurationMs);
                }
            }

            // A requested extra delay is applied once after the frame, whatever the frame timing,
            // and then cleared.
            if (0 != timeRag) {
                sleepMs(timeRag);
                timeRag = 0;
            }

        }
    }

    /**
     * Runs on the UI thread. Each view is detached and re-attached with layout params converted
     * from game units to pixels, so an entity already shown is just moved and resized. Example:
     * position (100, 50) with viewScale 2.25 and margins (0, 60) gives leftMargin 225 and
     * topMargin (int)(60 + 112.5) = 172.
     */
    private void addViews(SyncList list) {
        GameEntity entity;
        int paramWidth, paramHeight;
        for(int i = list.size() - 1; 0 <= i; i--) {
            entity = (GameEntity)list.get(i);
            if(null != entity) {
                View view = entity.getView();
                if(null != view) {
                    getLayout().removeView(view);
                    viewObjects.remove(entity);
                    // Sizes are truncated to whole pixels; e.g. width 45 at scale 2.25 gives 101.
                    paramWidth = (int) ((float) entity.getWidth() * viewScale);
                    paramHeight = (int) ((float) entity.getHeight() * viewScale);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paramWidth, paramHeight);
                    params.leftMargin = (int) (viewMarginX + viewScale * (float) entity.getPosX());
                    params.topMargin = (int) (viewMarginY + viewScale * (float) entity.getPosY());
                    getLayout().addView(view, params);
                    viewObjects.add(entity);
                }
            }
        }
    }

    /**
     * Runs on the UI thread; an entity without a view is only dropped from viewObjects.
     */
    private void removeViews(SyncList list) {
        for(int i = list.size() - 1; 0 <= i; i--) {
            GameEntity entity = (GameEntity)list.get(i);
            if(null != entity) {
                viewObjects.remove(entity);
                View view = entity.getView();
                if(null != view) {
                    getLayout().removeView(view);
                }
            }
        }
    }

    /**
     * The duration is truncated to whole ms, so 33.33 becomes 33, and zero skips the call. An
     * interrupt just ends the sleep early.
     */
    private void sleepMs(double ms) {
        if (ms != 0) {
            try {
                Thread.sleep((int) ms);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Updates from the last list index to the first. Any exception ends this frame's pass and is
     * discarded, so objects at lower indexes are not updated that frame.
     */
    protected void updateObjects() {
        TextWidget gameObject;
        try {
            for (int i = gameObjects.size() - 1; 0 <= i; i--) {
                gameObject = (TextWidget) gameObjects.get(i);
                if (null != gameObject) {
                    gameObject.update();
                }
            }
        } catch(Exception e) {
        }
    }

    /**
     * Saves the settings, which also drops the settings store. It then stops the loop and blocks
     * the calling thread until the loop thread has exited, so it must not be called from the loop
     * thread itself.
     */
    public void pause() {
        saveAndCloseSettings();
        running = false;
        //ゲームスレッドが終了するまで待つ
        if (gameThread != null) {
            while (true) {
                if (gameThread.isAlive()) {
                } else {
                    break;
                }
            }
        }
        gameThread = null;
    }

    /**
     * Called from dispatchTouchEvent for every move, in both touch and mouse mode.
     */
    public abstract boolean onTouchMove(MotionEvent event);

    /**
     * Records the pressed pointer's position as both the drag start and the current touch, and
     * adds it to touchPoints in screen pixels. In mouse mode pointerId holds the pressed button
     * and the matching down flag is set; otherwise pointerId holds the pointer id.
     */
    public void onTouchDown(MotionEvent event) {
        int pointerIndex  = event.getActionIndex();
        pointerStartX = touchX = event.getX(pointerIndex);
        pointerStartY = touchY = event.getY(pointerIndex);
        if(usesMouseInput) {
            pointerId = event.getActionButton();
            if (MotionEvent.BUTTON_PRIMARY == pointerId) {
                mouseLeftDown = true;
            } else if (MotionEvent.BUTTON_SECONDARY == pointerId) {
                mouseRightDown = true;
            } else if (MotionEvent.BUTTON_TERTIARY == pointerId) {
                mouseMiddleDown = true;
            }
        } else {
            pointerId = event.getPointerId(pointerIndex);
        }
        try {
            touchPoints.add(new PointF(touchX, touchY));
            touching = true;
            // pointerCount counts downs minus ups; onTouchUp clamps it at zero.
            pointerCount++;
        } catch (Exception e) {
        }

    }
    /**
     * Clears the pressed state of every game object first, then records the release point and
     * raises the release flags; the flags stay set until resetGame clears them.
     */
    public void onTouchUp(MotionEvent event) {
        notifyObjectsRelease();
        touching = false;
        pointerReleased = false;
        int pointerIndex  = event.getActionIndex();
        lastUpX = event.getX(pointerIndex);
        lastUpY = event.getY(pointerIndex);

        if(usesMouseInput) {
            pointerId = event.getActionButton();
            if (MotionEvent.BUTTON_PRIMARY == pointerId) {
                mouseLeftDown = false;
                primaryReleased = true;
            } else if (MotionEvent.BUTTON_SECONDARY == pointerId) {
                mouseRightDown = false;
                secondaryReleased = true;
            } else if (MotionEvent.BUTTON_TERTIARY == pointerId) {
                mouseMiddleDown = false;
                tertiaryReleased = true;
            }
        } else {
            pointerId = event.getPointerId(pointerIndex);
            // A touch release always counts as a primary release.
            primaryReleased = true;
        }
        pointerActive = false;
        touchReleased = true;
        // The clamp keeps extra ups from making the count negative, such as the one
        // onExtraPointerUp forwards after its own decrement.
        pointerCount--;
        if (0 > pointerCount) {
            pointerCount = 0;
        }
    }

    /**
     * From viewVersion 3 on, only the new pointer is tracked, through onPointerDownSimple. Older
     * versions add a touch point for every pointer currently down, so pointers already recorded
     * are added again, and they take pointerCount from the event.
     */
    public boolean onExtraPointerDown(MotionEvent event) {
        if (2 < viewVersion) {
            return onPointerDownSimple(event);
        }
        for(int i = event.getPointerCount() - 1; 0 <= i; i--) {
            int index  = event.findPointerIndex(event.getPointerId(i));
            if(-1 != index) {
                touchPoints.add(new PointF(event.getX(index), event.getY(index)));
            }
        }
        // The pointer that went down becomes the current touch, and its drag deltas restart at
        // zero.
        int pointerIndex = event.getActionIndex();
        touchX = event.getX(pointerIndex);
        touchY = event.getY(pointerIndex);
        pointerId = event.getPointerId(pointerIndex);
        touching = true;
        touchPoint1 = null;
        touchPoint2 = null;
        touchPoint3 = null;
        pointerActive = true;
        dragDeltaX = 0f;
        dragDeltaY = 0f;
        pointerCount = event.getPointerCount();
        return true;
    }

    /**
     * Keeps the moving pointer's position as the current touch position.
     */
    public boolean onPointerMove(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        touchX = event.getX(pointerIndex);
        touchY = event.getY(pointerIndex);
        return false;
    }

    /**
     * Same bookkeeping as the older path, but it adds no touch points and leaves pointerCount
     * unchanged.
     */
    public boolean onPointerDownSimple(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        touchX = event.getX(pointerIndex);
        touchY = event.getY(pointerIndex);
        pointerId = event.getPointerId(pointerIndex);
        touching = true;
        touchPoint1 = null;
        touchPoint2 = null;
        touchPoint3 = null;
        pointerActive = true;
        dragDeltaX = 0f;
        dragDeltaY = 0f;
        return false;
    }

    /**
     * Older versions decrement the pointer count and run the full onTouchUp once no pointers
     * remain by that count. Example: with two pointers down and one lifted, the count goes from 2
     * to 1, pointerActive is cleared and touching stays true.
     */
    public boolean onExtraPointerUp(MotionEvent event) {
        if (2 < viewVersion) {
            return onPointerUpSimple(event);
        }
        multiTouchEnded = true;
        pointerCount--;
        if(0 >= pointerCount) {
            onTouchUp(event);
        }
        if (2 > pointerCount) {
            pointerActive = false;
            if (0 == pointerCount) {
                touching = false;
            }
        }
        return true;
    }
    /**
     * Records only where the pointer lifted and which pointer it was; counts and touch state are
     * left to the ACTION_UP path.
     */
    public boolean onPointerUpSimple(MotionEvent event) {
        multiTouchEnded = true;
        int pointerIndex = event.getActionIndex();
        lastUpX = event.getX(pointerIndex);
        lastUpY = event.getY(pointerIndex);
        pointerId = event.getPointerId(pointerIndex);
        return false;
    }

    /**
     * Remembers whether BGM was playing, so onResume restarts only music that this pause stopped.
     * Queued sounds are dropped rather than played.
     */
    public void onPause() {
        // suspended keeps the loop from updating until onResume.
        suspended = true;
        bgmWasPlaying = bgmPlayer.isPlaying();
        if (bgmWasPlaying) {
            bgmPlayer.pause();
        }
        clearQueuedSounds();
    }

    /**
     * Only undoes a suspension that onPause started. It then reapplies the locale, which needs
     * language already set by setLanguage.
     */
    public void onResume() {
        if (suspended) {
            suspended = false;
            if (bgmWasPlaying) {
                // If the game is paused through togglePause, its music stays paused; togglePause
                // resumes it when the pause ends.
                if (!isPaused()) {
                    bgmPlayer.resume();
                }
            }
        }
        applyLocale();
    }

    /**
     * Called from the loop thread. On API 26 and later, when enabled, it locks a hardware canvas,
     * otherwise a software one. The finally block posts the canvas, so a drawing error still
     * releases the surface.
     */
    public void drawFrame() {
        SurfaceHolder holder = null;
        Canvas canvas = null;
        try {
            holder = getHolder();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useHardwareAcceleration) {
                canvas = holder.lockHardwareCanvas();
            } else {
                canvas = holder.lockCanvas();
            }

            if (null != canvas) {
                synchronized (holder) {
                    {
                        skmGraphics.setCanvas(canvas);
                        skmGraphics.setPaint(paint);
                        // Transform order: shift by the margins, draw the background in pixel
                        // units, then scale so that onDraw, the pause label and the objects use
                        // game units.
                        canvas.translate(viewMarginX, viewMarginY);
                        onDrawBackground(skmGraphics, (int) viewMarginX, (int) viewMarginY, viewWidth, viewHeight);
                        canvas.scale(viewScale, viewScale);
                        if (!drawMarginAfter) {
                            // drawMargins saves and restores the canvas, so the transform used for
                            // later drawing is unchanged.
                            drawMargins(canvas);
                        }
                        onDraw(skmGraphics);
                        if (paused) {
                            drawPauseButton(skmGraphics);
                        }

                        drawObjects(skmGraphics);
                        if (drawMarginAfter) {
                            drawMargins(canvas);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != canvas) {
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Draws from the last list index to the first, so objects earlier in gameObjects are painted
     * on top. An exception stops drawing of the remaining objects for this frame.
     */
    protected void drawObjects(CanvasPainter g)
    {
        try {
            TextWidget gameObject;
            for (int i = gameObjects.size() - 1; 0 <= i; i--) {
                gameObject = (TextWidget) gameObjects.get(i);
                if (null != gameObject) {
                    gameObject.draw(skmGraphics);
                }
            }
        } catch(Exception e) {}
    }


    protected abstract void onDraw(CanvasPainter g);

    /**
     * While a toggle is pending the label is hidden. Otherwise the text is drawn three times with
     * offsets: shadow, outline, then orange face.
     */
    protected void drawPauseButton(CanvasPainter g) {
        if(pauseToggleRequested) {
            return;
        }
        TextStyle style = new TextStyle(TextStyle.FAMILY_SERIF, TextStyle.STYLE_BOLD, 32);
        g.setFont(style);

        g.setSolidColor(RgbColor.BLACK);
        // Coordinates are in game units, since this runs after the canvas has been scaled.
        g.drawText("Pause", 7, 82);

        g.setSolidColor(RgbColor.WHITE);
        g.drawText("Pause", 4, 79);

        g.setSolidColor(new RgbColor(255, 140, 0));
        g.drawText("Pause", 5, 80);
    }

    /**
     * Undoes the scale and the margin shift so the bars are drawn in surface pixels, then restores
     * the saved transform. Margins under one pixel are skipped. With viewType 0 one of the two
     * margins is zero, so only one pair of bars is drawn.
     */
    protected void drawMargins(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(marginColor);
        int saveCount = canvas.save();
        canvas.scale(inverseViewScale, inverseViewScale);
        canvas.translate(-viewMarginX, -viewMarginY);
        if (1f <= viewMarginX) {
            // Example: viewMarginX 60 and viewWidth 1081 give bars from 0 to 60 and from 1021 to
            // 1081.
            canvas.drawRect(0, viewMarginY, viewMarginX, viewHeight - viewMarginY, paint);
            canvas.drawRect(viewWidth - viewMarginX, viewMarginY, viewWidth, viewHeight - viewMarginY, paint);
        }
        if (1f <= viewMarginY) {
            canvas.drawRect(viewMarginX, 0, viewWidth - viewMarginX, viewMarginY, paint);
            canvas.drawRect(viewMarginX, viewHeight - viewMarginY, viewWidth - viewMarginX, viewHeight, paint);
        }

        canvas.restoreToCount(saveCount);
    }


    /**
     * Sounds are only queued while the queue is enabled, and duplicates are ignored. They are
     * played at the end of a later unpaused frame.
     */
    public void queueSound(String name) {
        if (soundQueueEnabled) {
            if(!soundsToPlay.contains(name)) {
                soundsToPlay.add(name);
            }
        }
        return;
    }

    /**
     * Drops every queued sound and stops effects already playing; BGM is not touched here.
     */
    public void clearQueuedSounds() {
        soundsToPlay.clear();
        bgmsToPlay.clear();
        soundsToLoop.clear();
        bgmsToLoop.clear();
        soundsToStop.clear();

        soundPlayer.stopAll();
    }

    /**
     * Each list is played from its last entry to its first and then cleared. A failing entry is
     * skipped without stopping the rest. Stops run last, so a sound both looped and stopped in the
     * same frame ends up stopped. BGM entries also go through the effects player.
     */
    private void playQueuedSounds() {
        for(int i = soundsToPlay.size() - 1; 0 <= i; i--) {
            try {
                soundPlayer.playNormal((String) soundsToPlay.get(i));
            } catch(Exception e) {}
        }
        soundsToPlay.clear();
        for(int i = bgmsToPlay.size() - 1; 0 <= i; i--) {
            try {
                soundPlayer.playNormal((String) bgmsToPlay.get(i));
            } catch(Exception e) {}
        }
        bgmsToPlay.clear();
        for(int i = soundsToLoop.size() - 1; 0 <= i; i--) {
            try {
                soundPlayer.play((String) soundsToLoop.get(i), true);
            } catch(Exception e) {}
        }
        soundsToLoop.clear();
        for(int i = bgmsToLoop.size() - 1; 0 <= i; i--) {
            try {
                soundPlayer.play((String) bgmsToLoop.get(i), true);
            } catch(Exception e) {}
        }
        bgmsToLoop.clear();
        for(int i = soundsToStop.size() - 1; 0 <= i; i--) {
            try {
                soundPlayer.stopSound((String) soundsToStop.get(i));
            } catch(Exception e) {}
        }
        soundsToStop.clear();
        return;
    }

    public void setDrawMarginAfter(boolean value) { drawMarginAfter = value; }

    protected void togglePause()   {
        // Flips the pause state and consumes any toggle request. Pausing stops effects and pauses
        // BGM; resuming drops stale touch points so taps made during the pause do not act.
        paused ^= true;
        pauseToggleRequested = false;
        if(isPaused()) {
            soundPlayer.stopAll();
            bgmPlayer.pause();
        } else {
            touchPoints.clear();
            bgmPlayer.resume();
        }

    }

    public boolean isPaused() {
        return paused;
    }

    protected void onInit() {
    }
    /**
     * Called after each surface size change, once scaling has been updated.
     */
    protected abstract void onSurfaceReady();
    /**
     * Called each unpaused, unsuspended frame before the objects update.
     */
    protected abstract void onUpdate();
    /**
     * Called instead of onUpdate while paused.
     */
    protected abstract void onPausedUpdate();
    /**
     * Last step of resetGame.
     */
    protected abstract void onReset();
    /**
     * First step of initialize.
     */
    protected abstract void onLoadAssets();
    /**
     * Called from setupMotionListener during initialize.
     */
    protected abstract void onInitGame();
    /**
     * Runs after the object updates; entities added or removed during it are applied in the same
     * frame.
     */
    protected abstract void onUpdateLogic();
    /**
     * Runs at the end of every loop pass.
     */
    protected abstract void onAfterFrame();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        if (usesMouseInput) {
            int action = event.getActionMasked();
            if(MotionEvent.ACTION_MOVE == action) {
                onTouchMove(event);
            }
            return true;
        }

        switch (event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
             onTouchDown(event);
             return true;
         case MotionEvent.ACTION_MOVE:
             onTouchMove(event);
             return true;
         case MotionEvent.ACTION_UP:
             onTouchUp(event);
             return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                onExtraPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onExtraPointerUp(event);
                break;
        }
      return true;
    }

    /**
     * With keepTouchPoints the points are removed as they are returned, in order. Otherwise the
     * list is kept and only copied, dropping points that repeat an earlier point's coordinates.
     */
    protected List<PointF> getTouchPoints() {
        List<PointF> resultList = new ArrayList<PointF>();
        if(keepTouchPoints) {
            for(int i = 0; i < touchPoints.size(); i++) {
                try {
                    // remove(i--) combined with the loop's i++ always takes index 0, so the list
                    // drains from front to back.
                    PointF point = (PointF)touchPoints.remove(i--);
                    resultList.add(point);
                } catch(Exception e) {}
            }
            return resultList;
        }
        //同じ座標のタッチポイントは除去して返す
        for(int i = touchPoints.size() - 1; 0 <= i; i--) {
            PointF sc = (PointF) touchPoints.get(i);
            for(int j = 0; j < i; j++) {
                PointF tc = (PointF) touchPoints.get(j);
                try {
                    if(sc.x == tc.x && sc.y == tc.y) {
                        sc = null;
                        break;
                    }
                } catch (Exception e) {}
            }
            if(null != sc) {
                resultList.add(sc);
            }
        }
        return resultList;
    }

  /**
   * Takes effect at the next surfaceChanged.
   */
  protected void setViewType(int viewType) {
       this.viewType = viewType;
       return;
  }

  public float getViewMarginX() {
      return viewMarginX;
  }

    public float getViewMarginY() {
        return viewMarginY;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public float getViewScale() { return viewScale; }

  public double toGameY(double screenY) {
      return toGameY(screenY, null);
  }
  public double toGameX(double screenX) {
      return toGameX(screenX, null);
  }
  /**
   * Undoes the drawing transform by subtracting the margin and dividing by the scale. Example:
   * screen y 172.5 with viewMarginY 60 and viewScale 2.25 gives 50.
   */
  public double toGameY(double screenY, AbstractGameStub a_GameStub) {
      return (screenY - viewMarginY) / viewScale;
  }
  /**
   * Example: screen x 285 with viewMarginX 60 and viewScale 2.25 gives 100.
   */
  public double toGameX(double screenX, AbstractGameStub a_GameStub) {
      return (screenX - viewMarginX) / viewScale;
  }

    public AbstractGameStub getViewCamera() {
        return null;
    }

    public void setViewCamera(AbstractGameStub a_GameStub) {
    }


    /**
     * Falls back to the JVM default until applyLocale has set a locale.
     */
    public Locale getLocale() {
           if(null == locale) {
               return Locale.getDefault();
            }
        return locale;
    }

    /**
     * Clears the UIs first when removeAllUis is set. The device language is used if supportedLangs
     * lists it, otherwise "en". A stored "lang" setting overrides both, and setLanguage checks the
     * result again. Only the bare language code is compared, so a device set to "pt" does not
     * match an entry such as "pt-BR".
     */
    public void applyDefaultLanguage() {
           if(removeAllUis) {
               clearUis();
            }
           String defaultLanguage = Locale.getDefault().getLanguage();
           if (null != supportedLangs) {
               int i = supportedLangs.length - 1;
               for (; 0 <= i; i--) {
                   if (supportedLangs[i].equals(defaultLanguage)) {
                       break;
                   }
               }
               // The loop leaves i at -1 only when no entry matched.
               if (-1 == i) {
                   defaultLanguage = "en";
               }
           }
           defaultLanguage = getSettingString("lang", defaultLanguage);
           setLanguage(defaultLanguage);
        return;
    }

    /**
     * Accepts "xx" or "xx-YY"; e.g. "pt-BR" becomes new Locale("pt", "BR"). It sets the JVM
     * default, builds resources for that locale, and points both the primary and secondary config
     * at one table made from them. language must not be null.
     */
    public void applyLocale() {
        if(-1 == language.indexOf("-")) {
            locale = new Locale(language);
        } else {
            String[] langArray = language.split("-");
            locale = new Locale(langArray[0], langArray[1]);
        }
        Locale.setDefault(locale);
        Context context = activity.getBaseContext();
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context = context.createConfigurationContext(config);
        Resources resources = context.getResources();

        AppServices.setPrimaryConfig(new ResourceTable(resources));
        AppServices.setSecondaryConfig(AppServices.getPrimaryConfig());
    }

    /**
     * Writes a report to the error log file that hasErrorLog checks and ErrorReporter uploads.
     * FileWriter is opened without append, so each call replaces the previous report. Write errors
     * are swallowed, and the trace also goes to standard error.
     */
    public void logError(Exception e)  {

        StringWriter writer = new StringWriter();
        e.printStackTrace();
        e.printStackTrace(new PrintWriter(writer));

        String stackTrace = writer.toString();
        if(null == stackTrace || 0  == stackTrace.length()) {
            return;
        }

        PrintWriter logOut = null;
        try {
            String versionName = getVersionName();
            File file = new File(activity.getFilesDir(), "example_error_log.txt");
            logOut = new PrintWriter(new BufferedWriter(new FileWriter(file)), true);
            logOut.println(new Date());
            logOut.println(activity.getApplicationContext().getPackageName());
            logOut.println("app version: " + versionName);
            logOut.println("lang: " + AppServices.getSecondaryConfig().getString("lang"));
            logOut.println(stackTrace);
            logOut.println("----");
            logOut.close();
        } catch( Exception e2 ) {
            if (null != logOut) {
                logOut.close();
            }

        }


        return;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = activity.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * True while a log written by logError exists; ErrorReporter deletes the log after an accepted
     * upload.
     */
    public boolean hasErrorLog() {
        File file = new File(activity.getFilesDir(), "example_error_log.txt");
        return file.exists();
    }

    /**
     * A new single-thread executor per report runs the upload off the UI thread; the executor is
     * shut down once the report has run.
     */
    public void reportError()   {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ErrorReporter(this));
        executor.shutdown();
    }

    public String getAppId()   {
        return appId;
    }

    /**
     * Fills in the app id and the current language. String.replace substitutes every occurrence,
     * and a null app id (before setAppId) throws NullPointerException.
     */
    public String getDownloadUrl()   {
        String strUrl = "https://play.google.com/store/apps/details?id=com.example.android.game.$a&lang=$l";
        strUrl = strUrl.replace("$a", getAppId());
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));
        return strUrl;
    }

    public String getAppGroup() {
        return appGroup;
    }

    /**
     * Fills in the group, the app id and the current language.
     */
    public String buildMaterialUrl(String a_AppId)   {
        String strUrl = "https://games.example/soft/$group/$a/material.html?lang=$l";
        strUrl = strUrl.replace("$group", appGroup);
        strUrl = strUrl.replace("$a", a_AppId);
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));

        return strUrl;
    }

    public String getMaterialListUrl()   {
        return buildMaterialUrl(getAppId());
    }

    public String buildPrivacyUrl(String a_AppId)   {
        String strUrl = "https://games.example/soft/$group/$a/privacy_policy.html?lang=$l";
        strUrl = strUrl.replace("$group", appGroup);
        strUrl = strUrl.replace("$a", a_AppId);
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));
        return strUrl;
    }

    public String getPrivacyPolicyUrl()   {
        return buildPrivacyUrl(getAppId());
    }

    public String buildTranslationUrl(String a_AppId)   {
        String strUrl = "https://games.example/soft/translation/$a/translation_$l.html";
        String lang = AppServices.getSecondaryConfig().getString("lang");
        // Japanese maps to the English page; every other language uses its own code.
        if(lang.equals("ja")) {
            lang = "en";
        }
        strUrl = strUrl.replace("$a", a_AppId);
        strUrl = strUrl.replace("$l", lang);
        return strUrl;
    }

    public String getTranslationUrl()   {
        return buildTranslationUrl(getAppId());
    }

    public String getGameListUrl()   {
        String strUrl = "https://play.google.com/store/apps/developer?id=Example_Studio&hl=$l";
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));
        return strUrl;
    }

    public String getFaqUrl()   {
        String strUrl = "https://games.example/soft/game/faq_app.html?lang=$l";
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));


        return strUrl;
    }

    public String buildRankingUrl(String a_AppId)   {
        String strUrl = "https://games.example/soft/game/$a/print_score.cgi?lang=$l";
        strUrl = strUrl.replace("$a", a_AppId);
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));
        return strUrl;
    }

    public String getRankingUrl()   {
        return buildRankingUrl(getAppId());
    }

    public String buildRegisterScoreUrl(String a_AppId)   {
        String strUrl = "https://games.example/soft/game/$a/register_score.cgi";
        strUrl = strUrl.replace("$a", a_AppId);
        return strUrl;
    }

    public String getRegisterScoreUrl()   {
        return buildRegisterScoreUrl(getAppId());
    }

    public String getRegisterUserUrl()   {
        String strUrl = "https://games.example/cgi-bin/tool/admin_user.html?lang=$l";
        strUrl = strUrl.replace("$l", AppServices.getSecondaryConfig().getString("lang"));
        return strUrl;
    }

    public String getSupportMeUrl() {
        return "https://www.patreon.com/example_studio";
    }

    public PrefsStore getSettings()   {
        return settings;
    }

    /**
     * Opens the preferences store named by the app id. Every setting getter and setter goes
     * through it and returns the default or does nothing when the store is null or unavailable.
     */
    public void setAppId(String a_AppId)   {
        appId = a_AppId;
        settings = new PrefsStore(getContext(), a_AppId);
        settings.close();
    }

    public void setAppGroup(String a_GroupId)   {
        appGroup = a_GroupId;
    }

    public double getDrawScale()   {
        return drawScale;
    }

    /**
     * Base width divided by drawScale and truncated; e.g. 480 / 1.5 gives 320.
     */
    public int getDrawWidth()   {
        return (int)(baseDrawWidth / drawScale);
    }

    public int getDrawHeight()   {
        return (int)(baseDrawHeight / drawScale);
    }

    public int getBaseDrawWidth()   {
        return baseDrawWidth;
    }
    public int getBaseDrawHeight()   {
        return baseDrawHeight;
    }

    public BgmPlayer getBgmPlayer() {
        return bgmPlayer;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public CanvasPainter getSKMGraphics() {
        return skmGraphics;
    }

    /**
     * Applies the stored sound and BGM switches (both default to on) and the stored language,
     * falling back to the device language; setLanguage then stores and commits it.
     */
    public void loadSettings()   {
        soundPlayer.setEnabled(getSettingBoolean("isSoundEnabled", true));
        bgmPlayer.setEnabled(getSettingBoolean("isBgmEnabled", true));
        String lang = Locale.getDefault().getLanguage();
        setLanguage(getSettingString("lang", lang));
    }

    /**
     * After the commit, settings is set to null, so later reads return their defaults and writes
     * are dropped until setAppId opens the store again.
     */
    public void saveAndCloseSettings()   {
        setSettingBoolean("isSoundEnabled", soundPlayer.isEnabled());
        setSettingBoolean("isBgmEnabled", bgmPlayer.isEnabled());
        if(null != settings && settings.isAvailable()) {
            settings.commit();
            settings = null;
        }
    }

    /**
     * Commits but keeps the store open, unlike saveAndCloseSettings.
     */
    public void closeSettings()   {
        if(null != settings && settings.isAvailable()) {
            settings.commit();
        }
    }

    /**
     * All the typed getters share this pattern: they return the stored value if the store is open
     * and available, and defVal otherwise.
     */
    public boolean getSettingBoolean(String key, boolean defVal)   {
        if(null != settings && settings.isAvailable()) {
            return settings.getBoolean(key, defVal);
        }
        return defVal;
    }

    /**
     * All the typed setters do nothing when the store is null or unavailable.
     */
    public void setSettingBoolean(String key, boolean val)   {
        if(null != settings && settings.isAvailable()) {
            settings.putBoolean(key, val);
        }
    }


    public String getSettingString(String key, String defVal)   {
        if(null != settings && settings.isAvailable()) {
            return settings.getString(key, defVal);
        }
        return defVal;
    }

    public void setSettingString(String key, String val)   {
        if(null != settings && settings.isAvailable()) {
            settings.putString(key, val);
        }
    }

    public int getSettingInt(String key, int defVal)   {
        if(null != settings && settings.isAvailable()) {
            return settings.getInt(key, defVal);
        }
        return defVal;
    }

    public void setSettingInt(String key, int val)   {
        if(null != settings && settings.isAvailable()) {
            settings.putInt(key, val);
        }
    }
    public long getSettingLong(String key, long defVal)   {
        if(null != settings && settings.isAvailable()) {
            return settings.getLong(key, defVal);
        }
        return defVal;
    }

    public void setSettingLong(String key, long val)   {
        if(null != settings && settings.isAvailable()) {
            settings.putLong(key, val);
        }
    }

    /**
     * Clears the pressed state of every TextWidget; called at the start of each touch release.
     */
    public void notifyObjectsRelease()   {
        TextWidget object;
        try {
            for (int i = gameObjects.size() - 1; 0 <= i; i--) {
                object = (TextWidget) gameObjects.get(i);
                object.setPressed(false);
            }
        } catch(Exception e) {
        }
        return;
    }

    /**
     * Removes the object before appending it, so it is held only once and moves to the end of the
     * list. The loop updates that end first and draws it beneath earlier objects. Returns false
     * only for null.
     */
    public boolean addObject(TextWidget a_GameObject) {
        if(null == a_GameObject) {
            return false;
        }

        removeObject(a_GameObject);
        gameObjects.add(a_GameObject);
        return true;
    }

    /**
     * TextWidget entities join gameObjects immediately. Any other entity is queued, and its view
     * is attached on the UI thread after onUpdateLogic of the next unpaused frame.
     */
    public void addEntity(GameEntity a_GameEntity) {
        if(null == a_GameEntity) {
            return;
        }

        if(a_GameEntity instanceof TextWidget) {
            addObject((TextWidget)a_GameEntity);
        } else {
            objectsToAdd.add(a_GameEntity);
        }
    }
    public void removeObject(TextWidget a_GameObject) {
        gameObjects.remove(a_GameObject);
        return;
    }

    /**
     * Mirrors addEntity: widgets leave the list at once, and other entities are queued for view
     * removal by the loop.
     */
    public void removeEntity(GameEntity a_GameEntity) {
        if(null == a_GameEntity) {
            return;
        }

        if(a_GameEntity instanceof TextWidget) {
            removeObject((TextWidget)a_GameEntity);
        } else {
            objectsToRemove.add(a_GameEntity);
        }
    }

    /**
     * Read by applyDefaultLanguage to decide whether clearUis runs first.
     */
    public void setRemoveAllUisInInitI18N(boolean a_Value) {
        removeAllUis = a_Value;
    }

    public abstract void clearUis();

    public void shareText(String text) { share(text, null, null, null); }

    /**
     * Builds the share text from the given text, the configured url and the tags (the "tweet_tag"
     * entry when tags is null). Each part is followed by a space and skipped when null or empty;
     * e.g. text "Hi", url U and tags T give "Hi U T ". A file path containing "://" is not
     * attached. type defaults to text/plain.
     */
    public void share(String text, String file, String type, String tags)  {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mimeType = (null == type)? "text/plain" : type;
        intent.setType(mimeType);
        ResourceTable table =  AppServices.getPrimaryConfig();
        String url = table.getString("url");
        if(null == tags) {
            tags = table.getString("tweet_tag");
        }
        StringBuilder sb = new StringBuilder();
        if(null != text) {
            sb.append(text);
            sb.append(' ');
        }
        if(null != url && !url.equals("")) {
            sb.append(url);
            sb.append(' ');
        }
        if(null != tags && !tags.equals("")) {
            sb.append(tags);
            sb.append(' ');
        }
        if(0 != sb.length()) {
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        }
        if(null != file && -1 == file.indexOf("://")) {
            // A local file goes out as a content URI of the app's FileProvider, with read access.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(file)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String alertMessage = AppServices.getSecondaryConfig().getString("error_start_activity_for_send");
            AlertMessage alertDialog = new AlertMessage("error_start_activity_for_send", "", alertMessage);
            alertDialog.setShown(true);
        }
    }

    public Activity getActivity()   {
        return activity;
    }

    public void showAlert(String id, String label)   {
        AlertMessage alertDialog = new AlertMessage("alert", id, label);
        alertDialog.setShown(true);
    }

    public String[] getSupportedLangs() {
        return supportedLangs;
    }

    /**
     * Rewrites entries in the caller's array in place; e.g. "zh_TW" becomes "zh-TW", the hyphen
     * form that applyLocale splits on.
     */
    public void setSupportedLangs(String[] supportedLangs) {
        for(int i = supportedLangs.length - 1; 0 <= i; i--) {
            if(-1 != supportedLangs[i].indexOf("_")) {
                supportedLangs[i] = supportedLangs[i].replace("_", "-");
            }
        }

        this.supportedLangs = supportedLangs;
    }

    /**
     * An unsupported code becomes "en", even if "en" is not listed, and with no list set any code
     * is accepted. The locale is then applied, the choice is stored and committed, and
     * onLanguageChanged runs.
     */
    public void setLanguage(String a_Lang) {
        if (null != supportedLangs) {
            int i = supportedLangs.length - 1;
            for (; 0 <= i; i--) {
                if (supportedLangs[i].equals(a_Lang)) {
                    break;
                }
            }
            if (-1 == i) {
                a_Lang = "en";
            }
        }
        language = a_Lang;

        applyLocale();
        setSettingString("lang", language);
        closeSettings();
        onLanguageChanged(language);
    }

    /**
     * Called after every setLanguage, once the new tables are in place.
     */
    public void onLanguageChanged(String language) {
    }

    protected void setUseHardwareAcceleration(boolean value) {
        useHardwareAcceleration = value;
    }

    public void setMarginColor(int color) {
           marginColor = color;
    }

    /**
     * Receives the truncated vertical wheel value from onGenericMotion.
     */
    protected abstract boolean onWheelScroll(int y);

    /**
     * Keeps the largest pending delay, and 0 cancels it. Example: with 50 pending, a request of 20
     * is ignored, 80 replaces it and 0 clears it.
     */
    public void setTimeRag(int timeRag) {
        if (timeRag == 0 || this.timeRag < timeRag) {
            this.timeRag = timeRag;
        }
    }

    public final void setResetKey(int keyNum) { resetKey = keyNum; }
    public final void setPauseKey(int keyNum) { pauseKey = keyNum; }
    public final void setViewScalingKey(int keyNum) { viewScalingKey = keyNum; }

    /**
     * Example: 60 gives about 16.67 ms per frame. fps must be positive; 0 yields an infinite
     * duration rather than an exception.
     */
    public void setRunFps(int fps)  {
        frameDurationMs = 1000.0d / (double)fps;
    }

    public double getRunMspf() {
        return frameDurationMs;
    }

    public StopWatch getTimer() {
        return timer;
    }


    public ViewGroup getLayout() { return layout; }
    /**
     * Must be set before any entity with a view is added or removed, since addViews and
     * removeViews use it.
     */
    public void setLayout(ViewGroup layout) { this.layout = layout; }

    /**
     * Version 2 turns on UI clearing in applyDefaultLanguage and the two BaseScene options.
     * Version 3 and later keep the BaseScene options but turn UI clearing off again; they also
     * switch extra-pointer handling to the simple handlers.
     */
    public void setViewVersion(int version) {
        viewVersion = version;
        if(1 < viewVersion) {
            setRemoveAllUisInInitI18N(true);
            BaseScene.setRefreshOnSet(true);
            BaseScene.setUseBaseSize(true);
        }
        if(2 < viewVersion) {
            setRemoveAllUisInInitI18N(false);
        }
    }

    public int getViewVersion() {
        return viewVersion;
    }

    public void setShowFocusLost(boolean a_Value) {
    }
    public void setButtonMouseOverEnabled(boolean a_Value) {
    }
    public void setPurchase(String a_Value) {
    }
}

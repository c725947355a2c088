/*
 * Runs a phase-driven game screen on top of GameView: each logic tick, onUpdateLogic applies any
 * pending phase or sub-phase, dispatches to the update routine for the current phase, resets
 * one-frame input flags and advances the screen shake, and onDraw then paints the matching phase
 * inside a shake translation. While the SceneStack of events is non-empty and eventsEnabled is
 * set, it takes over touches, wheel input and drawing. In phase 2, updatePhase2 moves the player
 * actor, its members, enemies, effects and field objects and resolves collisions between them.
 * Pause, reset and direction-pad widgets route touches into the pause menu and the dirXxxPressed
 * flags. The -9999 sentinel in nextPhase and nextSubPhase defers phase changes to the start of the
 * next tick.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Locale;

import cast.CastCheck;
import jp.ne.valrevex.util.andr_applet.Action;
import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.Clock;
import jp.ne.valrevex.util.andr_applet.GameView;
import jp.ne.valrevex.util.andr_applet.HttpClient;
import jp.ne.valrevex.util.andr_applet.PrefsStore;
import jp.ne.valrevex.util.andr_applet.RandomHelper;
import jp.ne.valrevex.util.andr_applet.ResourceIdPair;
import jp.ne.valrevex.util.andr_applet.ResourceIdTable;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.StringCallback;
import jp.ne.valrevex.util.andr_applet.ResourceTable;
import jp.ne.valrevex.util.andr_applet.SyncList;
import jp.ne.valrevex.util.andr_applet.SystemUtils;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.GameEntity;
import app.scene.SceneStack;

import org.json.JSONObject;

public abstract class GameScene extends GameView {
    private boolean screenShaking;
    /**
     * shakeX and shakeY are the pixel offset that onDraw translates by. shakeAmount is the current
     * magnitude. shakeDuration counts the remaining shake steps; each step takes two frames, and a
     * value of zero or below means there is no time limit.
     */
    private int shakeX, shakeY, shakeAmount, shakeDuration;
    private int shakeType;
    protected ToggleSprite pauseButton;
    protected DirectionalPad directionButton;
    protected HighlightButton resetButton;
    protected RandomHelper gameData;
    /**
     * Selects the branch in onUpdateLogic, onDraw and onDrawBackground. Values 0 to 5 have their
     * own routines and any other value falls to the default hooks.
     */
    protected int phase;
    protected int subPhase;
    protected int stage;
    /**
     * Pending phase, or -9999 when none is pending. While it is set, onDraw skips the whole frame,
     * and the next onUpdateLogic applies it through setPhase.
     */
    protected int nextPhase;

    public int getSeries() {
        // Reads the stored series number and falls back to 1 when nothing has been saved.
        return getSettingInt("series", 1);
    }

    protected boolean isExcludedSetting(String key) {
        return false;
    }

    protected int nextSubPhase;
    protected int maxStage;
    protected int phaseAfterOpening;
    protected boolean eventsEnabled;
    protected boolean dirUpPressed, dirDownPressed, dirLeftPressed, dirRightPressed;
    protected boolean keepInputEvents;
    protected boolean wasDragged, wasHeld, wasTapped;
    protected boolean paintEnemiesAfterMine;
    protected boolean seasonalEffectDisabled;
    private boolean specialOpeningDone;
    protected boolean usePauseButton;

    /**
     * Owns the stage: it is updated in updatePhase2, drawn around the actors in drawMap, and its
     * getStage() result is passed to every actor's update.
     */
    protected GameSceneHandler map;

    protected SceneStack eventManager;
    protected ResourceTable strings;
    protected ResourceTable activeStrings;
    protected ContainerActor mine;
    /**
     * Twenty layer slots. updateLayers and drawLayers go through them from index 0 upward and skip
     * nulls, and clearLayers empties every slot on each phase change.
     */
    protected TextSprite[] sprites;
    /**
     * Actor lists walked from the end toward index 0 when updating, drawing and disposing, so
     * removing the current entry does not skip the next one.
     */
    protected SyncList enemies;
    protected SyncList mineMembers;
    protected SyncList effects;
    protected SyncList fieldObjects;
    protected SyncList uiObjects;
    protected SyncList overlayObjects;
    /**
     * Pause-menu widgets. requestPauseToggle shows and hides them, layoutButtons lines them up in
     * a row, and onPausedUpdate hit-tests them.
     */
    protected SyncList buttons;
    protected int maxSpawn;

    protected String nameSettingCheckKey;
    protected String server;

    public String getNameSettingCheckKey() {
        return nameSettingCheckKey;
    }

    public void setNameSettingCheckKey(String nameSettingCheckKey) {
        this.nameSettingCheckKey = nameSettingCheckKey;
    }

    public SyncList getEnemies() {
        return enemies;
    }

    public SyncList getMineMembers() {
        return mineMembers;
    }

    public GameActor getMine() {
        return mine;
    }

    public DirectionalPad getDirectionButton() {
        return directionButton;
    }

    public int getMaxStage() {
        return maxStage;
    }

    protected boolean useResetOnPausingButton = true;

    /**
     * Sets defaults that the other methods depend on: the opening hands over to phase 1, events
     * are enabled, and nameSettingCheckKey is "ns_ch". The pause button is used only when
     * SystemUtils.hasPlayHpeExperience() is false.
     */
    public GameScene(Activity activity, int width, int height) {
        super(activity, width, height);
        eventsEnabled = true;
        phaseAfterOpening = 1;

        maxSpawn = 10;
        nameSettingCheckKey = "ns_ch";
        eventManager = new SceneStack();
        mine = new ContainerActor(0.0, 0.0, 4096);
        map = new GameSceneHandler();
        sprites = new TextSprite[20];

        enemies = new SyncList();
        mineMembers = new SyncList();
        effects = new SyncList();
        fieldObjects = new SyncList();
        uiObjects = new SyncList();
        overlayObjects = new SyncList();
        buttons = new SyncList();

        usePauseButton = !SystemUtils.hasPlayHpeExperience();
        server = "https://games.example";
    }

    protected abstract void updatePhase1();

    @Override
    public void loadSettings() {
        super.loadSettings();
        // The flag is cached here and written back by setSeasonalEffectDisabled, so the field and
        // the stored setting stay in step.
        seasonalEffectDisabled = getSettingBoolean("disable_seasonal_effect", false);
    }

    @Override
    protected void onLoadAssets() {
        gameData = new RandomHelper();
        setupManagers();
    }

    /**
     * Phase 0 only runs the event stack. If the stack is empty, nothing happens and the screen
     * stays in phase 0 until a phase is set elsewhere.
     */
    protected void updateOpening() {
        if (eventManager.isNotEmpty()) {
            eventManager.onUpdate();
            if (eventManager.hasFinished()) {
                // The finished entry is popped before setPhase, because setPhase calls
                // eventManager.destroyAll().
                eventManager.popFinished();
                setPhase(phaseAfterOpening);
            }
        }
    }

    protected void updateOverlays() {
        int last = overlayObjects.size() - 1;
        if (last >= 0) {
            // 要素があれば型検査の後で例外になる
            CastCheck.check(overlayObjects.get(last));
            throw null;
        }
    }

    protected abstract void updatePhase3();

    protected abstract void updatePhase4();

    protected void updatePhaseDefault() {

    }

    protected abstract void updatePhase5();

    public int getStage() {
        return stage;
    }

    protected abstract void drawPhase2(CanvasPainter g);

    protected abstract void drawPhase3(CanvasPainter g);

    protected abstract void drawPhase4(CanvasPainter g);

    /**
     * この時点で座標変換されている
     */
    protected abstract void drawExtra(CanvasPainter g);

    protected abstract void drawPhase5(CanvasPainter g);

    protected boolean shouldDrawMap() {
        return true;
    }

    protected boolean isSpecialPhase(int phase) {
        return phase == 2;
    }

    protected boolean shouldUpdateFieldObjects() {
        return true;
    }

    protected boolean shouldUpdateMine() {
        return true;
    }

    protected abstract void updateExtra();

    public boolean addEnemy(GameActor enemy) {
        enemies.add(enemy);
        return true;
    }

    public boolean addEffect(GameActor e) {
        effects.add(e);
        return true;
    }

    @Override
    protected boolean onWheelScroll(int direction) {
        if (eventManager.isNotEmpty()) {
            // Wheel input goes to the event stack as a key press and is reported as consumed only
            // while events exist. Otherwise false lets the base class handle it.
            eventManager.onKeyPress(direction);
            return true;
        } else return false;
    }

    @Override
    protected void drawObjects(CanvasPainter g) {
        super.drawObjects(g);
        directionButton.draw(g);
    }

    public void disposeMineMembers() {
        // Each actor's finalize is called before the list is cleared. The dispose methods for
        // enemies, effects and field objects follow the same pattern.
        for (int i = mineMembers.size() - 1; i >= 0; i--) {
            GameActor a = (GameActor) mineMembers.get(i);
            if (a != null) a.finalize();
        }
        mineMembers.clear();
    }

    public void disposeEnemies() {
        for (int i = enemies.size() - 1; i >= 0; i--) {
            GameActor a = (GameActor) enemies.get(i);
            if (a != null) a.finalize();
        }
        enemies.clear();
    }

    public void disposeEffects() {
        for (int i = effects.size() - 1; i >= 0; i--) {
            GameActor e = (GameActor) effects.get(i);
            if (e != null) e.finalize();
        }
        effects.clear();
    }

    public void clearLayers() {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = null;
        }
    }

    @Override
    public void clearUis() {
        // Every entry in gameObjects is cast to TextWidget. Everything except the pause button is
        // removed at once, so the pause button survives a UI reset.
        for (int i = gameObjects.size() - 1; i >= 0; i--) {
            TextWidget widget = (TextWidget) gameObjects.get(i);
            if (widget != pauseButton) gameObjects.remove(i);
        }

        for (int i = viewObjects.size() - 1; i >= 0; i--) {
            // View objects are only queued in objectsToRemove here, so their removal is deferred
            // to the base class.
            objectsToRemove.add((GameEntity) viewObjects.get(i));
        }
    }

    public double getScreenLeftX() {
        return 0;
    }

    public double getScreenTopY() {
        return 0;
    }

    public double getScreenRightX() {
        return getDrawWidth();
    }

    public double getScreenBottomY() {
        return getDrawHeight();
    }

    public void disposeFieldObjects() {
        for (int i = fieldObjects.size() - 1; i >= 0; i--) {
            GameActor a = (GameActor) fieldObjects.get(i);
            if (a != null) a.finalize();

        }
        fieldObjects.clear();
    }

    public void clearUiObjects() {
        for (int i = uiObjects.size() - 1; i >= 0; i--) {
            CastCheck.check(uiObjects.get(i));
        }
        uiObjects.clear();
    }

    public void clearOverlayObjects() {
        for (int i = overlayObjects.size() - 1; i >= 0; i--) {
            CastCheck.check(overlayObjects.get(i));
        }
        overlayObjects.clear();
    }

    protected void updateLayers() {
        int len = sprites.length;

        for (int i = 0; i < len; i++) {
            TextSprite sprite = sprites[i];
            if (sprite != null) sprite.update();
        }
    }

    protected void drawLayers(CanvasPainter g) {
        int len = sprites.length;
        for (int i = 0; i < len; i++) {
            TextSprite sprite = sprites[i];
            if (sprite != null) sprite.draw(g);
        }
    }

    protected void checkUiObjects() {
        int last = uiObjects.size() - 1;
        if (last >= 0) {
            // 要素があれば型検査の後で例外になる
            CastCheck.check(uiObjects.get(last));
            throw null;
        }
    }

    protected void setupManagers() {
        // Publishes this scene's sound, BGM, random helpers, event stack, painter and preferences
        // through AppServices. It runs on load and on every resume, so the static services always
        // point at the live scene.
        AppServices.setSoundPlayer(getSoundPlayer());
        AppServices.setBgmPlayer(bgmPlayer);
        AppServices.setScreenManager(gameData);
        AppServices.setSceneManager(new RandomHelper());
        AppServices.setGameHost(this);
        AppServices.setSceneStack(eventManager);
        AppServices.setPainter(getSKMGraphics());
        AppServices.setPreferences(getSettings());
    }

    @Override
    public void onResume() {
        setupManagers();
        super.onResume();
    }

    @Override
    public boolean onPointerMove(MotionEvent e) {
        super.onPointerMove(e);
        // A move is handled like a fresh press, so sliding a finger across the direction pad
        // updates the direction flags continuously.
        handleTouchDown(toGameX(touchX, null), toGameY(touchY, null), pointerId);
        return false;
    }

    protected boolean handleTouchDown(double x, double y, int pointerId) {
        // While paused, touches only clear the touching flag. Pause-menu hits are resolved later
        // in onPausedUpdate from touchPoints.
        if (isPaused()) {
            touching = false;
            return true;
        }
        if (directionButton.contains(x, y)) {
            // The direction is a bit mask: 1 is up, 2 is right, 4 is down and 8 is left. For
            // example, 9 sets up and left, and all four flags are cleared first so a direction
            // that was released does not linger.
            dirUpPressed = dirDownPressed = dirLeftPressed = dirRightPressed = false;
            int direction = directionButton.getDirection();
            if ((direction & 1) != 0) dirUpPressed = true;
            if ((direction & 4) != 0) dirDownPressed = true;
            if ((direction & 8) != 0) dirLeftPressed = true;
            if ((direction & 2) != 0) dirRightPressed = true;
        }
        if (pauseButton.contains(x, y)) {
            // Clearing touchPoints keeps the same touch from also reaching onPausedUpdate or game
            // logic after the pause toggles.
            pauseButton.fireClick();
            touchPoints.clear();
            return true;
        }
        // Events get the touch only when enabled and present; if they consume it the touch is not
        // treated as held. Its point is dropped first, as for the pause button, so the frame loop
        // does not hand it to the events a second time.
        if (eventsEnabled && eventManager.isNotEmpty()) {
            touchPoints.clear();
            if (eventManager.onPointerDown(x, y, pointerId)) {
                touching = false;
                return true;
            }
        }
        return false;
    }

    protected boolean handleTouchUp(double x, double y, int pointerId) {
        // Releasing any pointer clears every direction flag and the pad's pressed state, even when
        // a second finger is still on the pad.
        touchPoints.clear();
        if (isPaused()) {
            primaryReleased = false;
            secondaryReleased = false;
            tertiaryReleased = false;
            return true;
        }
        dirUpPressed = dirDownPressed = dirLeftPressed = dirRightPressed = false;
        directionButton.setPressed(false);
        if (eventsEnabled && eventManager.isNotEmpty()) {
            if (eventManager.onPointerUp(x, y, pointerId)) {
                // When the event stack consumes the release, the released flags are reset so game
                // code does not also treat it as a tap.
                primaryReleased = false;
                secondaryReleased = false;
                tertiaryReleased = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Hook for subclasses. It receives the game coordinates of every pointer and the id of the
     * pointer that just went down, and the default ignores them.
     */
    protected boolean handleMultiTouch(double[] x, double[] y, int pointerId) {
        return false;
    }

    @Override
    public boolean onExtraPointerDown(MotionEvent e) {
        boolean result = super.onExtraPointerDown(e);
        int pointerCount = e.getPointerCount();
        final double[] xs = new double[pointerCount];
        final double[] ys = new double[pointerCount];
        // Any pointer whose index lookup returns -1 keeps 0.0 in both arrays.
        for (int i = pointerCount - 1; i >= 0; i--) {
            int index = e.findPointerIndex(e.getPointerId(i));
            if (index != -1) {
                xs[i] = toGameX(e.getX(index), null);
                ys[i] = toGameY(e.getY(index), null);
            }
        }
        int idx = e.getActionIndex();
        // The fields are overwritten with the pointer that triggered this event, found by
        // getActionIndex, so later single-touch logic sees the newest finger.
        touchX = e.getX(idx);
        touchY = e.getY(idx);
        pointerId = e.getPointerId(idx);

        handleMultiTouch(xs, ys, pointerId);
        return result;
    }

    @Override
    public boolean onPointerUpSimple(MotionEvent e) {
        super.onPointerUpSimple(e);
        handleTouchUp(toGameX(lastUpX, null), toGameY(lastUpY, null), pointerId);
        return false;
    }

    protected void setDirectionButtonVisible(boolean value) {
        dirUpPressed = dirDownPressed = dirLeftPressed = dirRightPressed = false;
        directionButton.setVisible(value);
    }

    /**
     * Turning the shake off zeroes the offset, duration and magnitude. Turning it on keeps the
     * current offset, and the next even frame overwrites it.
     */
    public final void setScreenShake(boolean isShaking, int type, int time, int amount) {
        if (!isShaking) {
            shakeX = shakeY = 0;
            shakeDuration = shakeAmount = 0;
        } else {
            shakeDuration = time;
            shakeAmount = amount;
        }
        screenShaking = isShaking;
        shakeType = type;
    }

    public final void setScreenShake(boolean isShaking) {
        // The default shake is horizontal (type 0) with magnitude 15 and no time limit. It decays
        // by 1 every two frames, so it ends after 15 steps, about 30 frames.
        setScreenShake(isShaking, 0, -1, 15);
    }

    protected void drawPhaseDefault(CanvasPainter g) {

    }

    @Override
    public void share(String message, String file, String type, String tags) {
        // When no tags are given, they are filled from the "tweet_tag" entry of the primary config
        // before sharing.
        if (tags == null) tags = AppServices.getPrimaryConfig().getString("tweet_tag");
        super.share(message, file, type, tags);
    }

    @Override
    public void requestPauseToggle() {

        // isPaused() here still gives the state before super.requestPauseToggle() flips it. Being
        // paused therefore means the menu is about to close and the buttons are hidden; otherwise
        // they are laid out and shown.
        if (usePauseButton) {
            if (isPaused()) {
                for (int i = buttons.size() - 1; i >= 0; i--) {
                    TextWidget button = (TextWidget) buttons.get(i);
                    button.setVisible(false);
                }
            } else {
                if (buttons.size() != 0) {
                    layoutButtons();
                    for (int i = buttons.size() - 1; i >= 0; i--) {
                        TextWidget button = (TextWidget) buttons.get(i);
                        button.setVisible(true);
                    }
                }
            }
        }
        super.requestPauseToggle();
    }

    @Override
    protected void onPausedUpdate() {
        // Touch points are scanned newest first, and the scan stops at the first point that hits
        // the pause button or a menu button.
        if (touchPoints.size() != 0) {
            try {
                int tail = touchPoints.size() - 1;
                boolean processed = false;
                for (int i = tail; i >= 0 && !processed; i--) {
                    PointF p = (PointF) touchPoints.get(i);
                    double x = toGameX(p.x, null);
                    double y = toGameY(p.y, null);
                    if (pauseButton.contains(x, y)) {
                        pauseButton.fireClick();
                        processed = true;
                    } else {
                        for (int j = buttons.size() - 1; j >= 0; j--) {
                            if (buttons.get(j) instanceof TextWidget) {
                                TextWidget button = (TextWidget) buttons.get(j);
                                if (button.containsWithFlag(x, y, false)) {
                                    processed = true;
                                    button.fireClick();
                                    // A clicked menu button re-runs requestPauseToggle so visibility
                                    // and layout follow the new paused state.
                                    requestPauseToggle();
                                    break;
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
            // Touch points are cleared whether or not anything was hit, and also after an
            // exception, so stale touches never carry into the next paused frame.
            touchPoints.clear();
        }
    }

    protected void layoutButtons() {
        // Requires at least one button; requestPauseToggle calls this only when the list is
        // non-empty.
        TextWidget b0 = (TextWidget) buttons.get(0);
        // Buttons sit in a row 20 px to the right of the pause button, separated by 20 px gaps.
        // For example, with a 64 px pause button and buttons 100 and 80 px wide, the centres land
        // at x = 134 and x = 244.
        int x = pauseButton.getWidth() + 20;
        int y = 5 + b0.getHeight() / 2;
        for (int i = 0; i < buttons.size(); i++) {
            TextWidget b = (TextWidget) buttons.get(i);
            int w = b.getWidth();
            b.setCenter(x + w / 2, y);
            x += w + 20;
        }
    }

    /**
     * 毎フレーム、フェイズごとの更新の前に呼ばれる
     */
    protected void onPhaseStart() {

    }

    @Override
    public void setAppId(String appId) {
        super.setAppId(appId);
        AppServices.setPreferences(getSettings());
        // Creates the hidden direction pad near the bottom-left corner, 160 px above the bottom of
        // the drawing area. handleTouchDown and drawObjects need it to exist.
        directionButton = new DirectionalPad(10, getDrawHeight() - 160, 150);
        directionButton.setVisible(false);
        if (Locale.getDefault().getLanguage().equals("ja")) {
            // With a Japanese default locale, the "jkc" setting is stored as true.
            setSettingBoolean("jkc", true);
            closeSettings();
        }
    }

    @Override
    public void onLanguageChanged(String language) {
        super.onLanguageChanged(language);
        if (language.equals("ja")) {
            setSettingBoolean("jkc", true);
            closeSettings();
        }
        // Refreshes the localized table first, so the rebuilt reset button takes its label in the
        // new language.
        activeStrings = AppServices.getSecondaryConfig();
        if (useResetOnPausingButton) {
            if (resetButton != null) {
                // The old button is taken out of both the view and the buttons list before a new
                // one is made, so repeated language changes leave only one reset button.
                removeEntity(resetButton);
                buttons.removeItem(resetButton);
            }
            resetButton = new HighlightButton(activeStrings.getStringById(ResourceIdTable.resIdU), 0, 0);
            resetButton.setListener(new Action() {
                @Override
                public void invoke() {
                    GameScene.this.requestRestart();
                }
            });
            resetButton.setVisible(false);
            addObject(resetButton);
            // Inserting at index 0 makes the reset button the leftmost item in layoutButtons.
            buttons.insert(0, resetButton);
        }
    }

    protected abstract void onPhaseChange(int phase);

    public void setPhase(int phase) {
        // Order matters: the frame counter, the event stack and the layers are reset before
        // onPhaseChange runs. During that hook, this.phase still holds the old phase and the
        // argument holds the new one.
        usesMouseInput = SystemUtils.hasPlayHpeExperience();
        frameCount = 0;
        eventManager.destroyAll();
        clearLayers();
        if (pauseButton != null) {
            // The pause button is shown only when it is enabled and the new phase counts as
            // special, which by default means phase 2.
            pauseButton.setVisible(usePauseButton && isSpecialPhase(phase));
            pauseButton.showOnImage();
        }
        if (isPhaseWithPauseButton(phase)) {
            // Only in phases for which isPhaseWithPauseButton holds (phase 0 by default) does this
            // pass on whether reset-on-pausing is active and the name-setting check flag is stored
            // as true. Since isResetOnPausing returns false by default, the default result is
            // false.
            ResourceTable.setExtEnabled(isResetOnPausing() && getSettingBoolean(nameSettingCheckKey, false) ? true : false);
        }
        onPhaseChange(phase);
        this.phase = phase;
        // subPhase is reset directly, so onSubPhaseChanged is not called on a phase change.
        subPhase = 0;
    }

    protected boolean isPhaseWithPauseButton(int phase) {
        return phase == 0;
    }

    public boolean isResetOnPausing() {
        return false;
    }

    protected void onSubPhaseChanged(int subPhase) {

    }

    public void setSubPhase(int subPhase) {
        // The hook runs before the field changes, so it can compare the old sub-phase with the new
        // one.
        onSubPhaseChanged(subPhase);
        this.subPhase = subPhase;
        frameCount = 0;
    }

    protected void drawBeforeMap(CanvasPainter g) {

    }

    /**
     * Painting order decides the stacking from bottom to top: the two map passes, the
     * drawBeforeMap hook, effects, then enemies either below or above the player and its members
     * depending on paintEnemiesAfterMine, then field objects, and finally the map overlay.
     */
    protected void drawMap(CanvasPainter g) {
        map.drawForeground(g, frameCount);
        getViewCamera();
        map.drawBackground(g, frameCount);
        drawBeforeMap(g);
        drawEffects(g);
        if (!paintEnemiesAfterMine) drawEnemies(g);
        drawMineMembers(g);
        mine.draw(g);
        if (paintEnemiesAfterMine) drawEnemies(g);
        drawFieldObjects(g);
        drawUiObjects(g);

        map.drawOverlay(g, frameCount);
    }

    public void drawMineMembers(CanvasPainter g) {
        for (int i = mineMembers.size() - 1; i >= 0; i--) {
            GameActor member = (GameActor) mineMembers.get(i);
            if (member != null) member.draw(g);
        }
    }

    protected void drawUiObjects(CanvasPainter g) {

        for (int i = uiObjects.size() - 1; i >= 0; i--) {
            CastCheck.check(uiObjects.get(i));
        }
    }

    protected void drawOverlayObjects(CanvasPainter g) {
        for (int i = overlayObjects.size() - 1; i >= 0; i--) {
            CastCheck.check(overlayObjects.get(i));
        }
    }

    public void drawEffects(CanvasPainter g) {
        for (int i = effects.size() - 1; i >= 0; i--) {
            GameActor e = (GameActor) effects.get(i);
            if (e != null) {
                e.draw(g);
            }
        }
    }

    public void drawFieldObjects(CanvasPainter g) {
        for (int i = fieldObjects.size() - 1; i >= 0; i--) {
            GameActor a = (GameActor) fieldObjects.get(i);
            if (a != null) a.draw(g);
        }
    }

    public void drawEnemies(CanvasPainter g) {
        for (int i = enemies.size() - 1; i >= 0; i--) {
            GameActor a = (GameActor) enemies.get(i);
            if (a != null) a.draw(g);
        }
    }

    protected void updatePhase2() {
        // The stage always supplies its object list, even when shouldDrawMap stops it from
        // advancing.
        if (shouldDrawMap()) {
            map.update(stage, frameCount);
        }
        SyncList stageObjects = map.getStage();
        if (shouldUpdateMine()) {
            mine.update(stageObjects);
            for (int i = mineMembers.size() - 1; i >= 0; i--) {
                GameActor member = (GameActor) mineMembers.get(i);
                // Dead members are finalized and removed at index i. Because the loop runs
                // downward, the members still to visit keep their indices.
                member.update(stageObjects);
                if (member.isDead()) {
                    member.finalize();
                    mineMembers.removeAt(i);
                }
            }

            int enemySize = enemies.size();
            for (int i = enemySize - 1; i >= 0; i--) {
                GameActor e = (GameActor) enemies.get(i);
                if (e != null) {
                    e.update(stageObjects);
                    if (e instanceof ContainerActor) {
                        ContainerActor c = (ContainerActor) e;
                        // For a container enemy, each child is checked against the player first.
                        // It is tested against the player's members only if it misses the player,
                        // so a child interacts with at most one side through that branch.
                        for (int j = c.children.size() - 1; j >= 0; j--) {
                            GameActor child = (GameActor) c.children.get(j);
                            if (child != null) {
                                if (mine.isCollidingWith(child)) {
                                    mine.interact(child);
                                } else {
                                    for (int k = mineMembers.size() - 1; k >= 0; k--) {
                                        GameActor member = (GameActor) mineMembers.get(k);
                                        if (member != null) {
                                            if (member.isCollidingWith(child)) {
                                                member.interact(child);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (mine instanceof ContainerActor) {
                        for (int j = mine.children.size() - 1; j >= 0; j--) {
                            GameActor child = (GameActor) mine.children.get(j);
                            if (child != null) {
                                if (e.isCollidingWith(child)) {
                                    e.interact(child);
                                }
                            }
                        }
                    }


                    for (int j = mineMembers.size() - 1; j >= 0; j--) {
                        GameActor member = (GameActor) mineMembers.get(j);
                        if (member instanceof ContainerActor) {
                            ContainerActor container = (ContainerActor) member;
                            for (int k = container.children.size() - 1; k >= 0; k--) {
                                GameActor child = (GameActor) container.children.get(k);
                                if (child != null) {
                                    if (e.isCollidingWith(child)) {
                                        e.interact(child);
                                    }
                                }
                            }
                        }
                    }
                    if (e.isDead()) {
                        e.finalize();
                        // Update and interact calls may add or remove enemies. Looking e up again
                        // fixes i to its true position before removal, so the following i-- lands
                        // on the next unvisited enemy.
                        i = enemies.indexOf(e);
                        enemies.removeItem(e);
                    } else {
                        if (e.isCollidingWith(mine)) {
                            e.interact(mine);
                        } else {
                            for (int j = mineMembers.size() - 1; j >= 0; j--) {
                                GameActor member = (GameActor) mineMembers.get(j);
                                if (e.isCollidingWith(member)) {
                                    e.interact(member);
                                }
                            }
                        }
                        // If the list size changed while e was processed, i is moved to e's
                        // current index. For example, with 5 enemies and i = 3, if an earlier
                        // enemy is removed, e shifts to 2, i becomes 2, and the next enemy visited
                        // is at 1.
                        int newSize = enemies.size();
                        if (enemySize != newSize) {
                            i = enemies.indexOf(e);
                            enemySize = newSize;
                        }
                    }
                }
            }
        }
        int listSize;
        if (shouldUpdateFieldObjects()) {
            // effect
            listSize = effects.size();
            // Effects and field objects use the same re-indexing scheme as enemies, but they only
            // run when shouldUpdateFieldObjects() allows it.
            for (int i = listSize - 1; i >= 0; i--) {
                GameActor a = (GameActor) effects.get(i);
                if (a != null) {
                    a.update(stageObjects);
                    if (a.isDead()) {
                        i = effects.indexOf(a);
                        effects.removeItem(a);
                    } else {
                        int newSize = effects.size();
                        if (listSize != newSize) {
                            i = effects.indexOf(a);
                            listSize = newSize;
                        }
                    }
                }
            }
            // field object
            listSize = fieldObjects.size();
            for (int i = listSize - 1; i >= 0; i--) {
                GameActor a = (GameActor) fieldObjects.get(i);
                if (a != null) {
                    a.update(stageObjects);
                    if (a.isDead()) {
                        i = fieldObjects.indexOf(a);
                        fieldObjects.removeItem(a);
                    } else {
                        int newSize = fieldObjects.size();
                        if (listSize != newSize) {
                            i = fieldObjects.indexOf(a);
                            listSize = newSize;
                        }
                    }
                }
            }
        }
    }

    protected void setUsePauseButton(boolean flag) {
        usePauseButton = flag;
    }

    protected void setUseResetOnPausingButton(boolean flag) {
        useResetOnPausingButton = flag;
    }

    @Override
    public void saveAndCloseSettings() {
        // All actor lists and the map are disposed before the base class saves and closes the
        // settings.
        disposeEnemies();
        disposeMineMembers();
        disposeEffects();
        disposeFieldObjects();
        disposeFieldObjects();
        clearLayers();
        map.finalize();
        super.saveAndCloseSettings();

    }

    /**
     * すべての設定データをJSONで取得する
     */
    public String getAllSettingDataString() {
        // Keys are matched after removing the "<appId>_" prefix, so the exclusions work for both
        // prefixed and plain keys. The JSON still uses the full stored key.
        String head = appId + "_";
        PrefsStore settings = getSettings();
        if (settings == null) return "";
        String[] keys = settings.getKeys(null);
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String shortKey;
            if (key.startsWith(head)) shortKey = key.substring(head.length());
            else shortKey = key;
            // Account credentials, access tokens and the internal counters and flags are left out
            // of the export, and subclasses can exclude more keys through isExcludedSetting.
            if (shortKey.equals("user_id")) continue;
            if (shortKey.equals("password")) continue;
            if (shortKey.startsWith("twitter_access_")) continue;
            if (shortKey.equals("jkc")) continue;
            if (shortKey.equals("p_ck")) continue;
            if (shortKey.equals("run_count")) continue;
            if (isExcludedSetting(shortKey)) continue;
            try {
                json.put(key, settings.getStringValue(key));
            } catch (Exception e) {
                logError(e);
                // Each log call has its own try block, so a failure while logging the key does not
                // stop the value from being logged.
                try {
                    logError(new Exception("key = " + key));
                } catch (Exception e2) {
                }
                try {
                    logError(new Exception("value = " + settings.getStringValue(key)));
                } catch (Exception e2) {
                }
            }
        }
        return json.toString();
    }

    @Deprecated
    public void setTriggerToNextPhase(int phase) {
        nextPhase = phase;
    }

    public void setNextPhase(int phase) {
        nextPhase = phase;
    }

    public void setNextSubPhase(int subPhase) {
        nextSubPhase = subPhase;
    }

    public void checkConnection(StringCallback callback) {
        HttpClient http = new HttpClient();
        // Posts with no body to the connection test path on the configured server.
        http.setUrl(getServer() + "/soft/game/common/connection_test.json");
        final GameScene scene = this;
        http.postAsync(null, new StringCallback() {
            @Override
            public void accept(String message) {
                // A null reply plays a beep and shows a localized network error, and the callback
                // is not called. Any non-null reply calls the callback with null rather than the
                // reply text.
                if (message == null) {
                    // no response? network error
                    ResourceTable strings = AppServices.getSecondaryConfig();
                    scene.queueSound("beep");
                    String title = strings.getString("TITLE_ERROR_INTERNET_CONNECTION");
                    String text = strings.getString("ERROR_INTERNET_CONNECTION");
                    scene.showAlert(title, text);
                } else {
                    callback.accept(null);
                }
            }
        });
    }

    public void setPhaseAfterOpening(int phase) {
        this.phaseAfterOpening = phase;
    }

    public SceneStack getEventManager() {
        return eventManager;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public void setMaxStage(int max) {
        maxStage = max;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setPaintEnemiesAfterMine(boolean paintEnemiesAfterMine) {
        this.paintEnemiesAfterMine = paintEnemiesAfterMine;
    }

    public GameSceneHandler getMap() {
        return map;
    }

    protected ToggleSprite getNewPauseButton() {
        // Builds the pause toggle from two images. initialize calls this, so subclasses can
        // override it to supply a different button.
        return new ToggleSprite(new ScaledImage(ResourceIdPair.resIdFirst), new ScaledImage(ResourceIdPair.resIdSecond));
    }

    @Override
    public void resetGame() {
        dirUpPressed = dirDownPressed = dirLeftPressed = dirRightPressed = false;
        wasDragged = false;
        wasHeld = false;
        wasTapped = false;
        screenShaking = false;
        eventsEnabled = true;
        shakeX = shakeY = 0;
        // -9999 は未指定を表す
        nextPhase = nextSubPhase = -9999;
        eventManager.destroyAll();
        if (mine != null) mine.clearDrawn();
        clearLayers();
        disposeEnemies();
        disposeMineMembers();
        disposeEffects();
        disposeFieldObjects();
        clearUiObjects();
        clearOverlayObjects();
        super.resetGame();
        // This runs only while "p_ck" is unset. The package name, with any "_android" suffix
        // removed, is compared with "jp.ne.valrevex.android.<appGroup>.<appId>". If it differs,
        // and the appId contains neither "mijinko" nor "osanpo", the current time is stored under
        // "p_ck".
        if (getSettingLong("p_ck", 0) == 0) {
            String packageName = activity.getApplicationContext().getPackageName();
            if (packageName.endsWith("_android")) {
                packageName = packageName.substring(0, packageName.length() - "_android".length());
            }
            if (!packageName.equals("jp.ne.valrevex.android." + appGroup + "." + appId)
                    && !appId.contains("mijinko")
                    && !appId.contains("osanpo")) {
                setSettingLong("p_ck", new Clock().currentTimeMillis());
                closeSettings();
            }
        }
    }

    public void setSeries(int series) {
        setSettingInt("series", series);
        closeSettings();
    }

    protected void drawBase(CanvasPainter g) {

    }

    protected void drawPhase1(CanvasPainter g) {


    }

    public void setSeasonalEffectDisabled(boolean disabled) {
        seasonalEffectDisabled = disabled;
        setSettingBoolean("disable_seasonal_effect", disabled);
        closeSettings();
    }

    public void setSpecialOpeningDone(boolean specialOpeningDone) {
        this.specialOpeningDone = specialOpeningDone;
    }

    @Override
    protected void onDrawBackground(CanvasPainter g, int bgOffsetX, int bgOffsetY, int width, int height) {
        // The map's background layer is drawn only in phases 2, 3 and 5.
        switch (phase) {
            case 2:
            case 3:
            case 5:
                map.drawLayer(g, bgOffsetX, bgOffsetY, width, height);
                break;
        }
    }

    @Override
    protected void onDraw(CanvasPainter g) {
        // Returning before saveTransform keeps the save and restore calls paired while a phase
        // change is pending.
        if (nextPhase != -9999) return;
        g.saveTransform();
        g.translate(shakeX, shakeY);
        // When events are showing, they replace the whole phase drawing. Otherwise phase 0 skips
        // the map, and every other phase draws the map before its own routine.
        if (eventsEnabled && eventManager.isNotEmpty()) {
            drawEvents(g);
        } else {
            if (phase != 0) drawMap(g);
            switch (phase) {
                case 0:
                    drawPhase0(g);
                    break;
                case 1:
                    drawPhase1(g);
                    break;
                case 2:
                    drawPhase2(g);
                    break;
                case 3:
                    drawPhase3(g);
                    break;
                case 4:
                    drawPhase4(g);
                    break;
                case 5:
                    drawPhase5(g);
                    break;
                default:
                    drawPhaseDefault(g);
            }
            drawBase(g);
            drawExtra(g);
            drawOverlayObjects(g);
            drawLayers(g);
        }
        g.restoreTransform();
    }

    protected void drawPhase0(CanvasPainter g) {

    }

    protected void drawEvents(CanvasPainter g) {
        eventManager.onDraw(g);
    }

    @Override
    protected void onAfterFrame() {
        // Touch points survive to the next frame only in phase 2, with keepTouchPoints set and
        // keepInputEvents unset. Every other combination clears them.
        if (!keepTouchPoints || phase != 2 || keepInputEvents) {
            try {
                touchPoints.clear();
            } catch (Exception e) {
            }
        }
        // These flags last for a single frame, so each tap or release is seen by only one logic
        // tick.
        touching = touchReleased = primaryReleased = secondaryReleased = tertiaryReleased = multiTouchEnded = doubleTapped = false;

    }

    @Override
    public void initialize() {
        super.initialize();
        shakeX = shakeY = shakeAmount = shakeDuration = 0;
        screenShaking = false;
        pauseButton = getNewPauseButton();
        // Centre sits 5 px from the top-left corner.
        pauseButton.setCenter(5 + pauseButton.getWidth() / 2, 5 + pauseButton.getHeight() / 2);
        pauseButton.setVisible(false);
        addObject(pauseButton);
        // Increments the stored launch counter on every initialize.
        setSettingInt("run_count", getSettingInt("run_count", 0) + 1);

        closeSettings();
        long pck_time = getSettingLong("p_ck", 0);
        // Once "p_ck" holds a time, the scene switches to phase -10000 when more days have passed
        // since then than the day count drawn from nextIntBetween(2, 4). Phase -10000 is handled
        // by the default update and draw hooks.
        if (pck_time != 0) {
            long intervalDays = AppServices.getScreenManager().nextIntBetween(2, 4);
            long current_time = new Clock().currentTimeMillis();
            if ((current_time - pck_time) > intervalDays * 86400000) {
                setPhase(-10000);
            }
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        super.onTouchDown(event);
        handleTouchDown(toGameX(touchX, null), toGameY(touchY, null), pointerId);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        super.onTouchUp(event);
        handleTouchUp(toGameX(lastUpX, null), toGameY(lastUpY, null), pointerId);
    }

    @Override
    protected void onUpdateLogic() {
        // Pending changes are applied at the start of the tick, so the routine that requested them
        // finishes in the old phase and the new phase starts on a fresh frame.
        if (nextPhase != -9999) {
            setPhase(nextPhase);
            nextPhase = -9999;
        }

        if (nextSubPhase != -9999) {
            setSubPhase(nextSubPhase);
            nextSubPhase = -9999;
        }
        onPhaseStart();
        switch (phase) {
            case 0:
                updateOpening();
                break;
            case 1:
                updatePhase1();
                break;
            case 2:
                updatePhase2();
                break;
            case 3:
                updatePhase3();
                break;
            case 4:
                updatePhase4();
                break;
            case 5:
                updatePhase5();
                break;
            default:
                updatePhaseDefault();
        }
        checkUiObjects();
        updateOverlays();
        updateExtra();
        onAfterFrame();
        // The shake advances only on even frames. Types 0 to 2 decay by 1 per step and stop when
        // the magnitude reaches zero, while types 3 to 5 keep their magnitude and end only through
        // shakeDuration or setScreenShake(false).
        if (screenShaking && frameCount % 2 == 0) {
            if (shakeType == 0 || shakeType == 1 || shakeType == 2) --shakeAmount;
            if (shakeAmount == 0) setScreenShake(false);

            else {
                switch (shakeType) {
                    case 3:
                    case 0:
                        // The offset flips sign on each step. Starting from 0 with magnitude 15,
                        // the first step decrements to 14 and gives -14, the next gives +13, and
                        // so on.
                        shakeX = (shakeX < 0 ? 1 : -1) * shakeAmount;
                        break;

                    case 4:
                    case 1:
                        shakeY = (shakeY < 0 ? 1 : -1) * shakeAmount;
                        break;

                    case 2:
                    case 5:
                        double[][] directions = new double[][]{{0.7, -0.7}, {1.0, 0}, {-0.7, 0.7}, {0.0, -1.0},
                                {0.7, 0.7}, {-1.0, 0.0}, {0, 1.0}, {-0.7, -0.7}};

                        // Picks a unit-like direction by frameCount % 8 and scales it by the
                        // magnitude. Because this runs only on even frames, only entries 0, 2, 4
                        // and 6 are reached.
                        double[] direction = directions[frameCount % 8];
                        shakeX = (int) (direction[0] * shakeAmount);
                        shakeY = (int) (direction[1] * shakeAmount);
                }

            }
            // A positive duration counts down once per step. For example, a time of 10 stops the
            // shake after 10 even frames. A duration of 0 or -1 never triggers this stop.
            if (shakeDuration > 0 && --shakeDuration == 0) setScreenShake(false);
        }
        updateLayers();
    }

}

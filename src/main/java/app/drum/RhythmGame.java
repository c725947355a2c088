/*
 * Runs the drum rhythm scene on a logical 890×500 screen through six phases: 0 stage select, 1
 * how-to, 2 play, 3 stage clear, 4 last-stage clear and 5 game over. initResources loads the
 * sounds, and loadBeatData loads a tempo and a beat list for each stage. setLanguage builds the
 * result buttons and the two round strike icons, and onSurfaceReady lays them out. In phase 2,
 * after a two-second countdown, updatePhase2 spawns notes at tempo-scaled intervals while icon
 * touches make the PlayerActor strike. onPhaseChange resets widgets and stage state on every phase
 * change.
 */
package app.drum;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

import app.stage.HowToScene;
import app.stage.StageSelectScene;
import app.util.DebugLog;
import app.util.ResourceReader;
import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.StopWatch;
import jp.ne.valrevex.util.andr_applet.SyncList;
import jp.ne.valrevex.util.andr_applet.SystemUtils;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.game.GameActor;
import jp.ne.valrevex.util.andr_applet.game.GameScene;
import jp.ne.valrevex.util.andr_applet.game.HighlightButton;

public class RhythmGame extends GameScene {
  private ScaledImage lifeSprite;
  private RoundPanel leftIcon, rightIcon;
  private HighlightButton nextButton,retryButton, resultResetButton, shareButton;

  /**
   * Even index in beatTimes[stage] of the last spawned note's type. The next odd entry is the
   * wait, in beats, before the following note, so the index advances by 2.
   */
  private int beatIndex;
  /**
   * Per stage, the divisor for beat waits: a wait of w beats lasts w * 1000 / tempo ms, so 1 beat
   * at tempo 2 lasts 500 ms.
   */
  private double[] tempos;
  /**
   * Per stage, a flat list that alternates note type (1 gives a DoubleNote, anything else a
   * SingleNote) and wait in beats.
   */
  private double[][] beatTimes;
  /**
   * Set when phase 2 starts; updatePhase2 and drawPhase2 measure the two-second countdown from it.
   */
  private long countdownStart;
  /**
   * Game-timer time from which the current wait is measured. It is moved to the scheduled spawn
   * time, not the actual one, so lateness does not build up.
   */
  private long beatStartTime;
  /**
   * False during the countdown; while it is false, icon touches are ignored and the countdown
   * digit is drawn.
   */
  private boolean rhythmStarted;
  /**
   * The player is placed at this x, and PlayerActor.setPos measures hitWidth from it.
   */
  private int rhythmX;
  public boolean isFreeMode() { return freeMode;  }
  public void setFreeMode(boolean b) { freeMode = b;  }
  private boolean freeMode;
  /**
   * Language last applied, so repeat calls for the same language do nothing.
   */
  private String localeKey;

  /**
   * コンストラクタ
   */
  public RhythmGame(Activity activity) {
    // スプライトを表示する論理的な画面サイズ
    super(activity, 890, 500);
    setRunFps(60);
  }

  /**
   * 画面サイズに合わせてボタンを配置する
   */
  @Override
  protected void onSurfaceReady() {
    // Half of one slot (button width plus a 20 gap), so centres at ±1 and ±3 halves space the four
    // buttons one slot apart. A width of 100 gives centres at w/2 − 180, −60, +60 and +180. The
    // buttons must already exist; setLanguage creates them before calling this.
    int interval = (retryButton.getWidth() + 20) / 2;

    retryButton.setCenter(getDrawWidth() / 2 - interval * 3, getDrawHeight() * 5 / 6);
    nextButton.setCenter(getDrawWidth() / 2 - interval, getDrawHeight() * 5 / 6);
    resultResetButton.setCenter(getDrawWidth() / 2 + interval, getDrawHeight() * 5 / 6);
    shareButton.setCenter(getDrawWidth() / 2 + interval * 3, getDrawHeight() * 5 / 6);
    rightIcon.setCenter(getDrawWidth() - rightIcon.getWidth() / 2 - 15
        , getDrawHeight() - rightIcon.getHeight() / 2 - 15);
    leftIcon.setCenter(leftIcon.getWidth() / 2 + 15, getDrawHeight() - leftIcon.getHeight() / 2 - 15);

    if (eventManager.isNotEmpty()) {
      eventManager.onResize(getDrawWidth(), getDrawHeight());
    }
  }

  @Override
  public void setLanguage(String language) {
    // The language comes from SystemUtils.getLanguage2(); the argument is not used.
    String lang = SystemUtils.getLanguage2();
    if (lang.equals(localeKey)) {
      // 言語が変わらない限り処理しないようにメソッドオーバーライドしてる
      return;
    }
    localeKey = lang;
    super.setLanguage(lang);
    strings = AppServices.getPrimaryConfig();
    // アクティブな物を削除
    if (retryButton != null) {
      removeObject(nextButton);
      removeObject(retryButton);
      removeObject(resultResetButton);
      removeObject(shareButton);
      removeObject(rightIcon);
      removeObject(leftIcon);
    }

    nextButton = new HighlightButton(strings.getString("next"), 0, 0);
    retryButton = new HighlightButton(strings.getString("retry"), 0, 0);
    resultResetButton = new HighlightButton(strings.getString("reset"), 0, 0);
    shareButton = new HighlightButton(AppServices.getSecondaryConfig().getString("share"), 0, 0);
    // Equal widths let the layout space all buttons by one shared width.
    TextWidget.unifyWidths(0, nextButton, retryButton, resultResetButton, shareButton);
    int x = getDrawWidth();
    int y = getDrawHeight() * 5 / 6;
    int interval = (retryButton.getWidth() + 20);

    retryButton.setCenter(x / 2 - interval * 3 / 2, y);
    nextButton.setCenter(x / 2 - interval / 2, y);
    resultResetButton.setCenter(x / 2 + interval / 2, y);
    shareButton.setCenter(x / 2 + interval * 3 / 2, y);
    retryButton.setVisible(false);
    nextButton.setVisible(false);
    resultResetButton.setVisible(false);
    shareButton.setVisible(false);
    addObject(nextButton);
    addObject(retryButton);
    addObject(resultResetButton);
    addObject(shareButton);

    rightIcon = new RoundPanel(strings.getStringById(ResourceIds2.resIdSlot1), new RgbColor(250,150,0));
    leftIcon = new RoundPanel(strings.getStringById(ResourceIds2.resIdSlot12), new RgbColor(0,240,0));
    TextWidget.unifyWidths(0, rightIcon, leftIcon);
    rightIcon.setVisible(false);
    leftIcon.setVisible(false);
    addObject(rightIcon);
    addObject(leftIcon);
    onSurfaceReady();
  }

  @Override
  protected void initResources() {
    super.initResources();
    ScaledImage.resetKey("jp/ne/valrevex/game/drum_de_voltage/resource/image/");
    map = new PlayField();
    map.init();
    lifeSprite = new ScaledImage(ResourceIds.lifeImage);

    final String[] keys = {"clap", "gaan", "angel", "grasan",
        "angel_touch", "grasan_touch",
        "damage", "opening", "select"
    };
    final int[] ids = { ResourceIds.clapSound, ResourceIds.gaanSound, ResourceIds.angelSound,ResourceIds. grasanSound,
                          ResourceIds.angelTouchSound, ResourceIds.grasanTouchSound,
                          ResourceIds.damageSound, ResourceIds.openingSound, ResourceIds.selectSound
        };
    for (int i = 0; i < keys.length; i++) {
      soundPlayer.loadSound(keys[i], ids[i]);
    }
    loadBeatData();

    int[] localeSet = {
        ResourceIds2.resIdSlot2,
        ResourceIds2.resIdSlot22,
        ResourceIds2.resIdSlot10,
        ResourceIds2.resIdSlot9,
        ResourceIds2.resIdSlot8,
        ResourceIds2.resIdSlot7,
        ResourceIds2.resIdSlot1,  //右
        ResourceIds2.resIdSlot12, //左
        ResourceIds2.resIdSlot13,
        ResourceIds2.resIdSlot4,
        ResourceIds2.resIdSlot5,
        ResourceIds2.resIdSlot6,
        ResourceIds2.resIdSlot18,
        ResourceIds2.resIdSlot14,
        ResourceIds2.resIdSlot21,
        ResourceIds2.resIdSlot20,
        ResourceIds2.resIdSlot19,
        ResourceIds2.resIdSlot3,
        ResourceIds2.resIdSlot11,
        ResourceIds2.resIdSlot17,
        ResourceIds2.resIdSlot15,
        ResourceIds2.resIdSlot16,
        ResourceIds2.resIdSlot23,
        ResourceIds2.resIdTop2,
        ResourceIds2.resIdSlot26,
        ResourceIds2.resIdSlot25,
        ResourceIds2.resIdTop1,
        ResourceIds2.resIdSlot24,
        ResourceIds2.resIdTop3
    };
    Resources res = activity.getResources();
    // Each id is fetched and the result discarded; Resources.getString throws
    // Resources.NotFoundException for an unknown id, so a bad entry fails here at start-up.
    for (int i = localeSet.length - 1; i >= 0; i--) {
        res.getString(localeSet[i]);
    }
  }

  @Override
  public void initialize() {
    super.initialize();
    // Places the pause button in the top-left, below the stage and mode texts that drawExtra draws
    // at y 30 and 56.
    pauseButton.setCenter(pauseButton.getWidth() / 2 + 5, 85);
  }

  @Override
  protected void onInitGame() {
    setAppId("drum_de_voltage");
    // With the logical width of 890, this is 890 * 5 / 7 = 635.
    rhythmX = getDrawWidth() * 5 / 7;
    mine = new PlayerActor();
  }

  @Override
  protected void onReset() {
    resetStage();
    mine.clearDrawn();
    setPhase(0);
  }

  /**
   * タッチムーブ時のイベント処理
   *
   * @param event event
   * @return boolean
   */
  @Override
  public boolean onTouchMove(MotionEvent event) {
    return false;
  }

  private final void handleIconTouch(double x, double y) {
    // The right icon triggers setStateLeft and the left icon triggers setStateRight.
    if(rightIcon.contains(x,y)) {
      ((PlayerActor) mine).setStateLeft();
    } else if(leftIcon.contains(x,y)) {
      ((PlayerActor) mine).setStateRight();
    }
  }

  @Override
  public boolean handleTouchDown(double x, double y, int id) {
    // Base-class handling runs first. Strikes count only in phase 2 after the countdown, and the
    // method returns false even after a strike.
    if(super.handleTouchDown(x, y, id)) {
      return true;
    }
    if(phase==2 && rhythmStarted) {
      handleIconTouch(x, y);
    }
    return false;
  }

  @Override
  protected void onUpdate() {
    // On release, only a pointer-up at (0, 0) is sent to any open event scene.
    if (touchReleased) {
      if (eventManager.isNotEmpty()) {
        eventManager.onPointerUp(0, 0, 0);
      }
      return;
    }

    List<PointF> points = getTouchPoints();
    if (points.size() != 0) {
      // Uses the last touch position rather than the list entries; clearing the list makes each
      // press act only once.
      int x = (int) toGameX(touchX);
      int y = (int) toGameY(touchY);
      points.clear();

      if (eventManager.isNotEmpty()) {
        // イベント状態の時には有効にしない
        eventManager.onPointerDown(x, y, 0);
      } else {
        if (phase == 5 || phase == 3 || phase == 4) {
          if (nextButton.contains(x, y)) {
            // Next plays the following stage; onPhaseChange hides this button on game over and on
            // the last stage.
            stage++;
            setPhase(2);
          } else if (retryButton.contains(x, y)) {
            // Retry replays the same stage with a restarted player.
            mine.clearDrawn();
            setPhase(2);
          } else if (resultResetButton.contains(x, y)) {
            resetGame();
          } else if (shareButton.contains(x, y)) {
            //ツイート画面へ
            shareText(getShareString());
          }
        }
      }
      touching = false;
    }
  }

  private final String getShareString() {
    String initString = strings.getString("tweet_title");
    // Picks the game-over text in phase 5, otherwise a clear text that depends on the mode. It
    // then puts the one-based stage number in place of %s, so stage 0 shows as 1.
    String endString = ((phase == 5) ? strings.getString("tweet_text_not_clear")
        : (isFreeMode() ?
        strings.getString("tweet_text_clear_free") :
        strings.getString("tweet_text_clear_game"))).replace("%s", "" + (stage + 1));
    return initString + endString;
  }

  @Override
  protected void updatePhase3() {
    // The clap plays once, on the frame where frameCount is 2.
    if(frameCount == 2) {
      queueSound("clap");
    }
  }

  @Override
  protected void updatePhase4() {
    if(frameCount == 2) {
      queueSound("clap");
    }
  }

  @Override
  protected void updatePhase5() {
    if(frameCount == 2) {
      queueSound("gaan");
    }
  }

  @Override
  protected void updatePhase1() {
    // Waits for the how-to scene to finish, then starts play.
    if (eventManager.isNotEmpty()) {
      eventManager.onUpdate();
      if (eventManager.hasFinished()) {
        eventManager.popFinished();
        setPhase(2);
      }
    }
  }

  @Override
  protected void updatePhase2() {
    if(!rhythmStarted) {
      // カウントダウンの2秒が経つまで待つ
      if((StopWatch.now() - countdownStart) < 2000L) {
        return;
      }
      // The timer starts only after the countdown, so all beat waits are measured from here.
      getTimer().start();
      beatStartTime = getTimer().getElapsed();
      frameCount = 0;
      beatIndex = 0;
      // Entry 0 is the first note's type, so the stage's list needs at least one entry.
      GameActor note = beatTimes[stage][0] == 1 ? new DoubleNote() : new SingleNote();
      addEnemy(note);
      rhythmStarted = true;
      rightIcon.setVisible(true);
      leftIcon.setVisible(true);
    }

    long time = getTimer().getElapsed();
    // A next note needs both its wait at beatIndex + 1 and its type at beatIndex + 2.
    if(beatIndex + 2 < beatTimes[stage].length) {
      // Wait in ms: 0.5 beats at tempo 2 gives 0.5 * 1000 / 2 = 250.
      long delay = (long)(beatTimes[stage][beatIndex + 1] * 1000.0 / getTempo());
      if(delay <= time - beatStartTime) {
        GameActor newNote = (beatTimes[stage][beatIndex + 2] == 1) ?
            new DoubleNote(): new SingleNote();
        double offsetX = NoteActor.getSpeed();
        long lateMillis = time - beatStartTime - delay;
        // The shift equals the distance travelled while late: at speed 3, 20 ms late and 16 ms per
        // frame, the note moves 3 * 20 / 16 = 3.75.
        offsetX = offsetX * lateMillis / getRunMspf();
        newNote.setPosX(newNote.getDrawX() + offsetX); //遅れた時間の分だけノーツの出現位置をずらす
        addEnemy(newNote);
        beatIndex += 2;
        // Equals the old beatStartTime plus delay, so the next wait counts from the scheduled
        // time.
        beatStartTime = time - lateMillis;
      }
    }
    super.updatePhase2();
    int newPhase;
    // Zero life ends the stage at once, even with notes left. Otherwise play goes on while pairs
    // remain or enemies are alive. With maxStage 3, clearing stage index 2 leads to phase 4, and
    // earlier stages lead to phase 3.
    if(mine.getLife() == 0) {
      newPhase = 5;
    } else if(beatTimes[stage].length - 2 > beatIndex || enemies.size() != 0) {
      return;
    } else {
      newPhase = (stage == maxStage - 1)  ? 4 : 3;
    }
    setPhase(newPhase);
  }

  /**
   * フェイズ変更時の処理
   *
   * @param newPhase フェイズ
   */
  @Override
  protected void onPhaseChange(int newPhase) {
    eventManager.destroyAll();
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = null;
    }

    boolean resultPhase = (newPhase == 5 || newPhase == 3 || newPhase == 4);
    // Next needs a later stage and a clear, so with maxStage 3 it is hidden after stage index 2.
    nextButton.setVisible(stage + 1 < maxStage && resultPhase && newPhase != 5);
    retryButton.setVisible(resultPhase);
    resultResetButton.setVisible(resultPhase);
    shareButton.setVisible(resultPhase);
    rightIcon.setVisible(false);
    leftIcon.setVisible(false);

    switch (newPhase) {
      case 0:
        eventManager.push(new StageSelectScene());
        break;
      case 1:
        eventManager.push(new HowToScene());
        break;
      case 2:
        // Sets up play: rebuilds the stage, idles the player, refreshes the field, resets the
        // timer and restarts the countdown.
        resetStage();
        ((PlayerActor)mine).setStateIdle();
        refreshRhythm();
        rhythmStarted = false;
        getTimer().reset();
        countdownStart = System.currentTimeMillis();
        break;
      case 3:
        getTimer().stop();
        ((PlayerActor) mine).setStateBonus();
        break;
      case 4:
        getTimer().stop();
        ((PlayerActor) mine).setStateBonus();
        break;
      case 5:
        getTimer().stop();
        ((PlayerActor) mine).setStateMiss();
        break;
      default:
    }
  }

  @Override
  protected void drawExtra(CanvasPainter painter) {
    int w = getDrawWidth();
    painter.setFont(new TextStyle(TextStyle.FAMILY_SERIF, TextStyle.STYLE_PLAIN, 18));
    painter.drawStrokedText(strings.getString("stage") + " " + (stage + 1), 5, 30, RgbColor.WHITE, RgbColor.BLACK);
    painter.drawStrokedText(strings.getString(isFreeMode() ? "free_mode" : "game_mode"), 5, 56, RgbColor.WHITE, RgbColor.BLACK);

    int intervalX = lifeSprite.getWidth() + 4;
    String str = strings.getString("life");
    // Places the label left of a row sized for initialLife icons. With width 890, a label 40 wide,
    // an icon 20 wide (slot 24) and 10 lives, x = 890 − 40 − 240 − 13 = 597.
    int textX = w - painter.measureText(str) - ((mine.getInitialLife()) * intervalX) - 13;
    painter.drawStrokedText(str, textX, 30, RgbColor.WHITE, RgbColor.BLACK);

    int life = mine.getLife();
    for (int i = 0; i < life; i++) {
      // Icons fill from the right edge, so lost lives leave blanks on the left of the row.
      painter.drawImage(lifeSprite, w - (i + 1) * intervalX - 5, 12);
    }
  }

  @Override
  protected void drawPhase2(CanvasPainter painter) {
    int w = getDrawWidth();
    int h = getDrawHeight();
    if(!rhythmStarted) {
      long time = StopWatch.now();
      // Seconds left in the countdown; the digit is the whole part plus one and fades as the
      // fraction falls. At 700 ms in, this gives 1.3, digit 2 and alpha 76.
      double countDownTime = (2000L - (time - countdownStart)) / 1000.0;
      String text = "" + ((int)countDownTime + 1);
      int alpha = (int)((countDownTime - (int)countDownTime) * 0xff);
      // Past 2000 ms the fraction turns negative (−0.01 gives −2), so alpha is clamped to the
      // range 0–255.
      if(alpha < 0) {
        alpha = 0;
      } else if(0xff < alpha) {
        alpha = 0xff;
      }
      painter.setSolidColor(new RgbColor(0xff, 0, 0, alpha));
      painter.setFont(new TextStyle(TextStyle.FAMILY_SERIF, TextStyle.STYLE_BOLD, 140));
      painter.drawTextCentered(text, w / 2, h / 3);
    }
  }

  @Override
  protected void drawPhase3(CanvasPainter painter) {
    int w = getDrawWidth();
    int h = getDrawHeight();
    painter.setFont(new TextStyle(TextStyle.FAMILY_SERIF, TextStyle.STYLE_BOLD, 30));
    painter.drawOutlinedText(strings.getString("stage_clear"), w / 2, h / 4, RgbColor.ORANGE, RgbColor.BLACK);
  }

  @Override
  protected void drawPhase4(CanvasPainter painter) {
    int w = getDrawWidth();
    int h = getDrawHeight();
    painter.setFont(new TextStyle(TextStyle.FAMILY_SERIF, TextStyle.STYLE_BOLD, 30));
    painter.drawOutlinedText(strings.getString("ending"), w / 2, h / 4, RgbColor.ORANGE, RgbColor.BLACK);
  }

  @Override
  protected void drawPhase5(CanvasPainter painter) {
    int w = getDrawWidth();
    int h = getDrawHeight();
    painter.setSolidColor(RgbColor.RED);
    painter.setFont(new TextStyle(TextStyle.FAMILY_SERIF, TextStyle.STYLE_BOLD, 30));
    painter.drawTextCentered(strings.getString("gameover"), w / 2, h / 4);
  }

  @Override
  protected void updateExtra() {
    int length = sprites.length;
    for (int i = 0; i < length; i++) {
      if (sprites[i] != null) {
        sprites[i].update();
      }
    }
  }

  /**
   * Indexed by the current stage; updatePhase2 divides beat waits by it.
   */
  public double getTempo() {
    return tempos[stage];
  }

  public int getRhythmX() { return rhythmX; }

  public void refreshRhythm() {
    ((PlayField)map).refresh();
  }

  /**
   * ステージをリセットする
   */
  private void resetStage() {
    // Clears events and sprites, loads the map for the current stage, places the player, then
    // drops leftover enemies, effects and field objects.
    eventManager.destroyAll();
    beatIndex = 0;
    for (int i = 0; i < sprites.length; i++) {
      sprites[i] = null;
    }
    setViewCamera(null);
    map.loadStage(stage);
    // The player's left edge meets rhythmX, and its bottom sits 160 above the screen bottom.
    mine.setPos(rhythmX + mine.getWidth() / 2, getDrawHeight() - 160 - mine.getHeight() / 2);
    mine.resetMotion();
    disposeEnemies();
    disposeEffects();
    disposeFieldObjects();
  }

  private void loadBeatData() {
    // Works in two passes: the beat config gives the stage count and the tempos, then one raw file
    // per stage gives that stage's beat list.
    Resources res = activity.getResources();
    String[] lines = ResourceReader.readLinesFromRaw(res, ResourceIds.beatConfig);
    for(int i = 0; i < lines.length; i++) {
      if(lines[i].length() == 0 || lines[i].charAt(0) == '#') {
        continue;
      }
      String[] contents = lines[i].split("=");
      // num must come before any tempo line, because it allocates tempos and beatTimes; tempo3=2.5
      // sets tempos[2] to 2.5.
      if(contents[0].equals("num")) {
        maxStage = Integer.parseInt(contents[1]);
        beatTimes = new double[maxStage][];
        tempos = new double[maxStage];
      } else if(contents[0].startsWith("tempo")) {
        int stage = Integer.parseInt(contents[0].substring(5)) - 1;
        tempos[stage] = Double.parseDouble(contents[1]);
      }
    }
    String packageName = activity.getPackageName();
    for(int i = 0; i < maxStage; i++) {
      // Stage files are found by the names d1, d2 and so on; a missing one is logged and leaves
      // that stage's list null.
      String key = "d" + (i + 1);
      int id = res.getIdentifier(key, "raw", packageName);
      if(id == 0) {
        DebugLog.error("resId of key " + key + " is not found");
        continue;
      }
      String[] contents = ResourceReader.readLinesFromRaw(res, id);
      SyncList timeList = new SyncList();
      for(int j = 0; j < contents.length; j++) {
        if(contents[j].length() == 0 || contents[j].charAt(0) == '#') {
          continue;
        }
        if(contents[j].startsWith("//")) {
          continue;
        }
        // Each remaining line gives note type then wait in beats, split on single spaces: "1 0.5"
        // is a DoubleNote followed by a half-beat wait.
        String[] beats = contents[j].split(" ");
        timeList.add(Double.parseDouble(beats[0]));
        timeList.add(Double.parseDouble(beats[1]));
      }
      // The SyncList holds boxed values, so each is cast back to Double into a plain array.
      beatTimes[i] = new double[timeList.size()];
      //同期リストからJavaの配列へ変換
      for(int j = 0, l = timeList.size(); j < l; j++) {
        beatTimes[i][j] = (Double) timeList.get(j);
      }
    }
  }

}

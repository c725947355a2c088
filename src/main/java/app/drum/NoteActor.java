package app.drum;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.game.DefaultSizedObject;
import jp.ne.valrevex.util.andr_applet.game.GameActor;

/**
 * プレイヤーに向かって流れてくるノーツの基底クラス。
 *
 * <p>A note starts just off the left edge on the player's row and moves right by
 * {@link #getSpeed()} pixels per frame, over the rhythm line and through the player, until the
 * out-of-view rule drops it. Only a strike of the matching class touches it; the other kind of
 * strike passes through.</p>
 */
public abstract class NoteActor extends DefaultSizedObject {
  private final ScaledImage image;
  private final Class<?> strike;
  private final boolean orange;

  /**
   * @param imageId 画像のリソースID
   * @param sound   出現時の効果音。叩かれた時は末尾に "_touch" を付けた効果音を鳴らす
   * @param strike  このノーツを消せる打撃のクラス
   * @param orange  消える時の星を橙色にするか（偽なら黄色）
   */
  protected NoteActor(int imageId, String sound, Class<?> strike, boolean orange) {
    // The image is drawn at 64 by 64, the same as width and height.
    image = new ScaledImage(imageId).scaled(64, 64);
    this.strike = strike;
    this.orange = orange;
    width = height = 64;
    // The hit box is smaller than the image. The player's box is 4 wide at x 667, so a note
    // touches it only past x 653, while a strike at the rhythm line (x 635) reaches up to 659.
    hitWidth = hitHeight = 24;
    // One life per note even while the player still cools down from the note before; the player
    // clears the damage after the hit. Free mode costs nothing.
    damage = ((RhythmGame) screen).isFreeMode() ? 0 : 1;
    ignoresCooldown = true;
    // A struck note is dropped on the next frame, with no vanish time.
    maxTime = 0;
    // For sound "angel" the hit sound is "angel_touch".
    hitKey = sound + "_touch";
    // x -32 puts the note's centre half a note left of the edge, so it slides in. The row is read
    // once, at creation.
    setPos(-width / 2, screen.getMine().getDrawY());
    setVelocityX(getSpeed());
    screen.queueSound(sound);
  }

  /**
   * ノーツの速さ（1フレームあたりのピクセル数）。60fpsで秒速300ピクセル、左端からリズムラインまで
   * 約2.2秒
   */
  public static double getSpeed() {
    return 5;
  }

  @Override
  public boolean isCollidingWith(GameActor other) {
    // 種類の違う打撃は素通りする
    if (other instanceof AngelStrike && other.getClass() != strike) {
      return false;
    }
    return super.isCollidingWith(other);
  }

  @Override
  public void takeDamage(int value, GameActor attacker) {
    super.takeDamage(value, attacker);
    // Only a strike deals damage to a note, so this is the catch: stars fly out in 8 directions.
    for (int i = 0; i < 8; i++) {
      // i * PI/4 gives 0, 45, ... 315 degrees, one star every eighth of a turn.
      screen.addEffect(new RingEffect(drawX, drawY, i * Math.PI / 4, orange));
    }
  }

  @Override
  protected void drawAppearing(CanvasPainter painter) {
    // Centred on the previous frame's draw position.
    painter.drawImage(image, prevDrawX - image.getWidth() / 2, prevDrawY - image.getHeight() / 2);
  }
}

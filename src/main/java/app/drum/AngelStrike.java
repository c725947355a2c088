package app.drum;

import jp.ne.valrevex.util.andr_applet.game.GameActor;
import jp.ne.valrevex.util.andr_applet.game.MovingGameObject;

/**
 * 右の橙色のアイコンで出す打撃。リズムラインに数フレームだけ止まっていて、重なった天使のノーツ
 * （SingleNote）を一つ消す。
 */
public class AngelStrike extends MovingGameObject {
  /**
   * Zero speed, so the strike stays where it is made on the rhythm line.
   */
  public AngelStrike(int x, int y, GameActor parent) {
    super(x, y, 0, 0, 0, 1, parent);
    // Reaches 24 px either side of the line for a 24 px note: from x 611 to 659.
    hitWidth = hitHeight = 24;
    // Dropped on the frame after it is used up or expires, with no vanish time.
    maxTime = 0;
  }

  @Override
  protected void onUpdateStart() {
    // Active on the frame it is made and the 5 after it (0.1 s, 30 px of note travel).
    if (5 <= age) {
      // Expiry ends the strike even when it touched no note.
      destroy();
    }
  }
}

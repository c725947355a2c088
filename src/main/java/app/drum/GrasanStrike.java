/*
 * As a subclass of AngelStrike with its own class, it passes through SingleNote and clears
 * DoubleNote.
 */
package app.drum;

import jp.ne.valrevex.util.andr_applet.game.GameActor;

/**
 * 左の緑のアイコンで出す打撃。消せるのがグラサンのノーツ（DoubleNote）である他は AngelStrike と同じ。
 */
public class GrasanStrike extends AngelStrike {
  public GrasanStrike(int x, int y, GameActor parent) {
    super(x, y, parent);
  }
}

package app.drum;

import jp.ne.valrevex.util.andr_applet.game.GameActor;

/**
 * 左の緑のアイコンで出す打撃。消せるのがグラサンのノーツ（DoubleNote）である他は ChainNote と同じ。
 */
public class NormalNote extends ChainNote {
  public NormalNote(int x, int y, GameActor parent) {
    super(x, y, parent);
  }
}

/*
 * A NoteActor cleared only by a GrasanStrike; its stars are yellow.
 */
package app.drum;

/**
 * グラサンのノーツ（拍データの種類1）。左の緑のアイコンの打撃（GrasanStrike）で消える。
 */
public class DoubleNote extends NoteActor {
  public DoubleNote() {
    super(ResourceIds.grasanImage, "grasan", GrasanStrike.class, false);
  }
}

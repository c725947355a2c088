/*
 * A NoteActor cleared only by an exact AngelStrike; its stars are orange.
 */
package app.drum;

/**
 * 天使のノーツ（拍データの種類0）。右の橙色のアイコンの打撃（AngelStrike）で消える。
 */
public class SingleNote extends NoteActor {
  public SingleNote() {
    super(ResourceIds.angelImage, "angel", AngelStrike.class, true);
  }
}

/*
 * Paints the drum screen's backdrop every frame from two positions that refresh copies from the
 * game host: the rhythm line's x and the player's row y. Call refresh before a round is drawn;
 * until then both fields are 0.
 */
package app.drum;

import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.game.GameSceneHandler;

/**
 * 太鼓画面の背景。ノーツが流れる列とリズムラインを描く。
 */
public class PlayField extends GameSceneHandler {
  // リズムラインのx座標
  private int lineX;
  // ノーツが流れる列（プレイヤーの高さ）の中心のy座標
  private int rowY;

  /**
   * 新しい回の前に、リズムラインとプレイヤーの列の位置を読み直す
   */
  public void refresh() {
    RhythmGame game = (RhythmGame) AppServices.getGameHost();
    lineX = game.getRhythmX();
    rowY = game.getMine().getDrawY();
  }

  @Override
  public void drawBackground(CanvasPainter painter, int frameCount) {
    int w = AppServices.getGameHost().getDrawWidth();
    // The whole area is painted each frame, so nothing from the frame before stays on screen.
    painter.setSolidColor(RgbColor.BLACK);
    painter.fillRect(0, 0, w, AppServices.getGameHost().getDrawHeight());
    painter.setSolidColor(RgbColor.DARK_GRAY);
    // Band 80 px tall centred on the row, from rowY - 40 to rowY + 40.
    painter.fillRect(0, rowY - 40, w, 80);
    painter.setSolidColor(RgbColor.WHITE);
    // Bar 4 px wide centred on the line, reaching 16 px past the band at each end (112 against
    // 80).
    painter.fillRect(lineX - 2, rowY - 56, 4, 112);
  }
}

/*
 * Provides empty defaults for a scene's lifecycle, per-frame update, input and layered drawing
 * callbacks, so a subclass overrides only the ones it needs. The only state is the stage list.
 * This class never assigns it, so getStage returns null unless a subclass sets it.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.SyncList;

/**
 * ゲーム画面の描画・入力を受け持つハンドラの基底クラス。
 */
public class GameSceneHandler {

	protected SyncList stage;

	public void drawLayer(CanvasPainter painter, int offsetX, int offsetY, int drawWidth, int drawHeight){
	}

	public void init(){
	}

	public void loadStage(int stage){
	}

	public void update(int stage, int frame){
	}

	public SyncList getStage() {
		return stage;
	}

	public void onEnter(){
	}

	public void onKeyPressed(int androidKey) {
	}

    public void onTouch(int x, int y){
    }

	public void drawBackground(CanvasPainter painter, int frameCount){
	}

	public void drawForeground(CanvasPainter painter, int frameCount){
	}

	public void drawOverlay(CanvasPainter painter, int frameCount){
	}

    /** 対象ハンドラを終える際の消去処理を行う */
    @Override
    public void finalize(){
    }
}

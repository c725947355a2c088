/*
 * Runs the start screen as three pages: 0 plays a splash, 1 shows the title with mode and stage
 * pickers, and 2 shows help. onCreate builds the buttons and child scenes, onSetPage shows only
 * the current page's buttons and lays them out through onRefresh, and onUpdate and onDraw pass
 * each frame to the active page. On page 1, taps step stageIndex within 0 to getMaxStage() - 1,
 * toggle the host's free mode, or hand the stage to the host and request finishing. Holding next
 * or prev keeps stepping every six frames.
 */
package app.stage;

import app.drum.ResourceIds;
import app.drum.RhythmGame;
import app.scene.BaseScene;
import app.scene.MenuScene;
import app.scene.SplashScene;
import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.ResourceTable;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.game.GameButton;

public class StageSelectScene extends BaseScene {
	private GameButton helpButton;
	private GameButton backButton;
	private StageButton prevButton;
	private StageButton nextButton;
	
	private StageButton startButton;
	private StageButton gameModeButton;
	private StageButton freeModeButton;
	/**
	 * Set by a tap on next or prev and cleared by any pointer up; while it is set, handleStageKeys
	 * keeps stepping the stage.
	 */
	private boolean nextPressed;
	private boolean prevPressed;
	private int stageIndex;
	private String stageLabel;
	/**
	 * The widest of the stage label and the two mode names in subPaint, measured once in
	 * onRefresh; zero means it has not been measured yet.
	 */
	private int textWidth;

	private SplashScene splash;

	private MenuScene helpScene;

	/**
	 * Twenty slots that are drawn and updated after the page each frame, skipping nulls, and all
	 * cleared on every page change.
	 */
	private TextSprite[] overlays;

	private final TextStyle titlePaint = new TextStyle(TextStyle.STYLE_BOLD,48);
	private final TextStyle subPaint = new TextStyle(TextStyle.STYLE_BOLD,32);
	private final TextStyle smallPaint = new TextStyle(TextStyle.STYLE_PLAIN,16);

	public StageSelectScene() {
		super();
		restart();
	}

	/**
	 * Callers check stageIndex > 0 first, since this method does not. After stepping back, next is
	 * always enabled again, and prev is disabled once index 0 is reached.
	 */
	private final void prevStage() {	//前のステージに
		stageIndex--;
		stageLabel = AppServices.getPrimaryConfig().getString("stage") + " " + (stageIndex + 1);
		AppServices.getGameHost().queueSound("select");
		nextButton.setEnabled(true);
		if (stageIndex <= 0) {
			prevButton.setEnabled(false);
		}
	}

	/**
	 * Paints page 1: a black background, the app name centred at a quarter height with an orange
	 * shadow, the mode name and its explanation around mid height, and the stage label at three
	 * quarters height minus 50. That is the row where onRefresh places prev and next.
	 */
	private final void drawTitle(CanvasPainter painter) {
		RhythmGame game = (RhythmGame)AppServices.getGameHost();
		int w = game.getDrawWidth();
		int h = game.getDrawHeight();
		painter.setSolidColor(RgbColor.BLACK);
		painter.fillRect(0, 0, w, h);
		painter.setFont(titlePaint);
		String title = AppServices.getPrimaryConfig().getString("app_name");
		int x = (w - painter.measureText(title)) / 2;
		RgbColor color = RgbColor.WHITE;
		painter.drawShadowedText(title, x, h / 4, color, new RgbColor(255,120,0),4);
		painter.setSolidColor(color);
		painter.setFont(subPaint);
		String modetitle = AppServices.getPrimaryConfig().getString(game.isFreeMode() ?
				"free_mode" : "game_mode");
		painter.drawTextCentered(modetitle, w / 2, h / 2 - 30);
		painter.setFont(smallPaint);
		String exp = AppServices.getPrimaryConfig().getString(game.isFreeMode() ?
				"exp_free_mode" : "exp_game_mode");
		painter.drawTextCentered(exp, w / 2, h / 2 + 10);
		painter.setSolidColor(color);
		painter.setFont(subPaint);
		painter.drawTextCentered(stageLabel, w / 2, h * 3 / 4 - 50);
	}

	/**
	 * Mirrors prevStage: callers check the upper bound, prev is re-enabled, and next is disabled
	 * at the last stage, e.g. index 4 when getMaxStage() is 5.
	 */
	private final void nextStage() {	//次のステージに
		stageIndex++;
		stageLabel = AppServices.getPrimaryConfig().getString("stage") + " " + (stageIndex + 1);
		AppServices.getGameHost().queueSound("select");
		prevButton.setEnabled(true);
		if ((AppServices.getGameHost().getMaxStage() - 1) <= stageIndex) {
			nextButton.setEnabled(false);
		}
	}
	/**
	 * Repeats the step for a held button. With frameCount reset to 0 on the tap, it fires at
	 * frameCount 5, 11, 17 and so on if frameCount rises by one per frame. Bounds are checked here
	 * before stepping.
	 */
	private final void handleStageKeys() {
		if (frameCount % 6 != 5) {
			return;
		}
		if (nextPressed && (stageIndex < (AppServices.getGameHost().getMaxStage() - 1))) {
			nextStage();	
		}
		if (prevPressed && (stageIndex > 0)) {
			prevStage();
		}
	}
	@Override
	public void destroy() {
		// splash and helpScene are only created in onCreate, so this expects onCreate to have run;
		// the BGM stops before the child scenes and the base scene are torn down.
		AppServices.getBgmPlayer().stop();
		splash.destroy();
		helpScene.destroy();
		super.destroy();
	}
	@Override
	public boolean onPointerDown(double screenX, double screenY, int pointerId) {
		if (page < 1) {	//スプラッシュ中はタップで終了
			setPendingPage(1);
			return true;	
		}
		// Branches are tried in order and only the first hit acts. Next and prev react only when
		// not already pressed; they step once at once and reset frameCount so that the hold repeat
		// counts from this tap.
		if (!nextButton.isPressed() && nextButton.contains(screenX,screenY)) {
			if (stageIndex < (AppServices.getGameHost().getMaxStage() - 1)) {
				nextStage();	
				frameCount = 0;
				nextPressed = true;
			}
		}
		else if (!prevButton.isPressed() && prevButton.contains(screenX,screenY)) {
			if (0 < stageIndex) {
				prevStage();	
				frameCount = 0;
				prevPressed = true;
			}
		}
		else if (startButton.contains(screenX,screenY)) {
			AppServices.getGameHost().setStage(stageIndex);	
			finishRequested = true;
		}
		else if (gameModeButton.contains(screenX,screenY)) {
			RhythmGame g = (RhythmGame)AppServices.getGameHost();
			// Tapping the mode already in effect does nothing. Otherwise the mode flips and the
			// enabled states swap, so only the other mode's button stays active.
			if (!g.isFreeMode()) {
				return true;
			}
			g.setFreeMode(false);
			gameModeButton.setEnabled(false);
			freeModeButton.setEnabled(true);
			g.queueSound("select");
		}
		else if (freeModeButton.contains(screenX,screenY)) {
			RhythmGame g = (RhythmGame)AppServices.getGameHost();
			if (g.isFreeMode()) {
				return true;
			}
			g.setFreeMode(true);
			gameModeButton.setEnabled(true);
			freeModeButton.setEnabled(false);
			g.queueSound("select");
		}
		else if (helpButton.contains(screenX,screenY)) {
			setPendingPage(2);
			game.queueSound("select");
		}
		else if (backButton.contains(screenX,screenY)) {
			setPendingPage(1);
			game.queueSound("select");
		}
		else {
			// Taps that hit none of the buttons above are passed on to the help scene.
			helpScene.onPointerDown(screenX, screenY, pointerId);
		}
		return true;
	}

	@Override
	public boolean onPointerUp(double screenX, double screenY, int pointerId) {
		nextPressed = false;
		prevPressed = false;
		return true;
	}

	@Override
	protected void onCreate() {
		RhythmGame game = (RhythmGame)AppServices.getGameHost();
		stageIndex = game.getStage();
		overlays = new TextSprite[20];
		startButton = new StageButton(AppServices.getPrimaryConfig().getString("start"));
		ScaledImage next = new ScaledImage(ResourceIds.next_normal);
		ScaledImage prev = new ScaledImage(ResourceIds.reset_normal);
		ScaledImage nextP = new ScaledImage(ResourceIds.next_pushed);
		ScaledImage prevP = new ScaledImage(ResourceIds.reset_pushed);
		nextButton = new StageButton(next);
		nextButton.setHoverImage(nextP);
		nextButton.setDisabledImage(nextP); 
		// next is enabled only below the last stage and prev only above stage 0, matching the
		// checks in nextStage and prevStage.
		nextButton.setEnabled(stageIndex < (game.getMaxStage() - 1));
		prevButton = new StageButton(prev);
		prevButton.setHoverImage(prevP);
		prevButton.setDisabledImage(prevP); 
		prevButton.setEnabled(stageIndex > 0);
		//ボタンの幅を統一
		TextWidget.unifyWidths(0, nextButton, prevButton);

		// The mode buttons reuse the next and reset images; the button of the current mode starts
		// disabled so only the other one can be tapped.
		freeModeButton = new StageButton(next);
		freeModeButton.setHoverImage(nextP);
		freeModeButton.setDisabledImage(nextP); 
		freeModeButton.setEnabled(!game.isFreeMode());
		gameModeButton = new StageButton(prev);
		gameModeButton.setHoverImage(prevP);
		gameModeButton.setDisabledImage(prevP); 
		gameModeButton.setEnabled(game.isFreeMode());
		//ボタンの幅を統一
		TextWidget.unifyWidths(0, gameModeButton, freeModeButton);

		ResourceTable config = AppServices.getSecondaryConfig();
		helpButton = new GameButton(config.getString("help"));
		backButton = new GameButton(config.getString("back"));
		addTouchable(startButton);
		addTouchable(nextButton);
		addTouchable(prevButton);
		addTouchable(gameModeButton);
		addTouchable(freeModeButton);
		addTouchable(helpButton);
		addTouchable(backButton);
		stageLabel = AppServices.getPrimaryConfig().getString("stage") + " " + (stageIndex + 1);
		splash = new SplashScene(); 
		helpScene = new MenuScene();
		setPage(0);
	}

	@Override
	protected void onDraw(CanvasPainter painter) {
		switch (page) {
		case 0:
			splash.draw(painter);
			break;
		case 1:
			drawTitle(painter);
			break;	
		case 2:
			helpScene.draw(painter);
			break;
		}
		for (int i = 0, len = overlays.length; i < len; i++){
			if (overlays[i] != null){
				overlays[i].draw(painter);
			}
		}
	}
	@Override
	protected void onUpdate() {
		switch (page){
		case 0:
			splash.update();
			if (splash.isFinished()) {
				setPage(1);
			}
			break;
		case 1:
			//押し続けている間のステージ送り
			handleStageKeys();
			break;
		case 2:
			helpScene.update();
			break;
		default:
			break;
		}
		for (int i = 0, len = overlays.length; i < len; i++){
			if (overlays[i] != null){
				overlays[i].update();
			}
		}
	}

	@Override
	protected void onSetPage(int newPage) {
		baseWidth = AppServices.getGameHost().getDrawWidth();
		baseHeight = AppServices.getGameHost().getDrawHeight();
		for (int i = 0, len = overlays.length; i < len; i++){
			overlays[i] = null;
		}
		startButton.setVisible(newPage == 1);
		nextButton.setVisible(newPage == 1);
		prevButton.setVisible(newPage == 1);
		gameModeButton.setVisible(newPage == 1);
		freeModeButton.setVisible(newPage == 1);
		helpButton.setVisible(newPage == 1);
		backButton.setVisible(newPage == 2);
		splash.setActive(newPage == 0);
		helpScene.setActive(newPage == 2);
		refresh();
		if (newPage == 1) {
			game.queueSound("opening");
		}
	}

	@Override
	protected void onRefresh() {
		// Measured only once. The sample " 00" keeps room for a two-digit stage number, and the
		// mode names are included because they sit between the same pair of side buttons.
		if (textWidth == 0) {
			CanvasPainter painter = AppServices.getPainter();
			painter.setFont(subPaint);
			String dummy = AppServices.getPrimaryConfig().getString("stage") + " 00";
			textWidth = painter.measureText(dummy);
			dummy = AppServices.getPrimaryConfig().getString("free_mode");
			textWidth = Math.max(textWidth,painter.measureText(dummy));
			dummy = AppServices.getPrimaryConfig().getString("game_mode");
			textWidth = Math.max(textWidth,painter.measureText(dummy));
		}
		// Each side button sits half the text width plus 30 from the centre. With a 480-wide view
		// and a textWidth of 100, the left buttons centre at x 160 and the right ones at x 320.
		gameModeButton.setCenter(baseWidth / 2 - textWidth / 2 - 30, baseHeight / 2 - 30);
		freeModeButton.setCenter(baseWidth / 2 + textWidth / 2 + 30, baseHeight / 2 - 30);
		nextButton.setCenter(baseWidth / 2 + textWidth / 2 + 30, baseHeight * 3 / 4 - 50);
		prevButton.setCenter(baseWidth / 2 - textWidth / 2 - 30, baseHeight * 3 / 4 - 50);
		startButton.setCenter(baseWidth / 2, baseHeight * 3 / 4 + 20);
		helpButton.setCenter(baseWidth / 2, baseHeight - 40);
		backButton.setCenter(baseWidth / 2, baseHeight - 40);
		helpScene.refresh();
	}
	@Override
	public void onResize(int w, int h) {
		super.onResize(w, h);
		// onResize can arrive before onCreate has built the splash, so the splash is null-checked.
		if (null != splash) {
			splash.onResize(w, h);
		}
	}
}

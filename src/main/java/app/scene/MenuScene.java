/*
 * Shows a help menu of seven link buttons plus a title, the app version and an error-report note.
 * The constructor's restart runs onCreate, which builds the buttons from the string table, gives
 * them one width and registers them as touchables; refresh then places them in two columns. A
 * press on a button does not act directly: it builds a callback that the game host runs through
 * its connection check, which opens a URL or reports an error. setActive replaces the base suspend
 * logic and shows buttons by active state and language, and onUpdate polls the error log to
 * highlight the report button.
 */
package app.scene;

import jp.ne.valrevex.util.andr_applet.BrowserLauncher;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.StringCallback;
import jp.ne.valrevex.util.andr_applet.ResourceTable;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.game.GameButton;
import jp.ne.valrevex.util.andr_applet.game.GameScene;

public class MenuScene extends BaseScene{
	private boolean initialized;
	/**
	 * The app id, with "_" and the series appended when the series is not 1; id "abc" with series
	 * 2 gives "abc_2". Used to build the translation URL.
	 */
	private String appKey;
	private GameButton materialListButton;
	private GameButton translationButton;
	private GameButton otherGamesButton;
	private GameButton faqButton;
	private GameButton privacyButton;
	private GameButton supportButton;
	private GameButton errorReportButton;
	private final RgbColor textColor = new RgbColor(230, 230, 230);

	public MenuScene(){
		restart();
	}

	/**
	 * Replaces the base refresh without calling it, so onRefresh and child refresh do not run
	 * here. Rows sit at y 110, 170 and 230, with the error report button alone in the left column
	 * at y 370. Needs onCreate to have built the buttons.
	 */
	@Override
	public void refresh(){
		int centerX = AppServices.getGameHost().getDrawWidth() / 2;
		int gap = 10;
		int y1 = 110;
		// One button's width serves for all because onCreate unified the widths.
		int buttonWidth = materialListButton.getWidth();
		// Two columns around the screen centre: the left column starts one button width plus a
		// gap left of centre, the right 20 px past its end. With screen width 480 and button width
		// 100 the columns are at x 130 and 250.
		int leftX = centerX - buttonWidth - gap;
		int rightX = leftX + buttonWidth + 20;
		materialListButton.setPosition(leftX, y1);
		faqButton.setPosition(rightX, y1);
		otherGamesButton.setPosition(leftX, 170);
		translationButton.setPosition(rightX, 170);
		privacyButton.setPosition(leftX, 230);
		supportButton.setPosition(rightX, 230);
		errorReportButton.setPosition(leftX, 370);
	}

	/**
	 * Replaces the base handler without calling it, so the base pointer fields and hit checks are
	 * not used. Buttons are tested in the order written and the first containing the point wins.
	 */
	@Override
	public boolean onPointerDown(double x, double y, int pointerId){
		GameScene gameScene = AppServices.getGameHost();

		StringCallback callback;
		if (materialListButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					BrowserLauncher.open(gameScene.getMaterialListUrl());
				}
			};
		} else if (translationButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					BrowserLauncher.open(gameScene.buildTranslationUrl(appKey));
				}
			};
		} else if (otherGamesButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					BrowserLauncher.open(gameScene.getGameListUrl());
				}
			};
		} else if (faqButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					BrowserLauncher.open(gameScene.getFaqUrl());
				}
			};
		} else if (privacyButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					BrowserLauncher.open(gameScene.getPrivacyPolicyUrl());
				}
			};
		} else if (supportButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					BrowserLauncher.open(gameScene.getSupportMeUrl());
				}
			};
		} else if (errorReportButton.contains(x, y)){
			callback = new StringCallback(){
				@Override
				public void accept(String s){
					gameScene.reportError();
				}
			};
		} else {
			// No button hit: the press is reported as unhandled.
			return false;
		}

		// The press counts as handled as soon as the check is started, whatever it later does.
		gameScene.checkConnection(callback);
		return true;
	}

	@Override
	protected void onCreate(){
		// Marks that the buttons exist; setActive shows the translation button only once this is
		// true.
		initialized = true;

		GameScene gameScene = AppServices.getGameHost();
		ResourceTable stringResolver = AppServices.getSecondaryConfig();
		TextStyle buttonStyle = new TextStyle(14);
		appKey = gameScene.getAppId();
		int series = gameScene.getSeries();
		// Only series other than 1 get a suffix.
		if (series != 1){
			appKey += "_" + series;
		}

		materialListButton = new GameButton(stringResolver.getString("material_list"), buttonStyle);
		translationButton = new GameButton(stringResolver.getString("translation_link_button"), buttonStyle);
		otherGamesButton = new GameButton(stringResolver.getString("other_games"), buttonStyle);
		faqButton = new GameButton(stringResolver.getString("faq"), buttonStyle);
		privacyButton = new GameButton(stringResolver.getString("privacy_policy"), buttonStyle);
		supportButton = new GameButton(stringResolver.getString("support_me"), buttonStyle);
		errorReportButton = new GameButton(stringResolver.getString("error_report"), buttonStyle);
		// Equal widths keep the two columns in refresh aligned whatever each label's length.
		TextWidget.unifyWidths(0, materialListButton, translationButton,
				otherGamesButton, faqButton, privacyButton, supportButton, errorReportButton);

		// Each button goes to the host and to touchables, so destroy removes all seven.
		addTouchable(materialListButton);
		addTouchable(translationButton);
		addTouchable(otherGamesButton);
		addTouchable(faqButton);
		addTouchable(privacyButton);
		addTouchable(supportButton);
		addTouchable(errorReportButton);
	}

	@Override
	protected void onDraw(CanvasPainter g){
		int screenWidth = AppServices.getGameHost().getDrawWidth();
		int screenHeight = AppServices.getGameHost().getDrawHeight();
		ResourceTable stringResolver = AppServices.getSecondaryConfig();

		g.setSolidColor(RgbColor.BLACK);
		// The fill runs one pixel past the width and height.
		g.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

		g.setFont(new TextStyle(TextStyle.STYLE_BOLD, 28));
		g.setSolidColor(textColor);
		g.drawTextCentered(stringResolver.getString("help"), screenWidth / 2, 40);

		g.setFont(new TextStyle(14));
		// The version line lines up with the left column of buttons.
		g.drawText(stringResolver.getString("version") + " " + AppServices.getGameHost().getVersionName(),
				materialListButton.getPosX(), 90);

		// Lines stack upward so the last ends just above the report button: with 3 lines they are
		// drawn at y 316, 334 and 352.
		String[] lines = stringResolver.getString("error_report_exp").split("\n");
		for (int i = 0; i < lines.length; i++){
			g.drawText(lines[i], errorReportButton.getPosX(), 370 - lines.length * 18 + i * 18);
		}
	}

	@Override
	protected void onUpdate(){
		// Polls on frames 0, 100, 200 and so on; since resume resets frameCount, the first update
		// after a resume also polls.
		if (errorReportButton.isEnabled() && frameCount % 100 == 0){
			errorReportButton.setHighlighted(AppServices.getGameHost().hasErrorLog());
		}
	}

	@Override
	public void setActive(boolean active){
		// When the language entry is "ja", the translation and support buttons stay hidden.
		boolean japaneseScript = AppServices.getSecondaryConfig().getString("lang").equals("ja");

		materialListButton.setVisible(active);
		translationButton.setVisible(active && initialized && !japaneseScript);
		otherGamesButton.setVisible(active);
		faqButton.setVisible(active);
		privacyButton.setVisible(active);
		supportButton.setVisible(active && !japaneseScript);
		errorReportButton.setVisible(active);
		if (active){
			errorReportButton.setHighlighted(AppServices.getGameHost().hasErrorLog());
		}
		// The base suspend logic is not called, so touchable visibility is not saved and restored;
		// each button's visibility follows from active, initialized and language alone.
		this.active = active;
	}
}

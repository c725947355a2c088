/*
 * A text or image button that can paint a rounded vertical gradient behind its content, darkened
 * while it is pressed or disabled. drawContent paints that gradient first when highlighted is set
 * and then lets TextWidget draw the label, so the label stays on top. The text constructors turn
 * the highlight on, while the image constructor leaves it off.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.GradientShader;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.TextWidget;

public class HighlightButton extends TextWidget {

	public final static TextStyle DEFAULT_STYLE = new TextStyle(
			TextStyle.FAMILY_SERIF, TextStyle.STYLE_BOLD, 18);
	public final static RgbColor GRAY = new RgbColor(140, 140, 140);

	protected boolean highlighted;
	protected RgbColor highlightTopColor;
	protected RgbColor highlightBottomColor;

	/**
	 * 通常のﾎﾞﾀﾝ
	 *
	 * @param label
	 * @param x
	 * @param y
	 */
	public HighlightButton(String label, int x, int y) {
		// Uses the shared serif bold 18 style.
		this(label, x, y, DEFAULT_STYLE);
	}


	/**
	 * Fills a rounded rectangle with a vertical gradient from highlightTopColor to
	 * highlightBottomColor, padded on every side.
	 */
	protected void drawHighlight(CanvasPainter painter) {

		// Copies are taken into local variables so that darkening never changes the stored colors.
		RgbColor topColor = highlightTopColor;
		RgbColor bottomColor = highlightBottomColor;
		// 押下中または無効時は暗くする
		if (pressed || !enabled) {
			topColor = topColor.darker();
			bottomColor = bottomColor.darker();
		}
        // The gradient spans from the top to the bottom of the padded box, so its end colors land
        // on the box's edges.
        painter.setShader(new GradientShader(posX, posY - paddingY, topColor,
                                             posX, posY + contentHeight + paddingY, bottomColor));
        // With padding 18 and 8 and content of 60 by 20, this fills a 96 by 36 box starting at
        // posX - 18, posY - 8, with corner radius 6.
        painter.fillRoundRect(posX - paddingX, posY - paddingY, contentWidth + 2 * paddingX,
                              contentHeight + 2 * paddingY, 6, 6);
        // Clearing the shader keeps later drawing with this painter from picking up the gradient.
        painter.setShader(null);
	}

	@Override
	protected void drawContent(CanvasPainter painter) {
		// ﾊｲﾗｲﾄの描画
		if (highlighted) {
			drawHighlight(painter);
		}
		super.drawContent(painter);
	}

	/**
	 * @param label
	 * @param x
	 * @param y
	 * @param style
	 */
	public HighlightButton(String label, int x, int y, TextStyle style) {
		super(label, x, y, true, style);
		setPadding(18, 8);
		setTextColor(RgbColor.BLACK);
		setBorderEnabled(true);
		setBorderColor(GRAY);
		// Only this constructor turns the highlight on.
		highlighted = true;
		highlightTopColor = new RgbColor(255, 240, 240);
		highlightBottomColor = new RgbColor(180, 180, 180);
	}

	/**
	 * @param image
	 * @param x
	 * @param y
	 */
	public HighlightButton(ScaledImage image, int x, int y) {
		// The image sits without padding, and highlighted keeps its default of false, so no
		// gradient appears unless a subclass sets it.
		super(image, x, y, true);
		setPadding(0, 0);
		setBorderColor(GRAY);
		highlightTopColor = new RgbColor(255, 240, 240);
		highlightBottomColor = new RgbColor(180, 180, 180);
	}

}

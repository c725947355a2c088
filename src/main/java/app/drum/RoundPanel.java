/*
 * Draws a text widget on a rounded, padded panel filled with a vertical gradient from the given
 * colour at the top to light grey at the bottom, then draws the black bold text over it.
 */
package app.drum;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.GradientShader;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.TextWidget;

class RoundPanel extends TextWidget {
	private RgbColor target;
	public static final TextStyle ROUND_STYLE = new TextStyle(TextStyle.STYLE_BOLD,20);

	public RoundPanel(String text,RgbColor targetColor) {
		super(text,0,0,true,ROUND_STYLE);
		target = targetColor;
		setPadding(20,30);
		setTextColor(RgbColor.BLACK);
		setPressOffsetEnabled(true);
	}

	@Override
	public void drawContent(CanvasPainter painter) {
		painter.setShader(new GradientShader(posX, posY - paddingY, target, 
				posX, posY + contentHeight + paddingY, new RgbColor(200,200,200)));
		painter.fillRoundRect(posX - paddingX, posY - paddingY, contentWidth + paddingX * 2, contentHeight + paddingY * 2,6,6);
		// The shader is cleared so that later fills by the same painter use solid colours again.
		painter.setShader(null);
		super.drawContent(painter);
	}
	
}

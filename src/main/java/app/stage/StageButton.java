/*
 * Defines a selection-screen button that shows either padded white text with a border, orange when
 * selected, or an image. When a disabled-state image is set and the button is disabled, that image
 * replaces the normal drawing.
 */
package app.stage;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.TextWidget;

class StageButton extends TextWidget {
	private boolean textVisible;	//文字ボタンのときだけ枠線を描く
	private ScaledImage image2;	//無効時に表示する画像
	
	StageButton(String text) {
		super(text,0,0,true,new TextStyle(16));
		setPadding(20,10);
		setTextColor(RgbColor.WHITE);
		setBorderEnabled(true);
		textVisible = true;
	}

	@Override
	protected void drawContent(CanvasPainter painter) {
		if ((image2 != null) && !isEnabled()) {	//無効時だけ
			//画像を表示
			painter.drawImage(image2, posX, posY);
		}
		else {
			//文字を表示
			super.drawContent(painter);
			if (textVisible) {
				painter.setSolidColor(selected ? RgbColor.ORANGE : getTextColor());
				drawBorder(painter);
			}
		}
	}

	/**
	 * Image buttons leave textVisible false, so drawContent draws no border for them.
	 */
	StageButton(ScaledImage img) {
		super(img,0,0,true);
		setPadding(10,10);
		setBorderEnabled(false);
	}

}

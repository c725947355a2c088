/*
 * Sets up a TextWidget as a game button with TextStyle(18) text, 16 by 8 padding and a press
 * offset. Its text is white, or dark gray when disabled. It has a border whose color
 * setHighlighted switches between orange and HighlightButton.GRAY.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.TextWidget;

/**
 * ゲーム内UIのボタン。余白・文字色・枠の設定をまとめたもの。
 */
public class GameButton extends TextWidget {

    /**
     * Shared by every button built with the one-argument constructor.
     */
    private static final TextStyle BUTTON_FONT =
            new TextStyle(18);

    public GameButton(String caption) {
        this(caption, BUTTON_FONT);
    }

    public GameButton(String caption, TextStyle style) {
        super(caption, -100, -100, true, style);
        setPadding(16, 8);
        setPressOffsetEnabled(true);
        setTextColor(RgbColor.WHITE);
        setDisabledTextColor(RgbColor.DARK_GRAY);
        setBorderEnabled(true);
    }

    /**
     * A highlighted button gets an orange border; otherwise the gray one TextWidget starts with
     * (HighlightButton.GRAY).
     */
    public void setHighlighted(boolean highlighted) {
        setBorderColor(highlighted ? RgbColor.ORANGE : HighlightButton.GRAY);
    }
}

package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.TextWidget;

/**
 * ゲーム内UIのボタン。余白・文字色・枠の設定をまとめたもの。
 */
public class GameButton extends TextWidget {

    private static final TextStyle DEFAULT_FONT2 =
            new TextStyle(18);

    public GameButton(String caption) {
        this(caption, DEFAULT_FONT2);
    }

    public GameButton(String caption, TextStyle fs) {
        // Starts at -100,-100, off screen until placed.
        super(caption, -100, -100, true, fs);
        // Horizontal padding 16 and vertical padding 8, with a pressed offset and a border for
        // visible press feedback.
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

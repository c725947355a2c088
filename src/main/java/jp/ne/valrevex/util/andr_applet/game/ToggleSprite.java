package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.BitmapFilters;
import jp.ne.valrevex.util.andr_applet.ColorScaleFilter;
import jp.ne.valrevex.util.andr_applet.ScaledImage;

public class ToggleSprite extends HighlightButton {

    private ScaledImage onImage;
    private ScaledImage offImage;

    /** 明示的に「ON」状態の画像に戻す。 */
    public void showOnImage() {
        image = onImage;
    }

    @Override
    public void fireClick(){
        // The image is chosen from the pause state before requestPauseToggle and super.fireClick
        // run, so it reflects the state at the time of the click.
        image = AppServices.getGameHost().isPaused() ? onImage : offImage;
        AppServices.getGameHost().requestPauseToggle();
        super.fireClick();
    }

    /**
     * コンストラクタ。
     * hoverImage は onImage に ColorScaleFilter をかけて生成する。
     * @param onImage 一時停止中に表示する画像
     * @param offImage それ以外のときに表示する画像
     */
    public ToggleSprite(ScaledImage onImage, ScaledImage offImage) {
        super(onImage, 0, 0);
        // The hover image is always derived from onImage, even while offImage is shown.
        setHoverImage(BitmapFilters.applyFilter(onImage, new ColorScaleFilter()));
        setPadding(5, 5);

        this.onImage = onImage;
        this.offImage = offImage;
    }
}

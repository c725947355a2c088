/*
 * Draws the how-to-play screen: two character images with colored captions, explanation lines led
 * by each character's name, and a start button. onCreate loads the images and registers the button
 * with the game host, and onDraw lays everything out from the host's draw size. A press inside the
 * button calls destroy.
 */
package app.stage;

import app.drum.RhythmGame;
import app.drum.ResourceIds;
import app.scene.BaseScene;

import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.TextStyle;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.ResourceTable;

/** 遊び方画面 */
public class HowToScene extends BaseScene {

    private StageButton _startButton;
    private ScaledImage _angelImage, _grasanImage;

    public HowToScene() {
        restart();
    }

    @Override
    protected void onCreate() {
        //元画像
        _angelImage = new ScaledImage(ResourceIds.angelImage);
        _grasanImage = new ScaledImage(ResourceIds.grasanImage);
        final ResourceTable c = AppServices.getPrimaryConfig();

        _startButton = new StageButton(c.getString("start"));
        _startButton.setPosition(770, 450);
        AppServices.getGameHost().addObject(_startButton);
    }

    @Override
    protected void onUpdate() {
    }

    @Override
    public boolean onPointerUp(final double x, final double y, final int point) {
        return true;
    }

    @Override
    public boolean onPointerDown(final double x, final double y, final int point) {
        // Only a press inside the button ends the screen, yet every press returns true and so
        // counts as handled.
        if (_startButton.contains(x, y)) {
            destroy();
        }
        return true;

    }

    @Override
    public void destroy() {
        // Unregisters the button added in onCreate before the base class tears the scene down.
        AppServices.getGameHost().removeObject(_startButton);
        super.destroy();
    }

    @Override
    protected void onDraw(final CanvasPainter cgc) {
        final RhythmGame game = (RhythmGame) AppServices.getGameHost();
        final int w = game.getDrawWidth();
        final int h = game.getDrawHeight();
        final ResourceTable conf = AppServices.getPrimaryConfig();

        //背景
        cgc.setSolidColor(RgbColor.BLACK);
        cgc.fillRect(0, 0, w, h);

        cgc.setSolidColor(RgbColor.WHITE);
        final TextStyle fontB32 = new TextStyle(TextStyle.STYLE_BOLD, 32);
        cgc.setFont(fontB32);
        final String title = conf.getString("howto");
        cgc.drawTextCentered(title, w / 2, 40);

        final String angel = conf.getString("angel");
        final String grasan = conf.getString("grasan");
        final int yyPlus = 120;
        final int yyPlus2 = 140;
        final int betweenX = 40;
        final int iW = _angelImage.getWidth();
        final int iH = _angelImage.getHeight();
        // Both images end at y = iH + 120: the angel image starts at 120 and the grasan image one
        // own height above that line; they sit 40 either side of center, with the grasan image
        // placed by the angel's width.
        cgc.drawImage(_grasanImage, w / 2 - iW - betweenX, iH + yyPlus - _grasanImage.getHeight());
        cgc.drawImage(_angelImage, w / 2 + betweenX, yyPlus);
        final TextStyle fontB16 = new TextStyle(16);
        cgc.setFont(fontB16);
        final RgbColor angelColor = new RgbColor(0xFF, 120, 0); //濃い橙
        final RgbColor grasanColor = new RgbColor(0, 200, 0); //濃い緑

        cgc.setSolidColor(grasanColor);
        // Captions are centered 20 below the image bottoms, over the middle of each image slot.
        cgc.drawTextCentered(grasan, w / 2 - iW / 2 - betweenX, iH + yyPlus2);
        cgc.setSolidColor(angelColor);
        cgc.drawTextCentered(angel, w / 2 + iW / 2 + betweenX, iH + yyPlus2);

        int yy = iH + 220;
        final String exp1 = conf.getString("exp1");
        final String exp2 = conf.getString("exp2");
        final String exp3 = conf.getString("exp3");
        final TextStyle fontN = new TextStyle(18);
        final TextStyle fontB = new TextStyle(TextStyle.STYLE_BOLD, 18);
        cgc.setFont(fontN);
        // Rows are centered on the widest one in the normal size-18 font; with w = 800 and max =
        // 400, each row starts at x = 200.
        int max = cgc.maxTextWidth(new String[]{angel + exp1, grasan + exp2, exp3});

        //文字間調整
        int space = 8;
        int aW = cgc.measureText(angel);
        int gW = cgc.measureText(grasan);
        cgc.setSolidColor(RgbColor.WHITE);
        // Leaves room for the name, measured in the normal font, plus 8, since the name is drawn
        // afterwards at the block's left edge.
        cgc.drawText(exp1, w / 2 - max / 2 + aW + space, yy);
        yy += 40;
        cgc.drawText(exp2, w / 2 - max / 2 + gW + space, yy);
        yy += 40;
        //フリーモード
        if (!game.isFreeMode()) {
            cgc.drawText(exp3, w / 2 - max / 2, yy);
        }

        //再表示
        yy = iH + 220;
        cgc.setFont(fontB);
        cgc.setSolidColor(angelColor);
        cgc.drawText(angel, w / 2 - max / 2, yy);
        cgc.setSolidColor(grasanColor);
        yy += 40;
        cgc.drawText(grasan, w / 2 - max / 2, yy);
    }
}

/*
 * Shows a centred text sprite on black, timed by frameCount. On frame 50 it switches to the base
 * draw size and builds the sprite with its colour parameters; on a later fixed frame it gives the
 * sprite a black target colour, and from frame 350 on it destroys itself so the stack can remove
 * it.
 */
package app.scene;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.TextStyle;

public class SplashScene extends BaseScene{
	private TextSprite splash;
	//---------------------------------------------------------------------
	public SplashScene(){ restart();}
	//---------------------------------------------------------------------
	@Override
	protected void onDraw( CanvasPainter i_g){
		//back
		//黒
		i_g.setSolidColor( RgbColor.BLACK);
		// Before frame 50 the sprite is null and only the black fill is drawn.
		i_g.fillRect( 0, 0, baseWidth + 1, baseHeight + 1);
		//文字
		if ( splash != null) splash.draw( i_g);
	}
	@Override
	protected void onUpdate(){
		if ( frameCount == 50){
			// Uses the base draw size here whatever useBaseSize holds.
			baseWidth = game.getBaseDrawWidth();
			baseHeight = game.getBaseDrawHeight();
			splash = new TextSprite( new TextStyle( TextStyle.STYLE_BOLD, 28), "Sample Studio presents", true, baseWidth / 2, baseHeight / 2);
			splash.setColorParams(0, 0, 0, 255, 255, 255, 8, 8, 8);
		}
		if ( frameCount == 300 - NumberUtil.toInt( 31.0)){
			// The sprite exists by now because it was built on frame 50.
			splash.setTargetColor(0, 0, 0);
		}
		if ( splash != null) splash.update();
		if ( 350 <= frameCount){
			// destroy sets finished; it runs again on each later update until the stack removes
			// the scene.
			destroy();
		}
	}
	@Override
	public void onResize( int w, int h){
		super.onResize( w, h);
		if ( splash != null){
			// super set the size by useBaseSize; once the sprite exists this switches to the
			// current draw size and recentres it, e.g. width 800 puts it at x 400.
			baseWidth = game.getDrawWidth();
			baseHeight = game.getDrawHeight();
			splash.setPosition( baseWidth / 2, baseHeight / 2);
		}
	}
	//---------------------------------------------------------------------
}

/*
 * Builds a linear gradient between two points and colors, clamping so that points past either end
 * take that end's color, for use with CanvasPainter.setShader.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientShader implements ShaderProvider {
	private Shader shader;

	@Override
	public Shader getShader() {
		return shader;
	}
	public GradientShader(float startX, float startY, RgbColor startColor, float endX,
	    float endY, RgbColor endColor) {
		shader=new LinearGradient(startX,startY,endX,endY,startColor.getArgb(),endColor.getArgb(),Shader.TileMode.CLAMP);
	}
}

/*
 * Builds one Android RadialGradient when constructed and hands it out through getShader, turning
 * RgbColor objects into ARGB ints and an int mode into a Shader.TileMode.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.RadialGradient;
import android.graphics.Shader;

public class RadialGradientShader implements ShaderProvider {

	private Shader shader;

	public static int CLAMP_MODE = 0;
	public static int MIRROR_MODE = 1;

	public static int REPEAT_MODE = 2;

	public RadialGradientShader(float centerX, float centerY, float radius,
								float[] positions, RgbColor[] colors) {
		// Defaults to clamping, so the edge colors extend past the radius.
		this(centerX, centerY, radius, positions, colors, CLAMP_MODE);
	}

	public RadialGradientShader(float centerX, float centerY, float radius,
								float[] positions, RgbColor[] colors, int mode) {
		// Colors are converted to ARGB in the same order, so colors[i] lines up with positions[i]
		// when positions is given.
		int numColors = colors.length;
		int[] argb = new int[numColors];
		for (int i = 0; i < numColors; i++) {
			argb[i] = colors[i].getArgb();
		}
		shader = new RadialGradient(centerX, centerY, radius, argb, positions,
		                            toTileMode(mode));
	}

	/**
	 * Only 1 and 2 select MIRROR and REPEAT; any other value, such as 0 or 5, falls back to CLAMP.
	 */
	private Shader.TileMode toTileMode(int mode) {

		Shader.TileMode tileMode = Shader.TileMode.CLAMP;
		if (mode == MIRROR_MODE) {
			tileMode = Shader.TileMode.MIRROR;
		} else if (mode == REPEAT_MODE) {
			tileMode = Shader.TileMode.REPEAT;
		}
		return tileMode;
	}

	@Override
	public Shader getShader() {
		return shader;
	}

}

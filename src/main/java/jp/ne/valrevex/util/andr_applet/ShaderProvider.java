package jp.ne.valrevex.util.andr_applet;

import android.graphics.Shader;

/**
 * Supplies a Shader to CanvasPainter.setShader.
 */
public interface ShaderProvider {
    Shader getShader();
}

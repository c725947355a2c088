package jp.ne.valrevex.util.andr_applet;

import android.graphics.Shader;

/**
 * Supplies a Shader to SKMGraphics.setShader.
 */
public interface ShaderProvider {
    Shader getShader();
}

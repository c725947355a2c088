/*
 * Wraps an Android Canvas and a single shared Paint behind drawing calls for text, images and
 * shapes. Every method draws with that same Paint, so the style, color, alpha and shader set by
 * one call carry into the next. The shape methods switch to FILL or STROKE and then leave the
 * style at FILL_AND_STROKE. Transforms are saved and restored through a list used as a stack, and
 * the drawing target is supplied with setCanvas.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CanvasPainter {
	private Canvas canvas;
	private Paint paint;
	/**
	 * Copies of the canvas matrix, pushed by saveTransform and popped by restoreTransform in
	 * last-in, first-out order.
	 */
	private List matrixStack;
	private List stateStack;

	/**
	 * Turns a center point into the baseline-left origin that drawText needs. With width 40, top
	 * -20, bottom 6 and descent 5 at (100, 50): fontSize is 26, rx is 80, and ry is 50 + 13 - 5 =
	 * 58.
	 */
	public static final PointF computeTextOrigin(Paint paint,
			String s, int x, int y) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		int fontSize = (int) (fontMetrics.bottom - fontMetrics.top);
		float textWidth = paint.measureText(s);

		float rx = x - (textWidth / 2f);
		float ry = y + (fontSize >> 1) - fontMetrics.descent;

		return new PointF(rx, ry);
	}

	public void setShader(ShaderProvider provider) {
		// Paint applies its color's alpha to shader output, so opaque black lets the shader draw
		// at full opacity; a null provider removes the shader.
		paint.setColor(Color.BLACK);
		paint.setShader(provider == null ? null : provider.getShader());
	}
    public void setPaint(Paint pa){
    	paint=pa;
    }

	public int measureText(String text) {
		return (int) paint.measureText(text);
	}

	public void translate(double x, double y) {
		canvas.translate((float) x, (float) y);
	}

	public void drawImageCentered(ScaledImage image, int x, int y,
			boolean flipH, boolean flipV) {
		drawFlippedImage(image, x - (image.getWidth() >> 1), y
				- (image.getHeight() >> 1), flipH, flipV);
	}

	public void drawOutlinedText(String text, int x, int y,
			RgbColor textColor, RgbColor outlineColor) {
		drawOutlinedTextWithWidth(text, x, y, textColor, outlineColor, 2);
	}

	public void drawOutlinedTextWithWidth(String text, int x, int y,
			RgbColor textColor, RgbColor outlineColor, int thickness) {
		// Strokes the outline first and fills the glyphs over it, so only the outer half of the
		// stroke stays visible; the stroke width is restored, but the paint keeps textColor
		// afterwards.
		paint.setColor(outlineColor.getArgb());
		float oldStrokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(thickness);
		paint.setStyle(Paint.Style.STROKE);
		drawTextCentered(text, x, y);
		paint.setColor(textColor.getArgb());
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(oldStrokeWidth);
		drawTextCentered(text, x, y);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void drawTextCentered(String s, int x, int y) {
		PointF p = computeTextOrigin(paint, s, x, y);
		canvas.drawText(s, p.x, p.y, paint);
	}

	public void drawImage(ScaledImage image, int x, int y) {
		// A fully transparent image is skipped; otherwise its alpha is applied to the paint and
		// reset to 255 after drawing.
		int alpha = image.getAlpha();
		if(alpha==0){
			return;
		}
		Bitmap bitmap = image.getBitmap();
		paint.setAlpha(alpha);

		// The whole bitmap is stretched into the display size, which setSize may have fixed
		// independently of the bitmap's pixel size.
		Rect srcRect = new Rect(0, 0, image.getBitmapWidth(), image
				.getBitmapHeight());
		Rect dstRect = new Rect(x, y, image.getWidth() + x, image.getHeight()+ y);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		if(alpha!=255){
			paint.setAlpha(255);
		}
	}

	public void drawFlippedImage(ScaledImage image, int x, int y,
			boolean flipH, boolean flipV) {
		if(image.getAlpha()==0){
			return;
		}
		Matrix oldM = canvas.getMatrix();
		Matrix m = new Matrix(oldM);
		Matrix inv = new Matrix();
		m.invert(inv);
		float sx = 1;
		float sy = 1;
		if (flipH)
			sx = -1;
		if (flipV)
			sy = -1;
		// Scaling by -1 about the image's center mirrors it in place, so it still covers the same
		// rectangle.
		m.preScale(sx, sy, x + (image.getWidth() >> 1), y
				+ (image.getHeight() >> 1));
		canvas.setMatrix(m);

		drawImage(image, x, y);
		canvas.setMatrix(inv);
		// Putting back the matrix read at the start undoes the flip for later drawing.
		canvas.setMatrix(oldM);
	}

	public void strokeOval(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawOval(new RectF(x, y, x + width, y + height), paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	public void strokePolygon(int[] xs, int[] ys) {
		paint.setStyle(Paint.Style.STROKE);
		Path p = new Path();
		// Expects xs to be non-empty and ys to be at least as long as xs; close() joins the last
		// point back to the first.
		p.moveTo(xs[0], ys[0]);
		for (int i = 1; i < xs.length; i++) {
			p.lineTo(xs[i], ys[i]);
		}
		p.close();

		canvas.drawPath(p, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void drawStrokedText(String text, int x, int y,
			RgbColor textColor, RgbColor outlineColor) {
		drawStrokedTextWithWidth(text, x, y, textColor, outlineColor, 2);
	}

	public void drawStrokedTextWithWidth(String text, int x, int y,
			RgbColor textColor, RgbColor outlineColor, int thickness) {
		paint.setColor(outlineColor.getArgb());
		float oldStrokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(thickness);
		paint.setStyle(Paint.Style.STROKE);
		// Unlike the outlined variant, x and y here are the baseline-left origin rather than a
		// center.
		canvas.drawText(text, x, y, paint);
		paint.setColor(textColor.getArgb());
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(oldStrokeWidth);
		canvas.drawText(text, x, y, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void drawShadowedText(String text, int x, int y,
			RgbColor textColor, RgbColor shadowColor, int shadowOffset) {
		// The shadow is offset down and right by shadowOffset on both axes and drawn first so the
		// text covers it; the paint is left at textColor.
		paint.setColor(shadowColor.getArgb());
		canvas.drawText(text, x + shadowOffset, y + shadowOffset, paint);
		paint.setColor(textColor.getArgb());
		canvas.drawText(text, x, y, paint);
	}

	public void drawText(String text, int x, int y) {
		canvas.drawText(text, x, y, paint);
	}

	public void fillOval(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawOval(new RectF(x, y, x + width, y + height), paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void fillPolygon(int[] xs, int[] ys) {
		paint.setStyle(Paint.Style.FILL);
		Path p = new Path();
		p.moveTo(xs[0], ys[0]);
		for (int i = 1; i < xs.length; i++) {
			p.lineTo(xs[i], ys[i]);
		}

		canvas.drawPath(p, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth,
				arcHeight, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public int maxTextWidth(String ... texts) {
		float result = 0;
		for (int i = texts.length - 1; i >= 0; i--) {
			float tw = paint.measureText(texts[i]);
			if (result < tw) {
				result = tw;
			}
		}
		return (int) result;
	}

	public Paint getPaint() {
		return paint;
	}

	public void restoreTransform() {
		// Pairs with saveTransform; popping an empty stack only logs a message and leaves the
		// matrix unchanged.
		if (matrixStack.size() > 0) {
			canvas.setMatrix((Matrix) matrixStack.remove(matrixStack.size() - 1));
		} else {
			Log.d("valrevex", "transform array is empty");
		}

	}

	public void rotate(double angle, double px, double py) {
		canvas.rotate((float) Math.toDegrees(angle), (float) px, (float) py);
	}

	public void saveTransform() {
		// Canvas.getMatrix returns a copy, so transforms applied after this call do not alter the
		// saved entry.
		matrixStack.add(canvas.getMatrix());
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setSolidColor(RgbColor color) {
		// Clears any shader first, since a set shader would otherwise paint in place of this
		// color.
		paint.setShader(null);
		paint.setColor(color.getArgb());
	}

	public void setFont(TextStyle font) {
		font.getFont().apply(paint);
	}

	public CanvasPainter(Object d){
    	// Starts with a Canvas that has no bitmap, so setCanvas must supply the real target before
    	// anything is drawn.
    	setCanvas(new Canvas());
    	setPaint(new Paint());
    	matrixStack=new ArrayList();
    	stateStack=new ArrayList();
	}
}

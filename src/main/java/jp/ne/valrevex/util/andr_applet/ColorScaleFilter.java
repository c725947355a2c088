/*
 * Returns a copy of a bitmap with each pixel's red, green and blue channels multiplied by fixed
 * factors, keeping alpha. The constructor raises scales below zero to zero, and each scaled
 * channel is truncated and capped at 255. The no-argument form scales every channel by 0.7, which
 * darkens the image.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorScaleFilter
implements BitmapFilter {
  private final double greenScale;

  private final double blueScale;

  private final double redScale;

  public ColorScaleFilter() {
    this(0.7);
  }

  public ColorScaleFilter(double rscl, double gscl, double bscl) {
    if (gscl < 0.0){
      gscl = 0.0;
    }
    if (bscl < 0.0) {
      bscl = 0.0;
    }
    if (rscl < 0.0) {
      rscl = 0.0;
    }
    this.redScale = rscl;
    this.greenScale = gscl;
    this.blueScale = bscl;
  }

  public ColorScaleFilter(double scl) {
    this(scl, scl, scl);
  }

  @Override
  public Bitmap filter(Bitmap source) {
    int w = source.getWidth();
    int h = source.getHeight();
    int[] pix = new int[w * h];
    source.getPixels(pix, 0, w, 0, 0, w, h);
    int i =  w * h - 1;
    while (0 <= i) {
      int pixel = pix[i];
      int alpha = Color.alpha(pixel);
      int red = Color.red(pixel);
      int green = Color.green(pixel);
      int blue = Color.blue(pixel);
      // For example, a red of 200 becomes 140 at scale 0.7, and 300 at scale 1.5 before the cap
      // below turns it into 255.
      red = (int)(this.redScale * red);
      green = (int)(this.greenScale * green);
      blue = (int)(this.blueScale * blue);
      if (255 < red) {
        red = 255;
      }
      if (255 < green) {
        green = 255;
      }
      if (255 < blue) {
        blue = 255;
      }
      pix[i] = Color.argb(alpha, red, green, blue);
      i--;
    }
    Bitmap dstImg = source.copy(Bitmap.Config.ARGB_8888, true);
    dstImg.setPixels(pix, 0, w, 0, 0, w, h);
    return dstImg;
  }
}

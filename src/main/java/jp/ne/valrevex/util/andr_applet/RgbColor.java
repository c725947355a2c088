/*
 * Immutable color kept as one packed ARGB int built by Android's Color class. The getters unpack
 * single channels, equality compares channels, and darker derives a dimmer copy. Each channel
 * fills 8 bits of the int, so values are meant to be 0 to 255.
 */
package jp.ne.valrevex.util.andr_applet;

public class RgbColor {
	private final int argb;

	/**
	 * Three-channel colors are fully opaque, with alpha 255.
	 */
	public RgbColor(int red, int green, int blue) {
	    this.argb = android.graphics.Color.argb(255, red, green, blue);
	}

	public RgbColor(int red, int green, int blue, int alpha) {
	    this.argb = android.graphics.Color.argb(alpha, red, green, blue);
	}

	/**
	 * Comparing all four channels gives the same answer as comparing the packed ints, so equal
	 * colors also share a hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
	    if(this == obj) return true;
	    if(!(obj instanceof RgbColor)) return false;
	    RgbColor other = (RgbColor)obj;
	    if(android.graphics.Color.red(this.argb) != android.graphics.Color.red(other.argb) ||
	    		android.graphics.Color.green(this.argb) != android.graphics.Color.green(other.argb) ||
	    		android.graphics.Color.blue(this.argb) != android.graphics.Color.blue(other.argb) ||
	    		android.graphics.Color.alpha(this.argb) != android.graphics.Color.alpha(other.argb)) {
	        return false;
	    }
	    return true;
	}

	@Override
	public int hashCode() {
	    return argb;
	}

	public static RgbColor WHITE = new RgbColor(255, 255, 255);

	public static RgbColor BLACK = new RgbColor(0, 0, 0);

	public static RgbColor GRAY = new RgbColor(128, 128, 128);

	public static RgbColor LIGHT_GRAY = new RgbColor(192, 192, 192);

	public static RgbColor DARK_GRAY = new RgbColor(64, 64, 64);

	public static RgbColor RED = new RgbColor(255, 0, 0);

	public static RgbColor YELLOW = new RgbColor(255, 255, 0);

	public static RgbColor GREEN = new RgbColor(0, 255, 0);

	public static RgbColor BLUE = new RgbColor(0, 0, 255);
	
	public static RgbColor ORANGE = new RgbColor(255, 200, 0);
	
	public static RgbColor PINK = new RgbColor(255, 175, 175);
	
	public static RgbColor CYAN = new RgbColor(0, 255, 255);

    /**
     * Scales red, green and blue by 0.7 with truncation and keeps alpha. Example: 255, 128, 0
     * become 178, 89, 0.
     */
    public RgbColor darker () {
        final double FACTOR = 0.7;
        int alpha = getAlpha();
        return new RgbColor(Math.max((int)(getRed()*FACTOR), 0),
                                     Math.max((int)(getGreen()*FACTOR), 0),
                                     Math.max((int)(getBlue()*FACTOR), 0), alpha);
    }
    
    public int getAlpha() {
        return android.graphics.Color.alpha(argb);
    }


    public int getBlue() {
        return android.graphics.Color.blue(argb);
    }

    public int getArgb() {
  	  return argb;
    }
    
    public int getGreen() {
        return android.graphics.Color.green(argb);
    }
    
    public int getRed() {
        return android.graphics.Color.red(argb);
    }
}

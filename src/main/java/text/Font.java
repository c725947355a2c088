/*
 * Holds a typeface, style and size and applies them to a Paint: apply sets the text size and a
 * typeface derived from the stored one with the stored style, created anew on each call.
 */
package text;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

    private Typeface typeface;
    private int size, style;

    public Font(final Typeface typeface, final int style, final int size) {
        this.typeface = typeface;
        this.style = style;
        this.size = size;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public void apply(final Paint p) {
        p.setTextSize(size);
        p.setTypeface(Typeface.create(typeface, style));
    }
}

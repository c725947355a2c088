/*
 * Holds one Font built from a typeface, a Typeface style constant and a size, with serif and
 * normal style as the defaults when they are omitted. Equality and hashing depend only on those
 * three values, so equal styles can serve as the same key in hash-based collections.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Typeface;

import java.util.Objects;

import text.Font;

public class TextStyle {
    private Font font;
    /**
     * Family codes accepted by the three-argument constructor and mapped to Typeface constants by
     * toTypeface.
     */
    public static int FAMILY_SERIF = 0;
    public static int FAMILY_SANS_SERIF = 1;
    public static int FAMILY_MONOSPACE = 2;

    //Typeface
    public static int STYLE_PLAIN = Typeface.NORMAL;
    public static int STYLE_BOLD = Typeface.BOLD;

    /**
     * Compares only typeface, style and size; hashCode below uses the same three.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TextStyle)) {
            return false;
        } else {
            TextStyle ts = (TextStyle) obj;
            if (!font.getTypeface().equals(ts.font.getTypeface())) {
                return false;
            } else if (font.getStyle() != ts.font.getStyle()) {
                return false;
            } else if (font.getSize() != ts.font.getSize()) {
                return false;
            } else {
                return true;
            }

        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(font.getTypeface(), font.getStyle(), font.getSize());
    }

    public TextStyle(int size) {
        font = new Font(
                Typeface.SERIF
                , Typeface.NORMAL
                , size
        );
    }

    /**
     * Any code other than the three family constants gives null, which is passed unchanged to the
     * Font.
     */
    private Typeface toTypeface(int family) {
        if (family == FAMILY_SERIF) {
            return Typeface.SERIF;
        } else if (family == FAMILY_SANS_SERIF) {
            return Typeface.SANS_SERIF;
        } else if (family == FAMILY_MONOSPACE) {
            return Typeface.MONOSPACE;
        } else {
            return null;
        }
    }

    public Font getFont() {
        return font;
    }

    public int getSize() {
        return font.getSize();
    }

    /**
     * style takes a Typeface style such as STYLE_PLAIN or STYLE_BOLD; the family stays serif.
     */
    public TextStyle(int style, int size) {
        font = new Font(
                Typeface.SERIF
                , style
                , size
        );
    }

    public TextStyle(int family, int style, int size) {
        font = new Font(
                toTypeface(family)
                , style
                , size
        );
    }

}

/*
 * Holds two drawable resource IDs as public static, non-final ints.
 */
package app.res.ids;

/** リソースID */
public abstract class DrawableIds {
    public static int drawableId1 = 2131230844;
    public static int drawableId2 = 2131230845;
}

/*
 * Holds one layout resource ID as a public static, non-final int.
 */
package app.res.ids;

/** リソースID */
public abstract class LayoutIds {
    public static int layoutId1 = 2131427371;
}

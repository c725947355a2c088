/*
 * Holds the icon's integer resource id in a public static field that can be reassigned.
 */
package app.drum;

public abstract class IconRes {
    public static int      icon                                     = 2131230833;
}

/*
 * Holds the layout's integer resource id in a public static field that can be reassigned.
 */
package app.drum;

public abstract class LayoutRes {
    public static int      layout                                   = 2131427356;
}

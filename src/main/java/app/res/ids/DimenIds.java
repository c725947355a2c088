/*
 * Holds three dimension resource IDs as public static ints that any code can reassign.
 */
package app.res.ids;

/** リソースID */
public abstract class DimenIds {
    public static int dimenId1 = 2131165263;
    public static int dimenId2 = 2131165264;
    public static int dimenId3 = 2131165265;


}

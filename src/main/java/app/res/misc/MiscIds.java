/*
 * Holds three miscellaneous resource IDs, written in hex, as public static, non-final ints.
 */
package app.res.misc;

/** リソースID */
public abstract class MiscIds {
    public static int miscId1 = 0x7f08005e;
    public static int miscId2 = 0x7f08009b;
    public static int miscId3 = 0x7f0800c3;
}

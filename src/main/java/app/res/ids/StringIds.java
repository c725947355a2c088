/*
 * Holds twenty-one string resource IDs as public static, non-final ints; the field numbers run in
 * order but the values are not consecutive, so each ID must be read from its own field rather than
 * computed from another by an offset.
 */
package app.res.ids;

/** リソースID */
public abstract class StringIds {
    public static int stringId1 = 2131624225;
    public static int stringId2 = 2131624226;
    public static int stringId3 = 2131624227;
    public static int stringId4 = 2131624233;
    public static int stringId5 = 2131624234;
    public static int stringId6 = 2131624235;
    public static int stringId7 = 2131624237;
    public static int stringId8 = 2131624238;
    public static int stringId9 = 2131624239;
    public static int stringId10 = 2131624240;
    public static int stringId11 = 2131624241;
    public static int stringId12 = 2131624242;
    public static int stringId13 = 2131624243;
    public static int stringId14 = 2131624290;
    public static int stringId15 = 2131624291;
    public static int stringId16 = 2131624292;
    public static int stringId17 = 2131624293;
    public static int stringId18 = 2131624294;
    public static int stringId19 = 2131624295;
    public static int stringId20 = 2131624296;
    public static int stringId21 = 2131624371;


}

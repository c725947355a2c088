/*
 * Holds twenty-nine resource identifiers as public static int fields, three named top and
 * twenty-six named slot. None is final, so any code can read or reassign them. The class is
 * abstract and declares no methods, so it only holds these values.
 */
package app.drum;

public abstract class ResourceIds2 {
	/**
	 * The three top values sit above every slot value, and the slot values below run in ascending
	 * order.
	 */
	public static int resIdTop1 = 2131624363;
	public static int resIdTop2 = 2131624364;
	public static int resIdTop3 = 2131624366;
	public static int resIdSlot1 = 2131624016;
	public static int resIdSlot2 = 2131624017;
	public static int resIdSlot3 = 2131624107;
	public static int resIdSlot4 = 2131624134;
	public static int resIdSlot5 = 2131624135;
	public static int resIdSlot6 = 2131624136;
	public static int resIdSlot7 = 2131624137;
	public static int resIdSlot8 = 2131624138;
	public static int resIdSlot9 = 2131624152;
	public static int resIdSlot10 = 2131624154;
	public static int resIdSlot11 = 2131624156;
	public static int resIdSlot12 = 2131624159;
	public static int resIdSlot13 = 2131624169;
	public static int resIdSlot14 = 2131624211;
	public static int resIdSlot15 = 2131624229;
	public static int resIdSlot16 = 2131624285;
	public static int resIdSlot17 = 2131624288;
	public static int resIdSlot18 = 2131624323;
	public static int resIdSlot19 = 2131624324;
	public static int resIdSlot20 = 2131624325;
	public static int resIdSlot21 = 2131624328;
	public static int resIdSlot22 = 2131624329;
	public static int resIdSlot23 = 2131624359;
	public static int resIdSlot24 = 2131624360;
	public static int resIdSlot25 = 2131624361;
	public static int resIdSlot26 = 2131624362;
}

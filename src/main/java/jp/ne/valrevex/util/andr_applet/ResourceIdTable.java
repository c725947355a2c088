/*
 * Static table of int values with one text field and one label field per code: 0, -1 through -10,
 * -50 through -55, -80 through -83, -98 and -99, plus a separate resIdU. The fields are public and
 * not final, so they are not compile-time constants. Readers get the current value at run time,
 * any code may overwrite it, and the fields cannot be used as switch case labels.
 */
package jp.ne.valrevex.util.andr_applet;

public abstract class ResourceIdTable
{
  /**
   * The text entries for codes 0, -1 and -2 come after the labels, at the end of the class.
   */
  public static int textForCodeNeg3 = 2131623967;
  public static int textForCodeNeg4 = 2131623968;
  public static int textForCodeNeg5 = 2131623969;
  public static int textForCodeNeg6 = 2131623970;
  public static int textForCodeNeg7 = 2131623971;
  public static int textForCodeNeg8 = 2131623972;
  public static int textForCodeNeg9 = 2131623973;
  public static int textForCodeNeg10 = 2131623974;
  public static int textForCodeNeg50 = 2131623975;
  public static int textForCodeNeg51 = 2131623976;
  public static int textForCodeNeg52 = 2131623977;
  public static int textForCodeNeg53 = 2131623978;
  public static int textForCodeNeg54 = 2131623979;
  public static int textForCodeNeg55 = 2131623980;
  public static int textForCodeNeg80 = 2131623981;
  public static int textForCodeNeg81 = 2131623982;
  public static int textForCodeNeg82 = 2131623983;
  public static int textForCodeNeg83 = 2131623984;
  public static int textForCodeNeg98 = 2131623985;
  public static int textForCodeNeg99 = 2131623986;
  public static int resIdU = 2131624353;

  /**
   * Each code with a label field here also has a text field, and the reverse holds too.
   */
  public static int labelForCode0 = 2131623938;
  public static int labelForCodeNeg1 = 2131623939;
  public static int labelForCodeNeg2 = 2131623940;
  public static int labelForCodeNeg3 = 2131623941;
  public static int labelForCodeNeg4 = 2131623942;
  public static int labelForCodeNeg5 = 2131623943;
  public static int labelForCodeNeg6 = 2131623944;
  public static int labelForCodeNeg7 = 2131623945;
  public static int labelForCodeNeg8 = 2131623946;
  public static int labelForCodeNeg9 = 2131623947;
  public static int labelForCodeNeg10 = 2131623948;
  public static int labelForCodeNeg50 = 2131623949;
  public static int labelForCodeNeg51 = 2131623951;
  public static int labelForCodeNeg52 = 2131623952;
  public static int labelForCodeNeg53 = 2131623953;
  public static int labelForCodeNeg54 = 2131623954;
  public static int labelForCodeNeg55 = 2131623955;
  public static int labelForCodeNeg80 = 2131623958;
  public static int labelForCodeNeg81 = 2131623959;
  public static int labelForCodeNeg82 = 2131623960;
  public static int labelForCodeNeg83 = 2131623961;
  public static int labelForCodeNeg98 = 2131623962;
  public static int labelForCodeNeg99 = 2131623963;
  public static int textForCode0 = 2131623964;
  public static int textForCodeNeg1 = 2131623965;
  public static int textForCodeNeg2 = 2131623966;
}

package jp.ne.valrevex.util.andr_applet;

/**
 * Fixed resource ids; they must match the ids built into the app's resources.
 */
public abstract class ResourceIdTable
{
  public static int resIdA = 2131623967;
  public static int resIdB = 2131623968;
  public static int resIdC = 2131623969;
  public static int resIdD = 2131623970;
  public static int resIdE = 2131623971;
  public static int resIdF = 2131623972;
  public static int resIdG = 2131623973;
  public static int resIdH = 2131623974;
  public static int resIdI = 2131623975;
  public static int resIdJ = 2131623976;
  public static int resIdK = 2131623977;
  public static int resIdL = 2131623978;
  public static int resIdM = 2131623979;
  public static int resIdN = 2131623980;
  public static int resIdO = 2131623981;
  public static int resIdP = 2131623982;
  public static int resIdQ = 2131623983;
  public static int resIdR = 2131623984;
  public static int resIdS = 2131623985;
  public static int resIdT = 2131623986;
  /**
   * This id lies outside the run of the ids above it.
   */
  public static int resIdU = 2131624353;

  public static int resIdLowerA = 2131623938;
  public static int resIdLowerB = 2131623939;
  public static int resIdLowerC = 2131623940;
  public static int resIdLowerD = 2131623941;
  public static int resIdLowerE = 2131623942;
  public static int resIdLowerF = 2131623943;
  public static int resIdLowerG = 2131623944;
  public static int resIdLowerH = 2131623945;
  public static int resIdLowerI = 2131623946;
  public static int resIdLowerJ = 2131623947;
  public static int resIdLowerK = 2131623948;
  public static int resIdLowerL = 2131623949;
  /**
   * The ids in this group are not all consecutive; some values are skipped.
   */
  public static int resIdLowerM = 2131623951;
  public static int resIdLowerN = 2131623952;
  public static int resIdLowerO = 2131623953;
  public static int resIdLowerP = 2131623954;
  public static int resIdLowerQ = 2131623955;
  public static int resIdLowerR = 2131623958;
  public static int resIdLowerS = 2131623959;
  public static int resIdLowerT = 2131623960;
  public static int resIdLowerU = 2131623961;
  public static int resIdLowerV = 2131623962;
  public static int resIdLowerW = 2131623963;
  public static int resIdLowerX = 2131623964;
  public static int resIdLowerY = 2131623965;
  public static int resIdLowerZ = 2131623966;
}

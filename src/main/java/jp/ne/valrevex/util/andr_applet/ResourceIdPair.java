/*
 * Holds two public, non-final static int values that any code may reassign.
 */
package jp.ne.valrevex.util.andr_applet;

public abstract class ResourceIdPair
{
  public static int resIdFirst = 2131558438;
  public static int resIdSecond = 2131558439;
}

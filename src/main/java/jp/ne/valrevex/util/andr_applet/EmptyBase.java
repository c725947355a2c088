/*
 * Abstract class with no members, usable only as a superclass.
 */
package jp.ne.valrevex.util.andr_applet;

public abstract class EmptyBase {
}

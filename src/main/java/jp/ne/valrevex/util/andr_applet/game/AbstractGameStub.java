/*
 * Declares an empty abstract class that has no members and no behavior.
 */
package jp.ne.valrevex.util.andr_applet.game;

public abstract class AbstractGameStub{
}

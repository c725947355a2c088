/*
 * Base for game objects that have a position, a size and a hit test, plus pressed, visible and
 * enabled flags. Subclasses supply the coordinates, size and hitTest. The flag setters report
 * whether the value changed. When an Android View is attached, they mirror the state onto it
 * through the game host activity's UI thread.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;

public abstract class GameEntity
{
  /**
   * Shared by all entities; each constructor copies its current value, so a change affects only
   * entities created afterwards.
   */
  protected static boolean defaultVisible  = true;
  protected boolean pressed;
  protected boolean visible;
  protected boolean active;
  protected boolean enabled;
  protected int posX;
  protected int posY;
  protected int drawOffsetX;
  protected int drawOffsetY;
  protected int contentHeight;
  protected int contentWidth;

  protected View view;

  public GameEntity()
  {
    this.visible = defaultVisible;
    this.active = true;
    this.enabled = true;
  }

  public abstract int getPosX();

  public abstract int getPosY();

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract boolean hitTest(double x, double y, boolean clickAction, boolean activeCheck);

  public View getView() {
    return this.view;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Both helpers skip the active check, and contains always treats the probe as a click.
   */
  public boolean contains(double x, double y) {
    return hitTest(x, y, true, false);
  }

  public boolean containsWithFlag(double x, double y, boolean clickAction) {
    return hitTest(x, y, clickAction, false);
  }

  public boolean isPressed()
  {
    return this.pressed;
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public void update()
  {
  }

  public boolean setEnabled(final boolean enable)
  {
    boolean changed = enable != this.enabled;
    this.enabled = enable;
    // The view is updated even when the flag did not change, unlike in setVisible.
    if (this.view != null) {
      Runnable enableSetter = new Runnable() {
        public void run() { view.setEnabled(enable);
        }
      };
      AppServices.getGameHost().getActivity().runOnUiThread(enableSetter);
    }

    return changed;
  }

  public boolean setPressed(boolean press) {
    // While the entity is hidden, pressed keeps its value and the method reports no change.
    boolean changed = this.visible ? press != this.pressed : false;

    if (this.visible) {
      this.pressed = press;
    }

    return changed;
  }

  public boolean setVisible(final boolean visibility) {
    boolean changed = visibility != this.visible;

    this.visible = visibility;

    if ((changed) && (this.view != null)) {
      Runnable visibilitySetter = new Runnable() {
        // Hidden entities use GONE, so the view also stops taking layout space.
        public void run() { view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
      };
      AppServices.getGameHost().getActivity().runOnUiThread(visibilitySetter);
    }

    return changed;
  }

  public void setPosX(int x)
  {
    this.posX = x;
  }

  public void setPosY(int y)
  {
    this.posY = y;
  }
}

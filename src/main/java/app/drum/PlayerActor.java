/*
 * Models the player figure. It loads six 64×64 sprites, keeps a numbered state, and spawns a
 * strike child when a left or right state reaches age 1. RhythmGame drives it through the public
 * setState methods. onUpdateStart returns a strike to idle at age 24, and ends damage once
 * animTimer is at or below zero. Drawing centres the current sprite on the previous draw position.
 */
package app.drum;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.game.ContainerActor;
import jp.ne.valrevex.util.andr_applet.game.GameActor;

public class PlayerActor extends ContainerActor {
  private ScaledImage idleSprite;
  private ScaledImage leftSprite;
  private ScaledImage rightSprite;
  private ScaledImage damageSprite;
  private ScaledImage hitSprite;
  private ScaledImage bonusSprite;
  private ScaledImage currentSprite;

  // 0:待機, 1,2:叩く動作, 9:ダメージ, 10:ゲームオーバー時, 11:クリア時
  private int state;

  /**
   * initialLife also sets how wide RhythmGame.drawExtra makes the life row; resetStage later moves
   * the player beside the rhythm line.
   */
  public PlayerActor() {
    super(AppServices.getGameHost().getDrawWidth() / 2, AppServices.getGameHost().getDrawHeight() - 120, 0);

    life = 10;
    initialLife = 10;
    damage = 0;
    animTimer = 6;
    setSpawnParams(10, 1);

    idleSprite = (new ScaledImage(ResourceIds.idleImage)).scaled(64, 64);
    leftSprite = new ScaledImage(ResourceIds.leftImage).scaled(64, 64);
    rightSprite = new ScaledImage(ResourceIds.rightImage).scaled(64, 64);
    damageSprite = new ScaledImage(ResourceIds.damageImage).scaled(64, 64);
    hitSprite = new ScaledImage(ResourceIds.hitImage).scaled(64, 64);
    bonusSprite = new ScaledImage(ResourceIds.bonusImage).scaled(64, 64);
    // The hit box starts at the idle sprite's size; setPos later replaces hitWidth.
    width = hitWidth = idleSprite.getWidth();
    height = hitHeight = idleSprite.getHeight();
  }

  /**
   * Zeroes age so that onUpdateStart and the damage blink count from this call. States 1 and 2
   * show the idle sprite until onUpdateStart swaps in the strike sprite, and an unlisted number
   * keeps the old sprite.
   */
  private final void setState(int state) {
    switch(state) {
      case 0:
      case 1:
      case 2:
        currentSprite = idleSprite;
        break;
      case 9:
        currentSprite = damageSprite;
        if(life != 0)  {
          AppServices.getGameHost().queueSound("damage");
        }
        break;
      case 10:
        currentSprite = hitSprite;
        break;
      case 11:
        currentSprite = bonusSprite;
        break;
    }
    age = 0;
    this.state = state;
  }

  @Override
  protected void drawDefault(CanvasPainter painter) {
    drawAppearing(painter);
  }

  @Override
  protected void drawAppearing(CanvasPainter painter) {
    // While damaged, ages 0–3 of every 8 are hidden and ages 4–7 are drawn, so the sprite blinks.
    if(state == 9 && (age % 8) < 4)  {
      return;
    }
    painter.drawImage(currentSprite, prevDrawX - currentSprite.getWidth() / 2,
        prevDrawY - currentSprite.getHeight() / 2);
  }

  @Override
  public void clearDrawn() {
    restartPlayer();
  }

  @Override
  public void setPos(double x, double y)  {
    super.setPos(x, y);
    // hitWidth is the distance from the rhythm line in eighths: resetStage puts x at rhythmX +
    // width / 2, so a width of 64 gives 32 / 8 = 4.
    hitWidth = NumberUtil.toInt((x - ((RhythmGame) AppServices.getGameHost()).getRhythmX()) / 8.0);
  }

  @Override
  protected GameActor createChild(int x, int y, double xm, double ym, int type, GameActor shooter, int p) {
    switch (type) {
      case 0:
        return new AngelStrike(x, y, shooter);
      case 1:
        return new GrasanStrike(x, y, shooter);
    }
    return null;
  }

  @Override
  public void onUpdateStart() {
    switch(state)  {
      case 1:
        if(age == 1) {
          currentSprite = leftSprite;
          // spawnType chooses the child type: 0 creates a AngelStrike and 1 creates a GrasanStrike.
          spawnType = 0;
          // The child appears at the sprite's left edge.
          trySpawn(drawX - width / 2, drawY, 0.0);
        } else if(age == 24)  {
          setState(0);
        }
        break;
      case 2:
        if(age == 1) {
          currentSprite = rightSprite;
          spawnType = 1;
          trySpawn(drawX - width / 2, drawY, 0.0);
        } else if(age == 24)  {
          setState(0);
        }
        break;
      case 9:
        if(animTimer <= 0) {
          setState(0);
        }
        break;
    }
  }

  @Override
  public void takeDamage(int p, GameActor shooter) {
    super.takeDamage(p, shooter);
    shooter.setDamage(0);
    setState(9);
  }

  public void restartPlayer() {
    reset();
    age = 0;
    setState(0);
  }

  public void setStateLeft()  {
    setState(1);
  }

  public void setStateBonus() {
    setState(11);
  }

  public void setStateRight() {
    setState(2);
  }

  public void setStateIdle()  {
    setState(0);
  }

  public void setStateMiss()  {
    setState(10);
  }
}

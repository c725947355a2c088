package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.ScaledImage;

/**
 * ｹﾞｰﾑ上の移動物体
 *
 */
public abstract class MovingGameObject extends GameActor {
	// 画像の二次元配列
	public static ScaledImage[][] layers = new ScaledImage[20][];

	// 親
	protected GameActor parent;

	/*
	 * 速度の分だけ位置を移動し、速度をﾘｾｯﾄする
	 */
	@Override
	protected void onStart() {
		// Applies the pending velocity once, then clears it so the move is not repeated.
		setPos(drawX + velocityX, drawY + velocityY);
		velocityX = velocityY = 0;
	}

	/**
	 * 角度で速度を指定する場合
	 * 
	 * @param x
	 * @param y
	 * @param angle
	 * @param speedFactor
	 * @param flags
	 *            追加のﾌﾗｸﾞ
	 * @param damageBase
	 *            この攻撃の基本ﾀﾞﾒｰｼﾞ
	 * @param parent
	 *            親
	 */
	public MovingGameObject(double x, double y, double angle,
			double speedFactor, int flags, int damageBase, GameActor parent) {
		// Bit 0x8000 is always added to the caller's flags.
		super(x, y, flags | 0x8000);
		maxTime = 32;
		this.parent = parent;
		this.speedFactor = speedFactor;
		setVelocityPolar(angle, speedFactor);
		// Damage scales with the parent's scale; a null parent uses factor 1.0.
		damage = NumberUtil.toInt(damageBase * (parent == null ? 1.0 : parent.getScale()));
	}

}

/*
 * Draws an on-screen pad as a circle with four arrow triangles and turns touch points into a
 * direction or an angle. When hitTest reports a hit, it calls computeDirection in modes 0 and 1,
 * or updateAngle in mode 2, and stores the result in a field. drawContent then reads that stored
 * direction together with the pressed flag to fill the matching arrows with the active color. Each
 * angle is measured from the center of the square content box, and y grows downward.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.NumberUtil;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.TextWidget;

public class DirectionalPad extends TextWidget {

	/**
	 * 0 gives eight directions, 1 gives four, and 2 tracks a free angle; any other value makes
	 * computeDirection return 0.
	 */
	private int mode;
	/**
	 * Bit mask of 1 up, 2 right, 4 down and 8 left; a diagonal combines two bits, for example 6
	 * for right plus down.
	 */
	private int direction;
	private double angle;
	private RgbColor activeColor;
	private RgbColor inactiveColor;

	/**
	 * @param left
	 * @param top
	 * @param size
	 */
	public DirectionalPad(int left, int top, int size) {
		this(left, top, size, 0);
	}

	/**
	 * @param left
	 * @param top
	 * @param size
	 * @param mode
	 *            0:8方向 1:4方向 2:角度
	 */
	public DirectionalPad(int left, int top, int size, int mode) {
		super("", left, top, false, null);
		// Width and height are both set to size, so the pad and its circle are square.
		this.contentWidth = size;
		this.contentHeight = size;
		this.mode = mode;
		// 半透明の色
		activeColor = new RgbColor(150, 150, 150, 100);
		inactiveColor = new RgbColor(255, 255, 255, 100);
	}

	/**
	 * 中心からの角度で方向ﾋﾞｯﾄ（1:上 2:右 4:下 8:左）を算出する。
	 *
	 * @param x
	 * @param y
	 * @return direction
	 */
	public int computeDirection(double x, double y) {
		// 中心からの角度を計算
		double angle = Math.atan2(y - (posY + contentHeight / 2), x
				- (posX + contentWidth / 2));
		int ret = 0;
		// Because y grows downward, a positive angle points below the center: a touch 10 right and
		// 10 below gives π/4 and so 6, while one straight above gives -π/2 and so 1.
		if (mode == 0) {
			// 8方向
			if (-Math.PI / 8 < angle && angle <= Math.PI / 8) {
				ret = 2;
			} else if (Math.PI / 8 < angle && angle <= 3 * Math.PI / 8) {
				ret = 6;
			} else if (3 * Math.PI / 8 < angle && angle <= 5 * Math.PI / 8) {
				ret = 4;
			} else if (5 * Math.PI / 8 < angle && angle <= 7 * Math.PI / 8) {
				ret = 12;
			} else if (-7 * Math.PI / 8 < angle && angle <= -5 * Math.PI / 8) {
				ret = 9;
			} else if (-5 * Math.PI / 8 < angle && angle <= -3 * Math.PI / 8) {
				ret = 1;
			} else if (-3 * Math.PI / 8 < angle && angle <= -Math.PI / 8) {
				ret = 3;
			} else {
				// The remaining angles, beyond ±7π/8, point left.
				ret = 8;
			}
		} else if (mode == 1) {
			// 4方向
			if (-Math.PI / 4 < angle && angle <= Math.PI / 4) {
				ret = 2;
			} else if (Math.PI / 4 < angle && angle <= 3 * Math.PI / 4) {
				ret = 4;
			} else if (-3 * Math.PI / 4 < angle && angle <= -Math.PI / 4) {
				ret = 1;
			} else {
				ret = 8;
			}
		}
		// In mode 2, ret stays 0, so calling this clears the stored direction.
		direction = ret;
		return ret;
	}

	/**
	 * Returns radians in the range -π to π, measured the same way as in computeDirection, and
	 * keeps the value for later reads.
	 */
	public double updateAngle(double x, double y) {
		// 中心からの角度を計算
		double angle = Math.atan2(y - (posY + contentHeight / 2), x - (posX + contentWidth / 2));
		this.angle = angle;
		return angle;
	}

	public int getDirection() {
		return direction;
	}

	@Override
	public boolean hitTest(double x, double y, boolean clickAction,
			boolean activeCheck) {
		// Direction and angle change only on a hit, so a touch outside the widget keeps the last
		// value.
		boolean ret = super.hitTest(x, y, clickAction, activeCheck);
		if (ret) {
			if (mode == 0 || mode == 1) {
				// 8方向または4方向
				direction = computeDirection(x, y);
			} else if (mode == 2) {
				// 角度
				angle = updateAngle(x, y);
			}
		}
		return ret;
	}

	@Override
	protected void drawContent(CanvasPainter painter) {
		// 円
		painter.setSolidColor(inactiveColor);
		painter.strokeOval(posX, posY, contentWidth, contentHeight);
		// 十字の座標
		int[][] cross = new int[2][3];
		// Row 0 holds the x values and row 1 the y values of a right-pointing triangle; with size
		// 100 the tip is at (47, 0) and the base at x 22, y ±18, relative to the center.
		cross[0][0] = contentWidth / 2 - 3;
		cross[0][1] = cross[0][0] - NumberUtil.toInt(contentWidth * 0.25);
		cross[0][2] = cross[0][1];
		cross[1][0] = 0;
		cross[1][1] = NumberUtil.toInt(contentHeight * 0.18);
		cross[1][2] = -cross[1][1];
		// 座標を調整
		int adjustX = posX + contentWidth / 2;
		int adjustY = posY + contentHeight / 2;
		for (int i = 0; i < cross[0].length; i++) {
			cross[0][i] += adjustX;
			cross[1][i] += adjustY;
		}
		// 方向ﾋﾞｯﾄ
		int[] dirs = new int[] { 2, 4, 8, 1 };
		// In angle mode, no arrow is ever highlighted.
		boolean colorChange = pressed && mode != 2;
		for (int i = 0; i < dirs.length; i++) {
			painter.saveTransform();
			painter.rotate(i * Math.PI / 2, adjustX, adjustY);
			if (colorChange && (dirs[i] & direction) != 0) {
				painter.setSolidColor(activeColor);
			} else {
				painter.setSolidColor(inactiveColor);
			}
			painter.fillPolygon(cross[0], cross[1]);
			// The outline is always drawn in the inactive color, even over a highlighted fill.
			painter.setSolidColor(inactiveColor);
			painter.strokePolygon(cross[0], cross[1]);
			painter.restoreTransform();
		}
	}

}

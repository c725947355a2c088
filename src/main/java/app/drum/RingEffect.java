/*
 * Drives a short-lived star effect that moves away from its start point in a fixed direction,
 * slows down, spins and fades out, then destroys itself. The constructor sets the initial motion,
 * each update lowers the speed and ends the actor, and drawing derives the fade and rotation from
 * the age.
 */
package app.drum;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.game.GameActor;

class RingEffect extends GameActor {
	private final int lifetime = 70;
	private double direction;
	private boolean highlight;
	private double moveSpeed;
	RingEffect(int viewX, int viewY, double direction, boolean good) {
		super(viewX, viewY, 0);
		this.direction = direction;
		highlight = good;
		moveSpeed = 15;
		// The constructor arguments are passed as (direction, 15); onUpdateStart passes (direction,
		// moveSpeed) the same way, and the second value drops by one every other frame until
		// zero.
		setVelocityPolar(direction, moveSpeed);
	}
	@Override
	protected void onUpdateStart() {
		if ((age % 2 == 0) && (0 < moveSpeed)) {
			moveSpeed--;
			setVelocityPolar(direction, moveSpeed);
		}
		if (lifetime < age) {
			destroy();
		}
	}

	@Override
	protected void drawAppearing(CanvasPainter painter) {
		final int orange = 120;
		// Alpha is clamped to 255 up to age 10, then drops by 9 per frame: at age 38 it is 3 and
		// at 39 it is -6. So the star stops drawing long before destroy at age 71.
		int alpha = 255 - (age - 10) * 9;
		if (alpha < 0) {
			return;
		}
		if (255 < alpha) {
			alpha = 255;
		}
		painter.setSolidColor(new RgbColor(255, highlight ? orange : 255, 0,alpha));
		int len = 10;
		int[][] xy = new int[2][len];
		// Ten points at 36-degree steps alternate between radius 40 and 20 around the last drawn
		// position, which gives a five-pointed star.
		for (int i = 0; i < xy[0].length; i+=2) {
			double rad = 0.2 * Math.PI * i;
			xy[0][i] = prevDrawX + (int)(40 * Math.cos(rad));
			xy[1][i] = prevDrawY + (int)(40 * Math.sin(rad));
			rad += 0.2 * Math.PI;
			xy[0][i + 1] = prevDrawX + (int)(20 * Math.cos(rad));
			xy[1][i + 1] = prevDrawY + (int)(20 * Math.sin(rad));
		}
		painter.saveTransform();
		painter.rotate(age * 0.16,prevDrawX,prevDrawY);
		painter.fillPolygon(xy[0], xy[1]);
		painter.restoreTransform();
	}
	
	
}

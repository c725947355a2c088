/*
 * Holds the per-frame state of one on-screen actor and advances it in update. While life is
 * positive, update decays stun and push, dispatches events, moves by velocity plus push, and
 * clamps or bounces at the view edges. It then removes the actor once it is out of view, and
 * otherwise advances age and the hit cooldown. Once life reaches zero, the next update starts the
 * dissolve through onStart, and later updates only tick age until isTimeUp. interact resolves a
 * contact in both directions through takeDamage and the animTimer cooldown, and draw renders the
 * dissolve shape chosen by kind.
 */
package jp.ne.valrevex.util.andr_applet.game;

import dispatch.EventDispatch;

import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.RandomHelper;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.ScaledImage;
import jp.ne.valrevex.util.andr_applet.SyncList;

/**
 * ゲーム内のキャラクタ（敵・味方・弾など）の基底クラス。
 *
 * <p>1フレームごとに {@link #update} で移動・壁処理・イベント処理を行い、{@link #draw} で描画する。
 * {@code life} が 0 以下になると {@code started} が立って消滅演出に移り、
 * {@code age} が {@code maxTime} に達すると {@link #isTimeUp()} が true になる。</p>
 */
public abstract class GameActor {
    /** 被弾後のクールダウン用カウンタ。0 でなければクールダウン中。 */
    protected int animTimer;
    /** クールダウン中でも相手の hitInterval ごとにヒットさせる。 */
    protected boolean periodicHit;
    /** 相手のクールダウンを無視してヒットさせる。 */
    protected boolean ignoresCooldown;
    /** 消滅演出を開始したか。 */
    protected boolean started;
    /** 消滅演出の種類（6, 7: 円、8: 星）。 */
    protected int kind;
    /** 被弾時にダメージを受けず跳ね返す。 */
    protected boolean reflects;
    /** 当たり判定を行わない。 */
    protected boolean ghost;
    /** ダメージを受けない。 */
    protected boolean immune;
    /** イベント処理を行わない。 */
    protected boolean skipEvents;
    /** 画面外に出ても破棄しない。 */
    protected boolean keepAlive;
    /** 画面端で止まる・跳ね返る。 */
    protected boolean bounded;
    /** 画面端で速度を 0 にする。 */
    protected boolean stuck;
    /** 画面端で速度を反転する。 */
    protected boolean bounces;
    /** 画面内側の枠で跳ね返る。 */
    protected boolean bounceInside;
    /** イベント処理中に立っていると例外で中断する。 */
    protected boolean fatal;
    /**
     * Image grid released by finalize; null entries are skipped.
     */
    protected ScaledImage[][] imageSets;
    /**
     * Frames chosen at random by updateFrame during cooldown; finalize releases each entry.
     */
    protected ScaledImage[] animFrames;
    /**
     * Half of this value is passed to nextSymmetric for the random offsetX and offsetY.
     */
    protected int frameSize;
    protected int frameIndex;
    protected int offsetX;
    protected int offsetY;
    /**
     * Set by drawKindShape and cleared by reset and clearDrawn.
     */
    protected boolean drawn;
    /** このフレームで既にノックバックを受けたか。 */
    protected boolean damaged;
    /** 画面外でも描画する。 */
    protected boolean drawOffscreen;
    /**
     * Visible size: half of it keeps bounded actors inside the view, all of it is the off-screen
     * margin in isOutOfView, and width sets the starting radius of the dissolve circle.
     */
    protected int width;
    protected int height;
    /**
     * Full size of a hit box centered on posX/posY; overlapsRect uses half the sum of both actors'
     * sizes, and a zero in this actor's width or height turns its collisions off.
     */
    protected int hitWidth;
    protected int hitHeight;
    /**
     * Per-frame movement, added to the position together with push on each live update.
     */
    protected double velocityX;
    protected double velocityY;
    /**
     * Extra displacement that shrinks toward zero by decayRate * decayScale per frame, or follows
     * stunTime along angle while stunned.
     */
    protected double pushX;
    protected double pushY;
    /**
     * Direction in radians used to turn stunTime into pushX and pushY.
     */
    protected double angle;
    /** 衝突で跳ね返っている残り量。 */
    protected double stunTime;
    /**
     * Counts frames while alive and restarts at 0 for the dissolve, which isTimeUp compares with
     * maxTime.
     */
    public int age;
    /**
     * Accumulated timeStep; with integerTime, age is its integer part, so a timeStep of 0.5 gives
     * ages 0, 1, 1, 2 over four frames.
     */
    protected double elapsed;
    /** true のとき age を elapsed の整数部から求める。 */
    protected boolean integerTime;
    /**
     * Sound key queued on the first frame of the dissolve.
     */
    protected String burstKey = "burst";
    /**
     * Sound key queued by playHitSound, and by an attacker's playBurstSound when this actor is
     * friendly.
     */
    protected String hitKey = "hit";
    /**
     * Bit set read by isFriendly (0x1000), isFlying (0x2000) and isProtected (0x4000).
     */
    public int flags;
    /**
     * prevX/prevY keep the position from before this frame's move; posX/posY hold the current
     * position as doubles.
     */
    protected double prevX;
    protected double posX;
    protected double prevY;
    protected double posY;
    /**
     * drawX/drawY are the integer form of the position used for drawing, wall tests and culling;
     * prevDrawX/prevDrawY are copies saved by savePrevPos at the last draw.
     */
    protected int drawX;
    protected int prevDrawX;
    protected int drawY;
    protected int prevDrawY;
    protected boolean visible;
    /**
     * Value that reset restores into life.
     */
    protected int initialLife;
    protected int life;
    /** 接触時に相手に与えるダメージ量。 */
    protected int damage;
    protected double speedFactor;
    /** stunTime・push の1フレームあたりの減衰量。decayRate × decayScale で使う。 */
    protected double decayRate;
    protected double decayScale;
    /** 1フレームごとに elapsed に加算する値。 */
    protected double timeStep;
    /**
     * Period of a periodicHit attacker: it hits again whenever the target's animTimer is a
     * multiple of this value.
     */
    protected int hitInterval;
    /** クールダウンの長さ（フレーム数）。 */
    protected int animLength;
    /** 消滅演出の長さ（フレーム数）。 */
    protected int maxTime;
    protected double scale;
    protected double[] scales;
    /**
     * Taken from AppServices at construction; when it is null, update stops after onUpdateStart
     * and isOutOfView reports false.
     */
    protected GameScene screen;

    public GameActor(double startX, double startY, int flags) {
        this.flags = flags;
        // Previous and current positions start equal, so the first frame has no movement history.
        prevX = posX = startX;
        prevY = posY = startY;
        prevDrawX = drawX = (int)startX;
        prevDrawY = drawY = (int)startY;
        visible = true;
        initialLife = 1;
        life = 1;
        damage = 1;
        speedFactor = 1;
        decayRate = 0.5;
        decayScale = 1.0;
        timeStep = 1;
        hitInterval = 10;
        animLength = 20;
        maxTime = 100;
        this.scale = 1.0;
        scales = new double[1];
        scales[0] = 1.0;
        screen = AppServices.getGameHost();
    }

    /**
     * 毎フレーム呼ばれるメイン更新メソッド。
     * {@code life <= 0} の場合は消滅演出の時間だけを進める（初回は {@link #onStart} を呼ぶ）。
     * @param events このフレームのイベントのリスト
     */
    public void update(SyncList events){
        // Cleared every frame so takeDamage applies knockback at most once per frame.
        damaged = false;
        // With no life left, no events or wall logic run. The first such frame applies velocity
        // once more, zeroes age and elapsed, and calls onStart. Each later frame calls onReset and
        // moves age toward maxTime.
        if (life <= 0){
            if (started){
                onReset();
                if (elapsed == 0){ //消滅演出の最初のフレーム
                    screen.queueSound(burstKey);
                }
                elapsed += timeStep;
                age = (integerTime) ? (int)elapsed : age + 1;
            }else{
                age = 0;
                elapsed = 0;
                posX += velocityX;
                posY += velocityY;
                this.drawX = (int)posX;
                this.drawY = (int)posY;
                onStart();
                started = true;
            }
            return;
        }
        prevX = posX;
        prevY = posY;
        onUpdateStart();
        if (screen == null){
            return;
        }
        screen.getViewCamera();
        int gW = screen.getDrawWidth();
        int gH = screen.getDrawHeight();

        // Example: stunTime 3 with decayRate 0.5 and decayScale 1 runs for six frames (2.5, 2,
        // 1.5, 1, 0.5, 0), and push is then zeroed.
        if (0 < stunTime){ //衝突で跳ね返っている間
            stunTime -= decayRate * decayScale;
            if (stunTime <= 0){ //跳ね返し終了
                stunTime = 0;
                setPushX(0);
                setPushY(0);
            }
        }
        // While stunned, pushX is rebuilt from stunTime along angle. Otherwise its size shrinks by
        // the decay step and is clamped at zero: pushX 1.2 with a step of 0.5 gives 0.7, 0.2, then
        // 0 instead of -0.3.
        if(pushX != 0d){
            if (0 < stunTime){
                setPushX(stunTime * Math.cos(angle));
            }else if (0 < pushX){
                setPushX(pushX - decayRate * decayScale);
                if (pushX < 0){ //逆方向に加速するのを防ぐ
                    setPushX(0);
                }
            }else{
                setPushX(pushX + decayRate * decayScale);
                if (0 < pushX){ //逆方向に加速するのを防ぐ
                    setPushX(0);
                }
            }
            // A bounded actor drops any push that would carry drawX within
            // DefaultSizedObject.getDefaultSize() of either side.
            if (bounded){
                int wallLeft = DefaultSizedObject.getDefaultSize();
                int wallRight = gW - DefaultSizedObject.getDefaultSize();
                if (drawX + pushX < wallLeft || wallRight < drawX + pushX){
                    setPushX(0);
                }
            }
        }
        if(pushY != 0d){
            if (0 < stunTime){
                setPushY(stunTime * Math.sin(angle));
            }else if (0 < pushY){
                setPushY(pushY - decayRate * decayScale);
                if (pushY < 0){ //逆方向に加速するのを防ぐ
                    setPushY(0);
                }
            }else if (pushY < 0){
                setPushY(pushY + decayRate * decayScale);
                if (0 < pushY){ //逆方向に加速するのを防ぐ
                    setPushY(0);
                }
            }
            if (bounded){
                int wallTop = DefaultSizedObject.getDefaultSize();
                int wallBottom = gH - DefaultSizedObject.getDefaultSize();
                if (drawY + pushY < wallTop || wallBottom < drawY + pushY){
                    setPushY(0);
                }
            }
        }
        processEvents(events);

        // The move happens after events are dispatched, so any velocity or push they change takes
        // effect this frame.
        posX += velocityX + pushX;
        posY += velocityY + pushY;
        // Keeps the center at least half the actor's size from each edge; for example, width 40 in
        // a 480-wide view keeps posX within 20 to 460. At an edge, push is dropped and velocity is
        // zeroed when stuck, reversed when bounces is set, and kept otherwise.
        if (bounded){ //画面端で止まる・跳ね返る
            int hW = width >> 1;
            int hH = height >> 1;
            int eW = gW - hW;
            int eH = gH - hH;
            if (posX < hW){
                posX = hW;
                setPushX(0);
                if (!stuck){
                    if(bounces){
                        setVelocityX(velocityX * -1);
                    }
                }else{
                    setVelocityX(0);
                }
            }else if (eW < posX){
                posX = eW;
                setPushX(0);
                if (!stuck){
                    if(bounces){
                        setVelocityX(velocityX * -1);
                    }
                }else{
                    setVelocityX(0);
                }
            }
            if (posY < hH){
                posY = hH;
                setPushY(0);
                if (!stuck){
                    if(bounces){
                        setVelocityY(velocityY * -1);
                    }
                }else{
                    setVelocityY(0);
                }
            }else if (eH < posY){
                posY = eH;
                setPushY(0);
                if (!stuck){
                    if(bounces){
                        setVelocityY(velocityY * -1);
                    }
                }else{
                    setVelocityY(0);
                }
            }
        }
        // The inner frame is 11/20 of the size plus the default margin; width 40 with a margin of
        // 10 gives xLeft 22 + 10 = 32. The tests read drawX/drawY, which still hold last frame's
        // rounded values, and the correction goes into posX/posY.
        if (bounceInside){ //画面内側の枠で跳ね返る
            int xWall = width * 11 / 20;
            int yWall = height * 11 / 20;
            int defWall = DefaultSizedObject.getDefaultSize();
            int xLeft = xWall + defWall;
            int xRight = gW - xWall - defWall;
            int yTop = yWall + defWall;
            int yBottom = gH - yWall - defWall;
            if (drawX < xLeft){
                posX = xLeft;
                setVelocityX(velocityX * -1);
            }else if (xRight < drawX){
                posX = xRight;
                setVelocityX(velocityX * -1);
            }
            if (drawY < yTop){
                posY = yTop;
                setVelocityY(velocityY * -1);
            }else if (yBottom < drawY){
                posY = yBottom;
                setVelocityY(velocityY * -1);
            }
        }
        // Rounded here, whereas setPos, setPosX and the dissolve start truncate with a cast.
        this.drawX = (int)Math.round(posX);
        this.drawY = (int)Math.round(posY);
        // Leaving the view without keepAlive destroys the actor at once, so age and the cooldown
        // are not advanced this frame.
        if (!keepAlive && isOutOfView()){
            destroy();
            return;
        }
        if (0 < life){
            elapsed += timeStep;
            age = (integerTime) ? (int)elapsed : age + 1;
            // A negative age, for example after age + 1 overflows or a negative timeStep, restarts
            // both counters at zero.
            if (age < 0){
                age = 0;
                elapsed = 0;
            }
        }
        updateTimers();
        return;
    }

    /**
     * Hook run on each live frame after prevX/prevY are saved and before any movement.
     */
    protected void onUpdateStart(){
    }

    /** 消滅演出の開始時に一度呼ばれる。 */
    protected void onStart(){
    }

    /** 消滅演出中に毎フレーム呼ばれる。 */
    protected void onReset(){
    }

    /**
     * ダメージ 0 の相手と接触したときに呼ばれる。
     * @param other 接触相手
     */
    public void onContactSafe(GameActor other){
    }

    /** ダメージを跳ね返したときに呼ばれる。 */
    public void onReflected(int bonus, GameActor other) {
    }

    /**
     * Drawn while started is false; draws nothing here.
     */
    protected void drawAppearing(CanvasPainter g){
    }

    /**
     * 毎フレーム呼ばれる描画メソッド。
     * {@code !visible || isDead() || (!drawOffscreen && isOutOfView())} なら何もしない。
     * @param g 描画先
     */
    public void draw(CanvasPainter g){
        // isDead is checked first, so an actor whose dissolve has reached maxTime is not drawn.
        if (!visible || isDead() || (!drawOffscreen && isOutOfView())){
            return;
        }
        // drawBurst reads prevDrawX/prevDrawY, so saving here centers the circle on the current
        // draw position.
        savePrevPos();
        // Restoring the transform afterwards keeps translations made by the shape code from
        // reaching later draws.
        g.saveTransform();
        if (started){
            drawDefault(g);
        }else{
            drawAppearing(g);
        }
        g.restoreTransform();
    }

    protected void drawDefault(CanvasPainter g){
        drawKindShape(g, age);
    }

    /** kind に応じた消滅演出を描く。 */
    protected void drawKindShape(CanvasPainter g, int time){
        drawn = true;
        // Kinds 6 and 7 draw the shrinking circle, 8 draws two stars, and any other kind draws
        // nothing.
        if (kind != 6 && kind != 7){
            if (kind == 8){ //左右に落ちる二つの星
                int[][] points = new int[2][10];
                int radius = 20;
                // The radius is width / 5 but at least 20; for example, width 150 gives 30.
                if (width / 5 >= 20){
                    radius = width / 5;
                }
                // Builds a five-pointed star of 10 vertices, alternating the full radius and half
                // of it in steps of π/5, with the first point straight up at -π/2.
                for (int n = 0; n < 5; n++){
                    int idx = n * 2;
                    double outerAngle = idx * Math.PI / 5.0 - Math.PI / 2;
                    points[0][idx] = (int)(radius * Math.cos(outerAngle));
                    points[1][idx] = (int)(radius * Math.sin(outerAngle));
                    double innerRadius = radius / 2;
                    double innerAngle = outerAngle + Math.PI / 5;
                    points[0][idx + 1] = (int)(innerRadius * Math.cos(innerAngle));
                    points[1][idx + 1] = (int)(innerRadius * Math.sin(innerAngle));
                }
                // dy is a parabola with its peak at time 15: dy is 0 at time 0, -22 at 15 (from
                // -22.5 truncated) and 0 again at 30. The stars rise and fall while moving time
                // pixels right and left.
                int t = time - 15;
                int dy = (int)(t * t * 0.1 - 22.5);
                g.translate(drawX + time, drawY + dy);
                // The two stars swap yellow and pale green every 8 frames of age, in opposite
                // phase.
                g.setSolidColor(age % 16 < 8 ? RgbColor.YELLOW : new RgbColor(200, 255, 200));
                g.fillPolygon(points[0], points[1]);
                g.translate(-(drawX + time), -(drawY + dy));
                g.translate(drawX - time, drawY + dy);
                g.setSolidColor(8 <= age % 16 ? RgbColor.YELLOW : new RgbColor(200, 255, 200));
                g.fillPolygon(points[0], points[1]);
                g.translate(-(drawX - time), -(drawY + dy));
            }
            return;
        }
        drawBurst(g, time);
    }

    /** 時間とともに縮む円を描く。 */
    protected void drawBurst(CanvasPainter g, int time){
        // The radius shrinks linearly from width at time 0 to 0 at maxTime; width 40, maxTime 100
        // and time 25 give 40 * 75 / 100 = 30.
        int radius = width * (maxTime - time) / maxTime;
        if (kind == 6){
            g.setSolidColor(RgbColor.WHITE);
        }else if (kind == 7){
            g.setSolidColor(RgbColor.CYAN);
        }
        g.fillOval(prevDrawX - radius, prevDrawY - radius, radius * 2, radius * 2);
    }

    /**
     * 被弾音を鳴らす。
     * @param other 衝突相手
     */
    protected void playHitSound(GameActor other) {
        // Flying or protected actors make no hit sound.
        if (isFlying()) {
            return;
        }
        if (isProtected()) {
        	return;
        }
        screen.queueSound(hitKey);
    }

    protected void playBurstSound(GameActor other) {
        if (isFlying()) {
        	return;
        }
        // Plays the target's own hitKey, and only when the target is friendly.
        if (!other.isFriendly()){
        	return;
        }
        screen.queueSound(other.hitKey);
    }

    protected void playHitEffect(GameActor other) {
        // Only a friendly partner leads to a sound, which still passes the flying and protected
        // checks in playHitSound.
        if (other.isFriendly()){
            playHitSound(other);
        }
    }

    public void addPush(double x, double y) {
        // Adds to the existing push, which update then decays; takeDamage uses this for knockback.
        this.pushX += x;
        this.pushY += y;
    }

    /** 現在の描画位置を {@code prevDrawX/prevDrawY} に保存する。 */
    protected void savePrevPos(){
        prevDrawX = drawX;
        prevDrawY = drawY;
    }

	/**
	 * life を初期値に戻し、消滅演出・時間・クールダウンの状態を初期化する。
	 */
	public void reset(){
        // Position, velocity and push are left unchanged.
        this.life = initialLife;
        started = false;
        age = 0;
        elapsed = 0;
        animTimer = 0;
        drawn = false;
	}

	public int processEvents(SyncList events) {
    	if (!skipEvents){
			if (events!=null){
				// Events are dispatched from last to first; the method returns -1 in every case.
				for (int i = events.size() - 1; i >= 0; i--){
					EventDispatch.dispatch(events.get(i));
					// fatal is checked after each dispatch, so a dispatch that sets it ends the
					// loop by throwing NullPointerException.
					if (fatal){
						throw new NullPointerException();
					}
				}
			}
    	}
    	return -1;
    }

    /**
     * 相手と当たっているかを判定する。
     * @param other 判定を行う相手アクター
     */
    public boolean isCollidingWith(GameActor other) {
        if (other == this){ //自分自身は判定しない。
            return false;
        }
        if(life <= 0 || other.life <= 0){ //自分か相手が死んでいる。
            return false;
        }
        // Only this actor's hit box is checked for zero size here; overlapsRect covers the
        // partner.
        if ((hitWidth == 0) || (hitHeight == 0)){ //判定矩形無し
            return false;
        }
        if (ghost || other.ghost){
            return false;
        }
        return overlapsRect(other);
    }

    /**
     * 極座標指定で速度を設定する。
     * @param angle ラジアン角
     * @param speed 速さ
     */
    public void setVelocityPolar(double angle, double speed){
        // For example, angle π/2 and speed 3 give a velocity of about (0, 3).
        velocityX = Math.cos(angle) * speed;
        velocityY = speed * Math.sin(angle);
    }

    public void setVelocityX(double speedX) {
        velocityX = speedX;
    }

    public void setVelocity(double speedX, double speedY) {
        velocityX = speedX;
        velocityY = speedY;
    }
     public void setVelocityY(double speedY) {
        velocityY = speedY;
    }
    public void setPosX(double x) {
        // Truncates for drawX and leaves prevX untouched.
        drawX = (int)x;
        posX = x;
    }
    public void setPos(double x, double y) {
        drawX = (int)x;
        posX = x;
        drawY = (int)y;
        posY = y;
    }

    public void setPushX(double pushX) {
        this.pushX = pushX;
    }

    public void setPushY(double pushY) {
        this.pushY = pushY;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    /** クールダウン中に3フレームごとにアニメーションのコマと揺れをランダムに選ぶ。 */
    protected void updateFrame(){
        if (animFrames != null){
            // New frames are chosen at ages 1, 4, 7 and so on; age 0 is excluded because -1 % 3 is
            // -1 in Java.
            if((age - 1) % 3 == 0){
                RandomHelper r = AppServices.getScreenManager();
                frameIndex = r.nextInt(animFrames.length);
                offsetX = r.nextSymmetric(frameSize / 2);
                offsetY = r.nextSymmetric(frameSize / 2);
            }
        }
    }

	/**
	 * 相手と接触したときに、双方のダメージ・効果音・衝突処理を行う。
	 * @param other 接触相手
	 **/
	public void interact(GameActor other) {
        // A flying actor ignores contact from non-friendly actors entirely; this test covers only
        // this actor's flying flag.
        if (isFlying() && !other.isFriendly()){
           return;
        }

        boolean meTaken = false; //自分がダメージを受けたか
        // This actor takes the partner's damage unless it is immune. A reflecting actor takes none
        // and calls onReflected instead. Otherwise the hit lands if this actor is not cooling
        // down, the partner ignores cooldown, or the partner hits periodically and animTimer is a
        // multiple of its hitInterval; hitInterval 10 lets it land again at animTimer 10 inside a
        // 20-frame cooldown.
        if (0 < other.damage && !immune){
            if (reflects){
                onReflected(other.damage, other);
                playHitEffect(other);
            }else if (!isHitCooling() || other.ignoresCooldown || (other.periodicHit && (animTimer % other.hitInterval == 0))){
                meTaken = true;
                takeDamage(other.damage, other);
                playHitSound(other);
            }
        }else if (other.damage == 0){
        	other.onContactSafe(this);
        }
        boolean hitAMonster = false; //相手がダメージを受けたか
        // The same rules apply in the other direction, except that a reflecting partner simply
        // blocks the hit without onReflected being called on this side.
        if (0 < this.damage && !other.immune){
            if (!other.reflects && (!other.isHitCooling() || ignoresCooldown || (periodicHit && (other.animTimer % hitInterval == 0)))){
                hitAMonster = true;
                other.takeDamage(damage, this);
                playBurstSound(other);
            }
        }else if (this.damage == 0){
            onContactSafe(other);
        }
        // onCollide goes to whichever side dealt damage, after both directions have been resolved.
        if (meTaken){
	        other.onCollide(this);
        }
        if (hitAMonster){
        	onCollide(other);
        }
    }

    public void clearDrawn() {
        drawn = false;
    }

    public int getDrawX() {
        return drawX;
    }

    public int getDrawY() {
        return drawY;
    }

	/**
	 * Knockback this actor gives a target it damages; it is zero here, so takeDamage adds no push
	 * unless a subclass overrides it.
	 */
	public double getKnockbackX(GameActor attacker) {
		return 0.0;
	}

	public double getKnockbackY(GameActor attacker) {
		return 0.0;
	}

    public int getLife() {
        return life;
    }

    public int getInitialLife() {
        return initialLife;
    }

    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public double getScale() {
        return scale;
    }

    /** 受けるダメージ量を決める。 */
    protected int computeDamage(int value, GameActor attacker){
        return value;
    }

    /** HP 減算・クールダウン開始（animTimer=1）・ノックバックをまとめて実行する。 */
    public void takeDamage(int value, GameActor attacker){
        // life is clamped at 0, so a 3-damage hit on life 2 leaves 0, and the next update starts
        // the dissolve.
        life -= computeDamage(value, attacker);
        if (life < 0){
            life = 0;
        }
        // Restarting at 1 resets any cooldown already running; with animLength 20 it clears after
        // 19 more updateTimers calls.
        animTimer = 1;
        if (!damaged){ //1フレーム中に2回ノックバックしない
            if (null != attacker){
                addPush(attacker.getKnockbackX(this),   attacker.getKnockbackY(this));
            }
            damaged = true;
        }
    }

	/**
	 * Both hit boxes are centered on the position, and the comparisons are strict, so boxes that
	 * only touch do not overlap; hitWidth 10 and 20 overlap on x only while |dx| < 15.
	 */
	public boolean overlapsRect(GameActor other) {
		double dx = this.posX - other.posX;
		double dy = this.posY - other.posY;
		double halfWidthSum = (this.hitWidth + other.hitWidth) * 0.5;
		double halfHeightSum = (this.hitHeight + other.hitHeight) * 0.5;
		return -halfWidthSum < dx && dx < halfWidthSum && -halfHeightSum < dy && dy < halfHeightSum;
	}

	public boolean isFlying(){
        return (flags & 0x2000) != 0;
    }
    public boolean isProtected(){
        return (flags & 0x4000) != 0;
    }
    /**
	 * 毎フレーム呼ばれ、クールダウンのカウントとアニメーションのコマ選択を行う。
	 */
    protected void updateTimers(){
		if (0 < animTimer){
			updateFrame();
			if (animLength <= ++animTimer){
				animTimer = 0;
			}
		}
		// With life at 0, animTimer cycles through 0, 1 and 2 instead of counting up to
		// animLength.
		if (life == 0){
			animTimer = (animTimer + 1) % 3;
		}
	}

    public boolean isHitCooling(){
		return (0 != animTimer);
	}

    /**
     * 相手にダメージを与えた、または相手からダメージを受けたときに呼ばれる。
     * @param other 相手GameActor
     */
    public void onCollide(GameActor other){
    }

    public boolean isFriendly(){
        return (flags & 0x1000) != 0;
    }

    public boolean isTimeUp() {
        return started && maxTime <= age;
    }
    public void kill() {
        life = 0;
        // onStart runs only if the dissolve has not begun; unlike the start in update, no final
        // velocity step is applied.
        if (!started){
            onStart();
        }
        started = true;
        age = 0;
        elapsed = 0;
    }

    /** 描画位置が画面の外にあるかを返す。 */
    public boolean isOutOfView(){
        // Without a host nothing counts as off-screen, so such actors are never culled.
        if (screen == null){
            return false;
        }
        screen.getViewCamera();
        double viewRight = screen.getDrawWidth();
        double viewBottom = screen.getDrawHeight();
        int marginX = width;
        int marginY = height;
        // The margin is one full size beyond each edge; width 40 keeps drawX from -40 to view
        // width + 40 inside.
        return drawX < -marginX || viewRight + marginX < drawX
        		|| drawY < -marginY || viewBottom + marginY < drawY;
    }
    public boolean isDead() {
        // An actor with no life therefore stays alive until its dissolve has run for maxTime
        // frames.
        return isTimeUp();
    }

    public void destroy(){
        kill();
        // Forcing age to maxTime makes isDead true at once; finalize then releases the images.
        elapsed = age = maxTime;
        finalize();
    }

    /** 保持している画像を解放する。 */
    @Override
    public void finalize(){
        if (imageSets != null){
            for (int i = 0; i < imageSets.length; i++){
                for (int j = 0; j < imageSets[i].length; j++){
                    ScaledImage image = imageSets[i][j];
                    if (image != null){
                        image.release();
                    }
                }
            }
        }
        if (animFrames != null){
            for (int i = animFrames.length - 1; i >= 0; i--){
                animFrames[i].release();
            }
        }
    }
}

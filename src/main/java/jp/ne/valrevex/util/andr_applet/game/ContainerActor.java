/*
 * Extends GameActor so that one actor owns a list of child actors. Each update first advances or
 * prunes the children and then runs the parent's own step. Each draw paints the parent before its
 * children. Children come from the createChild hook, which returns null here, so trySpawn adds
 * nothing unless a subclass overrides it. The parent counts as dead only after its own dissolve
 * has finished and the child list is empty.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.SyncList;

/**
 * 子ユニットを持つ親アクターのベースクラス。 子をspawnし、update・描画を子にも行う。
 */
public class ContainerActor extends GameActor{
	protected int lastCount;
	protected double spawnSpeed;
	protected int lastKind;
	protected int spawnType;
	protected int spawnLevel;
	protected SyncList children;

	public ContainerActor(double x, double y, int flags){
		super(x, y, flags);
		lastCount = 1;
		spawnSpeed = 6;
		children = new SyncList();
	}

	@Override
	public void finalize(){
		// Children are destroyed and cleared before the parent's own images are released.
		killAllChildren();
		super.finalize();
	}

	@Override
	public void update(SyncList events){
		updateChildren(events);
		super.update(events);
	}

	@Override
	public void draw(CanvasPainter painter){
		super.draw(painter);
		drawChildren(painter);
	}

	/** 速度と押し出しを止める。位置はそのまま。 */
	public void resetMotion(){
		// Clearing stunTime as well keeps the next update from rebuilding push from angle.
		velocityX = velocityY = 0;
		pushX = pushY = 0;
		stunTime = 0;
	}

	/** 全子ユニットを破棄する。 */
	public void killAllChildren(){
		// Walking from the last index down keeps each remaining index valid while children are
		// destroyed.
		for (int i = children.size() - 1; i >= 0; i--){
			GameActor child = (GameActor)children.get(i);
            if (child != null){
                child.destroy();
            }
		}
		children.clear();
	}

	/** 子ユニットを生成する拡張用フック。 */
	protected GameActor createChild(int x, int y, double angle, double speed, int type, GameActor parent, int level){
		return null;
	}

	public void updateChildren(SyncList events){
		for (int i = children.size() - 1; i >= 0; i--){
			GameActor child = (GameActor)children.get(i);
			if (child != null){
				// A dead child, or one that left the view without keepAlive, is destroyed and
				// removed. Iterating from the end means removal does not shift the children still
				// to be visited.
				if (child.isDead() || (!child.keepAlive && child.isOutOfView())){
					child.destroy();
					children.removeItem(child);
				}else{
					child.update(events);
				}
			}
		}
	}

	public void drawChildren(CanvasPainter painter){
		for (int i = children.size() - 1; i >= 0; i--){
			GameActor child = (GameActor)children.get(i);
			if (child != null){
				child.draw(painter);
			}
		}
	}

	protected boolean trySpawn(int x, int y, double angle){
		// The current spawnSpeed, spawnType and spawnLevel are passed on, with this actor as
		// parent.
		GameActor child = createChild(x, y, angle, spawnSpeed, spawnType, this, spawnLevel);
		if (child == null){
			return false;
		}
		children.add(child);
		return true;
    }

    /** spawn する種類と数を設定する。種類が変わると既存の子を破棄する。 */
    protected void setSpawnParams(int kind, int count){
		// lastKind starts at 0, so a first call with kind 0 keeps the existing children.
		if (kind != lastKind){
			killAllChildren();
		}
		lastKind = kind;
		lastCount = count;
	}

	@Override
	public boolean isDead(){
		return super.isDead() && children.size() == 0;
	}
}

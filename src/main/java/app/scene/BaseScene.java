/*
 * Provides the base for screens that are driven once per frame. update first handles a requested
 * finish, then applies a queued page or sub page, then calls the subclass onUpdate and counts the
 * frame. Touchables are entities registered both with the game host and with this scene's own
 * list, so setActive can hide and restore them and destroy can remove them from the host. Child
 * scenes in children receive resize, refresh and destroy after or around the parent's own work.
 * Two static flags are shared by every scene: one picks base or current draw size, the other makes
 * setPage refresh.
 */
package app.scene;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.GameEntity;
import jp.ne.valrevex.util.andr_applet.AppServices;
import jp.ne.valrevex.util.andr_applet.SyncList;
import jp.ne.valrevex.util.andr_applet.FormData;
import jp.ne.valrevex.util.andr_applet.game.GameScene;

public abstract class BaseScene {
	//---------------------------------------------------------------------
	//static field
	static private boolean refreshOnSet;
	/**
	 * Shared by all scenes and read only in the constructor and onResize, so changing it affects
	 * an existing scene's size from its next resize on.
	 */
	static private boolean useBaseSize;
	//---------------------------------------------------------------------
	protected boolean finished;
	/**
	 * Checked at the start of update, so a requested finish runs destroy on the next frame rather
	 * than at once.
	 */
	protected boolean finishRequested;
	protected boolean released;
	public static void setRefreshOnSet( boolean enabled){
		refreshOnSet = enabled;
	}
	public static void setUseBaseSize( boolean enabled){
		useBaseSize = enabled;
	}
	//---------------------------------------------------------------------
	protected SyncList touchables = new SyncList();
	/**
	 * Filled on suspend with the touchables that were visible and emptied on resume.
	 */
	protected SyncList visibleBeforeSuspend = new SyncList();
	/**
	 * Keys must be Integer and values BaseScene, because every walk casts keys() entries and the
	 * fetched values to those types.
	 */
	protected FormData children = new FormData();
	/**
	 * Reset to 0 by setPage, setSubPage and resume, and raised only after onUpdate, so onUpdate
	 * sees 0 on the first frame after any of them.
	 */
	protected int frameCount;
	protected int page;
	protected int subPage;
	/**
	 * -1 means nothing queued; update applies a queued value one frame late.
	 */
	protected int pendingPage;
	protected int pendingSubPage;
	protected int baseWidth;
	protected int baseHeight;
	//---------------------------------------------------------------------
	protected boolean pointerDown;
	protected boolean touchEnabled;
	protected double startX;
	protected double startY;
	protected double pressX;
	protected double pressY;
	protected double lastX;
	protected double lastY;
	protected int pointerId;
	//---------------------------------------------------------------------
	protected GameScene game;
	//---------------------------------------------------------------------
	public BaseScene(){
		super();
		game = AppServices.getGameHost();
		// The host is fetched before sizing, so AppServices must already have a game host when
		// any scene is built.
		baseWidth = useBaseSize ? game.getBaseDrawWidth():game.getDrawWidth();
		baseHeight = useBaseSize ? game.getBaseDrawHeight():game.getDrawHeight();
	}
	//---------------------------------------------------------------------
	protected abstract void onDraw( CanvasPainter i_g);
	protected abstract  void onUpdate();
	protected boolean active = true;
	public void setActive( boolean active){
		// The early return matters: suspending twice would clear the saved list and then find
		// every touchable already hidden, so nothing would be shown on resume.
		if ( this.active == active) return;
		if ( active){//再開
			GameEntity entity;
			// On resume, visibleBeforeSuspend holds the entities that were visible at suspend
			// time, so only those are shown again and hidden ones stay hidden.
			for( int i = touchables.size() - 1; i >= 0; i--){
				entity = (GameEntity)touchables.get( i);
				if ( visibleBeforeSuspend.contains( entity)) entity.setVisible( true);
			}
			visibleBeforeSuspend.clear();
			frameCount = 0;
		} else {//中断
			// On suspend, visibleBeforeSuspend is reused to remember which touchables were visible
			// before all of them are hidden.
			visibleBeforeSuspend.clear();
			GameEntity entity;
			for( int i = touchables.size() - 1; i >= 0; i--){
				entity = (GameEntity)touchables.get( i);
				if ( entity.isVisible()) visibleBeforeSuspend.add( entity);
				entity.setVisible( false);
			}
		}
		this.active = active;
	}
	public boolean onPointerDown( double i_x, double i_y, int pointerId){
		pointerDown = true;
		// All three pairs start at the press point; onPointerUp later moves startX and startY to
		// the release point while pressX and pressY keep the press.
		pressX = startX = lastX = i_x; pressY = startY = lastY = i_y;
		this.pointerId = pointerId;
		// Checks run in the order down, move, cancel, and the first that returns true consumes the
		// event.
		if ( touchEnabled){
			if ( hitDown( i_x, i_y)) return true;
			if ( hitMove( i_x, i_y)) return true;
			if ( hitCancel( i_x, i_y)) return true;
		}
		return false;
	}
	public boolean onPointerUp( double i_x, double i_y, int pointerId){
		pointerDown = false;
		released = true;
		startX = i_x; startY = i_y;
		this.pointerId = pointerId;
		if ( touchEnabled){
			if ( hitUp( i_x, i_y)) return false;
		}
		return false;
	}
	protected int keyCode;
	public boolean onKeyPress( int keyCode){this.keyCode = keyCode; return false;}
	protected void onCreate(){}//開始
	public void onResize( int w, int h){
		// Size is recomputed the same way as in the constructor, children are resized before this
		// scene refreshes, and refresh then walks the children again.
		baseWidth = useBaseSize ? game.getBaseDrawWidth():game.getDrawWidth();
		baseHeight = useBaseSize ? game.getBaseDrawHeight():game.getDrawHeight();
		Object[] list = children.keys();
		int id;
		for( int i = list.length - 1; i >= 0; i--){
			id = ((Integer)list[i]).intValue();
			((BaseScene)children.get( id)).onResize( w, h);
		}
		refresh();
	}
	protected void onSetPage( int newPage){}
	protected void onSetSubPage( int newSubPage){}
	protected void onRefresh(){}
	public void draw( CanvasPainter g){
		onDraw( g);
	}
	public void setPage( int newPage){
		// The hook runs before any field changes, so it can still read the old page and subPage.
		onSetPage( newPage);
		frameCount = 0;
		subPage = 0;
		// Clearing both queues means a page change also drops any sub page queued for the old
		// page.
		pendingPage = pendingSubPage = -1;
		page = newPage;
		if ( refreshOnSet) refresh();
	}
	public void setSubPage( int newSubPage){
		onSetSubPage( newSubPage);
		frameCount = 0;
		subPage = newSubPage;
		pendingSubPage = -1;
		// Unlike setPage, this always refreshes, whatever refreshOnSet holds.
		refresh();
	}
	protected void setPendingPage( int newPage){
		pendingPage = newPage;
	}
	public void refresh(){
		// This scene's hook runs before its children, and each child repeats this, so the whole
		// tree is refreshed top-down.
		onRefresh();
		Object[] list = children.keys();
		int id;
		for( int i = list.length - 1; i >= 0; i--){
			id = ((Integer)list[i]).intValue();
			((BaseScene)children.get( id)).refresh();
		}
	}
	public void destroyChildren(){
		BaseScene s;
		Object[] list = children.keys();
		int id;
		for( int i = list.length - 1; i >= 0; i--){
			id = ((Integer)list[i]).intValue();
			s = (BaseScene)children.get( id);
			s.destroy();
		}
		children.clear();
	}
	//---------------------------------------------------------------------
	public void destroy(){
		// Order: touchables leave the host, children are destroyed, and only then is finished set,
		// so isFinished turns true after the subtree is gone.
		removeAllTouchables();
		destroyChildren();
		finished = true;//子供の後に終了する
		finalize();
	}
	public void restart(){
		 // Clears queued pages before onCreate, which subclasses use to build their content; the
		 // shown subclasses call this from their constructors.
		 pendingPage = pendingSubPage = -1;
		 onCreate();
	}
	public boolean isFinished(){ return finished;}
	//---------------------------------------------------------------------
	//タッチ判定
	protected boolean hitDown( double i_x, double i_y){
		GameEntity entity;
		for( int i = touchables.size() - 1; i >= 0; i--){
			entity = (GameEntity)touchables.get( i);
		}
		return false;
	}
	protected boolean hitMove( double i_x, double i_y){
		GameEntity t;
		for( int i = touchables.size() - 1; i >= 0; i--){
			t = (GameEntity)touchables.get( i);
		}
		return false;
	}
	protected boolean hitCancel( double i_x, double i_y){
		GameEntity t;
		for( int i = touchables.size() - 1; i >= 0; i--){
			t = (GameEntity)touchables.get( i);
		}
		return false;
	}
	protected boolean hitUp( double i_x, double i_y){
		GameEntity t;
		for( int i = touchables.size() - 1; i >= 0; i--){
			t = (GameEntity)touchables.get( i);
		}
		return false;
	}
	public void update(){
		// A finish request returns before onUpdate, so the frame counter does not advance on that
		// frame.
		if ( finishRequested){
			finishRequested = false;
			destroy();
			return;
		}
		// Example: setPendingPage(2) on frame N; on frame N+1 setPage(2) resets frameCount to 0,
		// onUpdate runs on page 2 with 0, then frameCount becomes 1.
		int pp = pendingPage;
		if ( pp != -1){//1フレーム遅れる
			setPage( pp);
			pendingPage = -1;
		}
		// setPage sets pendingSubPage to -1, so if a page and a sub page were both queued, only
		// the page is applied.
		pp = pendingSubPage;
		if ( pp != -1){//1フレーム遅れる
			setSubPage( pp);
			pendingSubPage = -1;
		}
		
		onUpdate();
		frameCount++;
	}

	@Override
	public void finalize(){}
	public void removeAllTouchables(){
		// Walks backward because removeTouchable shrinks the same list, so no index is skipped.
		for( int i = touchables.size() - 1; i >= 0; i--){
			removeTouchable( (GameEntity)touchables.get( i));
		}
	}
	public void addTouchable( GameEntity entity){
		// The entity goes to the host as well, and removeTouchable undoes both registrations.
		game.addEntity( entity);
		touchables.add( entity);
	}
	public void removeTouchable( GameEntity entity){
		game.removeEntity( entity);
		touchables.removeItem( entity);
	}
}

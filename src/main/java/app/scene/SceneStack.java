/*
 * Keeps scenes in a synchronized list whose last element is the top. Only the top scene is drawn,
 * updated and given pointer and key input; push suspends the old top and activates the new one.
 * Finished scenes stay in the list until popFinished removes every finished one and reactivates
 * the new top. Exceptions from scenes are caught, and some paths log them through the game host.
 */
package app.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.AppServices;

public class SceneStack{
	protected List scenes;
	//---------------------------------------------------------------------
	public SceneStack(){
		scenes = Collections.synchronizedList( new ArrayList());
	}
	//---------------------------------------------------------------------
	public void destroyAll(){
		try{
			// Walks from top to bottom and skips scenes that already finished, so none is
			// destroyed twice.
			for( int i = scenes.size() - 1; i >= 0; i--){
				if ( !((BaseScene) scenes.get( i)).isFinished()){
					((BaseScene) scenes.get( i)).destroy();
				}
			}
		} catch ( Exception e){
		}
		// Outside the try, so the list is emptied even if a destroy threw.
		scenes.clear();
	}
	public void onDraw( CanvasPainter i_g){
		try{
			if ( scenes.size() != 0) ((BaseScene) scenes.get( scenes.size() - 1)).draw( i_g);
		} catch ( Exception e){
		}
	}
	public void onUpdate(){
		try{
			if ( scenes.size() != 0) ((BaseScene) scenes.get( scenes.size() - 1)).update();
		} catch ( Exception e){
		}
	}
	public boolean isNotEmpty(){
		return scenes.size() != 0;
	}
	public boolean hasFinished(){
		// Looks at every scene, not only the top.
		try{
			for( int i = scenes.size() - 1; i >= 0; i--){
				if ( ((BaseScene) scenes.get( i)).isFinished()) return true;
			}
		} catch ( Exception e){
			AppServices.getGameHost().logError( e);
		}
		return false;
	}
	public void popFinished(){
		try{
			// Walks backward so removals do not shift unvisited indexes: [A, B finished, C
			// finished] becomes [A], then A is set active.
			for( int i = scenes.size() - 1; i >= 0; i--){
				if ( ((BaseScene) scenes.get( i)).isFinished()) scenes.remove( i);
			}
			if ( scenes.size() != 0) ( (BaseScene)scenes.get( scenes.size() - 1)).setActive( true);
		} catch ( Exception e){
			AppServices.getGameHost().logError( e);
		}
	}
	public boolean onPointerDown( double i_x, double i_y, int pointerId){
		if ( scenes.size() != 0){
			try{
				if ( ((BaseScene) scenes.get( scenes.size() - 1)).onPointerDown( i_x, i_y, pointerId)) return true;
			} catch ( Exception e){
			}
		}
		return false;
	}
	public boolean onPointerUp( double i_x, double i_y, int pointerId){
		if ( scenes.size() != 0){
			try{
				if ( ((BaseScene)scenes.get( scenes.size() - 1)).onPointerUp( i_x, i_y, pointerId)) return true;
			} catch ( Exception e){
			}
		}
		return false;
	}
	public boolean onKeyPress( int keyCode){
		if ( scenes.size() != 0){
			try{
				if ( ((BaseScene)scenes.get( scenes.size() - 1)).onKeyPress( keyCode)) return true;
			} catch ( Exception e){
				AppServices.getGameHost().logError( e);
			}
		}
		return false;
	}
	public void push( BaseScene scene){
		if ( scenes.size() != 0) ((BaseScene)scenes.get( scenes.size() - 1)).setActive( false);
		// A new BaseScene starts active, so this call returns at once unless the scene was
		// suspended before.
		scene.setActive( true);
		scenes.add( scene);
	}
	public void onResize( int w, int h){
		try{
			// Every scene is resized, not only the top, so suspended scenes match the new size
			// when they return.
			for( int i = scenes.size() - 1; i >= 0; i--){
				((BaseScene)scenes.get( i)).onResize( w, h);
			}
		} catch ( Exception e){
		}
	}
}

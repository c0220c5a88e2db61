/*
 * Integer-position projectile with a fixed 10x10 box. update() adds the stored step to the
 * position, the use flag marks an active slot, and hitTest checks box overlap.
 */
package jp.co.selnovex.satbox.gunman;

/**
 * 弾クラス
 *
 */

public class Bullet {

	private GameView view;

	private int x;
	private int y;
	private int move_x;
	private int move_y;
	private boolean use;
	private int width;
	private int height;

	public Bullet( GameView _view, int _x, int _y, int _move_x, int _move_y ) {
		view = _view;
		x = _x;
		y = _y;
		move_x = _move_x;
		move_y = _move_y;
		use = false;
		// The box size is fixed and does not come from any bitmap.
		width = 10;
		height = 10;
	}

	public void update(){
		x += move_x;
		y += move_y;
	}

	public void setPos( int _x, int _y ) {
		x = _x;
		y = _y;
	}

	public void setMove( int _move_x, int _move_y ) {
		move_x = _move_x;
		move_y = _move_y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setUse( boolean _use ) {
		use = _use;
	}

	public boolean getUse() {
		return use;
	}

	public boolean hitTest( int _pos_x, int _pos_y, int _width, int _height ){

		// Edges are inclusive, so boxes that only touch count as a hit; e.g. x 0 with width 10
		// hits a box starting at x 10.
		if( x <= _pos_x + _width && x + width >= _pos_x ){
			if(y + height >= _pos_y && y <= _pos_y + _height ){
				return true;
			}
		}

		return false;

	}

}

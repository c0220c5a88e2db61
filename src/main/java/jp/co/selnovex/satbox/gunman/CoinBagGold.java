/*
 * Gold coin bag with a 50x50 box that falls speed pixels per move(). When it reaches the soft key
 * bar uncaught, it is deactivated, respawned at a random x and y 20, and DAMAGE is applied to the
 * meter.
 */
package jp.co.selnovex.satbox.gunman;

import android.graphics.Rect;

/**
 * コインバッグ処理クラス
 *
 */
public class CoinBagGold {

	protected GameView view;
	protected int speed;

	/**
	 * HP passed to meter.setDamage each time a gold bag is missed.
	 */
	private int DAMAGE = 10;
	
	public int width;
	public int height;
	public int pos_x;
	public int pos_y;

	private boolean use;

	public CoinBagGold( GameView view, int speed ){

		this.width = 50;
		this.height = 50;
		this.view = view;
		this.speed = speed;
		this.pos_x = 0;
		this.pos_y = 0;
		this.use = false;

	}

	public void initPos(){
		this.pos_x = (int)Math.floor( Math.random() * ( GameView.dispX - this.width ) );
		this.pos_y = 20;
	}

	public void move(){

		this.pos_y += speed;

		// Reaching this limit means the bag was missed, so each miss costs 10 from the meter after
		// the respawn.
		if( this.pos_y > (GameView.dispY - this.view.bmpSoftKey.getHeight() ) - this.height ){
			this.use = false;
			initPos();
			
			view.meter.setDamage( DAMAGE );
			
		}

	}

	public boolean hitTest( int _pos_x, int _pos_y, int _width, int _height ){

		// Inclusive overlap test; touching edges count as a catch.
		if( this.pos_x <= _pos_x + _width && this.pos_x + this.width >= _pos_x ){
			if(this.pos_y + this.height >= _pos_y && this.pos_y <= _pos_y + _height ){
				return true;
			}
		}

		return false;

	}

	public Rect getRect(){
		return new Rect( this.pos_x, this.pos_y, this.pos_x + this.width, this.pos_y + this.height );
	}

	public int getX(){
		return this.pos_x;
	}

	public int getY(){
		return this.pos_y;
	}

	public void setUse( boolean _use ){
		this.use = _use;
	}

	public boolean getUse(){
		return this.use;
	}

}

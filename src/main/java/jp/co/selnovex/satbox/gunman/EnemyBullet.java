/*
 * Holds one pooled enemy bullet: its position, its per-frame velocity, an in-use flag and its
 * type. Enemy sets the position and velocity when it fires the bullet, calls update() on each
 * frame to move it, and clears the in-use flag to return it to the pool.
 */
package jp.co.selnovex.satbox.gunman;

/**
 * 敵の弾クラス
 */
public class EnemyBullet {
	private GameView view;
	/**
	 * Tells Enemy whether this bullet is moving and drawn, or free for reuse.
	 */
	private boolean use;
	private double x,y;
	private int width;
	private int height;
	private double move_x;
	private double move_y;
	private int type;
	/**
	 * コンストラクタ
	 * @param _view
	 */
	public EnemyBullet(GameView _view,double _x,double _y,double _move_x,double _move_y){
		view = _view;
		x = _x;
		y = _y;
		move_x = _move_x;
		move_y = _move_y;
		type = Enemy.ENEMY_NORMAL;
		use = false;
		// The collision box is a fixed 10 by 10, used for the player hit test and the bottom-edge
		// check.
		width = 10;
		height = 10;
	}
	/**
	 * 更新処理
	 */
	public void update(){
		x += move_x;
		y += move_y;
	}
	/**
	 * 各種セッター
	 */
	public void setPos(double _x,double _y){x = _x;y = _y;}
	public void setMove(double _move_x, double _move_y){move_x = _move_x;move_y = _move_y;}
	public void setType(int _type){type = _type;}
	//getter
	public double getX(){return x;}
	public double getY(){return y;}
	public int getWidth(){return width;}
	public int getHeight(){return height;}
	public boolean getUse(){return use;}
	public int getType(){return type;}
	public void setUse(boolean _use){use = _use;}
}

/*
 * Runs a fixed pool of 20 enemies, stored in parallel arrays, and a pool of 128 reusable bullets;
 * a slot whose x is -200 is free. set() and setHeli() fill the slot at enemy_use and then search
 * for the next free one. On each frame, update() counts down damage, keeps helicopter riders
 * attached to the helicopter, and fires bullets aimed at the player through calcPos(). It then
 * moves every bullet and tests it against the player in bulletUpdate(). setDamageCount() starts a
 * 20-frame damage countdown, and setInit() frees the slot when it ends; draw() renders enemies and
 * bullets.
 */
package jp.co.selnovex.satbox.gunman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

/**
 * 敵制御クラス
 */
public class Enemy {
	//配列数
	final static int ENEMY_MAX = 20;
	//敵のタイプ
	final static int ENEMY_NORMAL = 0;
	/**
	 * Stored per enemy, and also copied onto each bullet it fires so draw() picks the matching
	 * bullet image.
	 */
	final static int ENEMY_HI = 1;
	//弾の数
	final static int BULLET_MAX = 128;
	//弾のスピード
	final static double BULLET_SPEED = 4.0;
	//次の発射までの時間
	final static int FIRE_TIME = 5;
	//被ダメージ時の色変え時間
	final static int HIT_EF_TIME = 15;
	//ヘリ時の固定座標
	final static int HELI_FIXED_X = 20;
	/**
	 * Offsets from the helicopter centre, used both when a rider is placed in setHeli() and when
	 * update() moves it along each frame.
	 */
	final static int HELI_FIXED_Y = -25;
	
	private GameView view;
	//位置
	public Point[] pos;
	//移動量
	private double move_x,move_y;
	//敵のタイプ
	private int[] type;
	//弾発射時間
	private int[] fire_time;
	//弾の発射回数カウンタ
	private int[] fire_count;
	//ダメージカウンター
	public int[] damage_count;
	//ダメージ時の向き
	private boolean[] damage_arrow;
	//画像サイズ
	private int width;
	/**
	 * Read from the normal right-facing sprite and used for every enemy type, so all sprites are
	 * assumed to share one size.
	 */
	private int height;
	//char
	private Bitmap bmpEnemyR,bmpEnemyL;
	private Bitmap bmpEnemyRdmg,bmpEnemyLdmg;//ダメージ用
	private Bitmap bmpEnemyHiR,bmpEnemyHiL;
	private Bitmap bmpEnemyHiRdmg,bmpEnemyHiLdmg;
	//弾
	private EnemyBullet[] bullet;
	private Bitmap bmpBullet;
	private Bitmap bmpHiBullet;
	//発射中の弾のインデックス
	private int bullet_use;
	//弾の移動量計算用
	private Point calc_pos;
	private double calc_add;
	//地上に出す敵のインデックス
	private int enemy_use;
	//ヘリの敵インデックス
	private int heli_enemy_num;
	//弾発射ウェイト
	private int bullet_interval;
	//1段階に対する移動量
	private double bullet_speed;
	/**
	 * Counts update() calls; every 400 calls it triggers one difficulty step and restarts from
	 * zero.
	 */
	private int frame;
	/**
	 * コンストラクタ
	 * @param _view
	 */
	public Enemy(GameView _view){
		view = _view;
		pos = new Point[ENEMY_MAX];
		type = new int[ENEMY_MAX];
		fire_time = new int[ENEMY_MAX];
		fire_count = new int[ENEMY_MAX];
		damage_count = new int[ENEMY_MAX];
		damage_arrow = new boolean[ENEMY_MAX];
		for(int i=0; i<pos.length; i++){
			// x == -200 is the free-slot marker tested by update(), draw(), set() and setHeli().
			pos[i] = new Point(-200,-200);
			type[i] = ENEMY_NORMAL;//初期値は通常に
			fire_time[i] = 0;
			fire_count[i] = 0;
			damage_count[i] = 0;
			damage_arrow[i] = false;
		}
		enemy_use = 0;
		//キャラ
		bitmapCreate();
		// bitmapCreate() must run before these reads, or the sprites would still be null.
		width = bmpEnemyR.getWidth();
		height = bmpEnemyR.getHeight();
		//弾
		bullet = new EnemyBullet[BULLET_MAX];
		for(int i=0; i<bullet.length; i++){
			// Bullets start unused; each one gets its real position and velocity only when it is
			// fired.
			bullet[i] = new EnemyBullet(view,0,0,0,0);
		}
		
		calc_pos = new Point(0,0);//参照であることに注意
		calc_add = 0;
		heli_enemy_num = 0;
		frame = 0;
		bullet_speed = BULLET_SPEED;
		// In frames divided by FIRE_TIME: 25 gives a ground enemy 25*5 = 125 frames between shots,
		// and a rider (25-10)*5 = 75.
		bullet_interval = 25;
	}
	/**
	 * 更新処理
	 */
	public void update(){
		//敵の発射判定
		for(int i=0; i<pos.length; i++){
			if(damage_count[i] > 0){
				// A damaged enemy neither fires nor follows the helicopter; when the count reaches
				// 0 its slot is freed.
				damage_count[i]--;
				if(damage_count[i] == 0){
					setInit(i);
				}
			}else{
				if(pos[i].x == -200)continue;
				//ヘリに対してはヘリの座標から
				if(pos[i].y < 170){
					if(!view.heli.isArrow()){
						pos[i].x = view.heli.getPos().x + view.heli.getWidth()/2 + HELI_FIXED_X;
					}else{
						//左向きなら
						pos[i].x = view.heli.getPos().x + view.heli.getWidth()/2 - HELI_FIXED_X - width;
					}
					pos[i].y = view.heli.getPos().y + view.heli.getHeight()/2 + HELI_FIXED_Y;
				}
				//画面内なら
				if(pos[i].x >= 0 && pos[i].x < GameView.dispX){
					if(fire_time[i] <= 0){
						if(fire_count[i] == 0){
							//発射音
							view.setSE(GameView.SOUND_ENEMY_SHOT);
						}
						fire_count[i]++;
						// The counter is reset to 0 after every shot, so it is 1 here and the shot
						// sound above plays on each shot.
						if(fire_count[i] >= 1){
							//ヘリの時は発射間隔を短く
							if(pos[i].y < 170){
								// Once the interval has fallen to its floor of 15, a rider reloads
								// in 25 frames and a ground enemy in 75.
								fire_time[i] = (bullet_interval - 10) * FIRE_TIME;
							}else{
								fire_time[i] = bullet_interval * FIRE_TIME;
							}
							fire_count[i] = 0;
						}else{
							fire_time[i] = FIRE_TIME;
						}
						//弾を発射
						if(view.player.getPos().x+view.player.getWidth()/2 > pos[i].x+width/2){
							bullet[bullet_use].setPos(pos[i].x+width,pos[i].y+height);
						}else{
							bullet[bullet_use].setPos(pos[i].x,pos[i].y+height);
						}
						calcPos(i,bullet_use);
						bullet[bullet_use].setUse(true);
						// Only HI is ever set here; the bullet goes back to NORMAL when it is
						// freed, so a reused slot never keeps the HI look.
						if(type[i] == ENEMY_HI){
							bullet[bullet_use].setType(ENEMY_HI);
						}
						//次に発射する弾を設定
						for(int j=0; j<bullet.length; j++){
							if(bullet[j].getUse() == false){
								bullet_use = j;
								break;
							}
						}
					}else{
						fire_time[i]--;
					}
				}
			}
		}
		//難易度アップ
		if(frame == 400){
			if(bullet_interval > 15){
				bullet_interval--;
			}
			frame = 0;
		}
		bulletUpdate();
		frame++;
	}
	/**
	 * 描画
	 * @param canvas
	 */
	public void draw(Canvas canvas){
		for(int i=0; i<pos.length; i++){
			if(pos[i].x == -200)continue;
			if(type[i] == ENEMY_NORMAL){
				if(damage_count[i] > 0){
					if(damage_arrow[i]){
						canvas.drawBitmap(bmpEnemyRdmg,pos[i].x,pos[i].y,null);
					}else{
						canvas.drawBitmap(bmpEnemyLdmg,pos[i].x,pos[i].y,null);
					}
				}else{
					// The sprite faces right when the player's centre is to the right of the
					// enemy's centre.
					if(view.player.getPos().x+view.player.getWidth()/2 > pos[i].x+width/2){
						canvas.drawBitmap(bmpEnemyR,pos[i].x,pos[i].y,null);
					}else{
						canvas.drawBitmap(bmpEnemyL,pos[i].x,pos[i].y,null);
					}
				}
			}else{
				if(damage_count[i] > 0){
					if(damage_arrow[i]){
						canvas.drawBitmap(bmpEnemyHiRdmg,pos[i].x,pos[i].y,null);
					}else{
						canvas.drawBitmap(bmpEnemyHiLdmg,pos[i].x,pos[i].y,null);
					}
				}else{
					if(view.player.getPos().x+view.player.getWidth()/2 > pos[i].x+width/2){
						canvas.drawBitmap(bmpEnemyHiR,pos[i].x,pos[i].y,null);
					}else{
						canvas.drawBitmap(bmpEnemyHiL,pos[i].x,pos[i].y,null);
					}
				}
			}
		}
		
		//弾
		for(int i=0; i<bullet.length; i++){
			if(bullet[i].getUse()){
				if(bullet[i].getType() == ENEMY_NORMAL){
					canvas.drawBitmap(bmpBullet,(int)bullet[i].getX(),
							(int)bullet[i].getY(),null);
				}else{
					canvas.drawBitmap(bmpHiBullet,(int)bullet[i].getX(),(int)bullet[i].getY(),null);
				}
			}
		}
	}
	/**
	 * 敵配置
	 */
	public void set(){
		// x is one of 64, 99, 134, 169 or 204; y is one of 175, 208, ... 340, in six rows 33
		// apart.
		pos[enemy_use].x = (int)(Math.floor(Math.random()*5)*35) + 64;
		pos[enemy_use].y = (int)(Math.floor(Math.random()*6)*33)
								+ 175;
		// The first shot comes only after this 50-frame delay.
		fire_time[enemy_use] = 50;
		//敵のタイプ
		type[enemy_use] = (int)Math.floor(Math.random()*100);
		// Draws 0–99, so 10 of the 100 values (0–9) make an HI enemy: a 10% chance.
		if(type[enemy_use] < 10){
			type[enemy_use] = ENEMY_HI;
		}else{
			type[enemy_use] = ENEMY_NORMAL;
		}
		//使う配列の場所の設定
		for(int i=0; i<pos.length; i++){
			if(pos[i].x == -200){
				enemy_use = i;
				break;
			}
		}
	}
	/**
	 * ヘリに乗っかる敵の配置
	 */
	public void setHeli(){
		// Placed at the right-facing offset; update() corrects the position each frame from the
		// helicopter's direction.
		pos[enemy_use].x = view.heli.getPos().x + view.heli.getWidth()/2 + HELI_FIXED_X;
		pos[enemy_use].y = view.heli.getPos().y + view.heli.getHeight()/2 + HELI_FIXED_Y;
		fire_time[enemy_use] = 50;
		//ヘリはHI固定
		type[enemy_use] = ENEMY_HI;
		// Only the latest rider is remembered, so deleteHeli() frees just that slot.
		heli_enemy_num = enemy_use;
		//使う配列の場所の設定
		for(int i=0; i<pos.length; i++){
			if(pos[i].x == -200){
				enemy_use = i;
				break;
			}
		}
	}
	/**
	 * ヘリ地上敵削除
	 */
	public void deleteHeli(){
		setInit(heli_enemy_num);
	}
	/**
	 * 弾の移動量を計算する
	 * @param _enemy_index 敵インデックス
	 * @param _bullet_index 弾インデックス
	 */
	private void calcPos(int _enemy_index, int _bullet_index){
		// Example: dx = 30, dy = 40 gives a length of 50; a ground shot moves (2.4, 3.2) per frame
		// and a rider's shot moves (3.6, 4.8).
		calc_pos.x = view.player.getPos().x - view.player.getWidth()/2 - pos[_enemy_index].x;
		calc_pos.y = view.player.getPos().y - pos[_enemy_index].y;
		
		calc_add = Math.sqrt((double)(calc_pos.x * calc_pos.x)
									+ (calc_pos.y * calc_pos.y));
		// Keeps a zero distance from dividing by zero; such a bullet just gets zero movement.
		if(calc_add <= 0){calc_add = 0.1;}
		//ヘリの場合は速めに
		if(pos[_enemy_index].y < 170){
			move_x = calc_pos.x/calc_add * (bullet_speed+2);
			move_y = calc_pos.y/calc_add * (bullet_speed+2);
		}else{
			move_x = calc_pos.x/calc_add * bullet_speed;
			move_y = calc_pos.y/calc_add * bullet_speed;
		}
		bullet[_bullet_index].setMove(move_x,move_y);
	}
	/**
	 * ダメージセット
	 * @param _index
	 */
	public void setDamageCount(int _index){
		//ダメージを受けたらダメージ用のエフェクトをする。
		damage_count[_index] = 20;
		// Records which damage sprite draw() uses, by the same player-side test as the normal
		// facing.
		if(view.player.getPos().x+view.player.getWidth()/2 > pos[_index].x+width/2){
			damage_arrow[_index] = true;
		}else{
			damage_arrow[_index] = false;
		}
	}
	/**
	 * 画像生成
	 */
	private void bitmapCreate(){
		// Every sprite is decoded from the view's resources; the constructor calls this once.
		bmpEnemyR = BitmapFactory.decodeResource(view.r,R.drawable.enemy_right);
		bmpEnemyL = BitmapFactory.decodeResource(view.r,R.drawable.enemy_left);
		
		bmpEnemyRdmg = BitmapFactory.decodeResource(view.r,R.drawable.enemy_right_dmg);
		bmpEnemyLdmg = BitmapFactory.decodeResource(view.r,R.drawable.enemy_left_dmg);
		
		bmpEnemyHiR = BitmapFactory.decodeResource(view.r,R.drawable.enemy_hi_right);
		bmpEnemyHiL = BitmapFactory.decodeResource(view.r,R.drawable.enemy_hi_left);
		
		bmpEnemyHiRdmg = BitmapFactory.decodeResource(view.r,R.drawable.enemy_hi_right_dmg);
		bmpEnemyHiLdmg = BitmapFactory.decodeResource(view.r,R.drawable.enemy_hi_left_dmg);
		
		bmpBullet = BitmapFactory.decodeResource(view.r,R.drawable.enemy_bullet);
		bmpHiBullet = BitmapFactory.decodeResource(view.r,R.drawable.enemy_hi_bullet);
	}
	/**
	 * 画像解放
	 */
	public void destroyBmp(){
		// Recycled bitmaps cannot be drawn again, so draw() must not run after this call.
		if(bmpEnemyR != null){bmpEnemyR.recycle();}
		if(bmpEnemyL != null){bmpEnemyL.recycle();}
		if(bmpEnemyRdmg != null){bmpEnemyRdmg.recycle();}
		if(bmpEnemyLdmg != null){bmpEnemyLdmg.recycle();}
		if(bmpEnemyHiR != null){bmpEnemyHiR.recycle();}
		if(bmpEnemyHiL != null){bmpEnemyHiL.recycle();}
		if(bmpEnemyHiRdmg != null){bmpEnemyHiRdmg.recycle();}
		if(bmpEnemyHiLdmg != null){bmpEnemyHiLdmg.recycle();}
		if(bmpBullet != null){bmpBullet.recycle();}
		if(bmpHiBullet != null){bmpHiBullet.recycle();}
	}
	/**
	 * 敵弾更新
	 */
	private void bulletUpdate(){
		for(int i=0; i<bullet.length; i++){
			if(bullet[i].getUse()){
				bullet[i].update();
				//画面下にいったら消す
				if(bullet[i].getY() + bullet[i].getHeight()
						> GameView.dispY - view.bmpSoftKey.getHeight()-bullet[i].getHeight()){
					bullet[i].setUse(false);
					bullet[i].setType(ENEMY_NORMAL);
				}
				//当たり判定
				if(view.player.isHitState()){
					if(view.player.hitTest((int)bullet[i].getX(),(int)bullet[i].getY(),
																bullet[i].getWidth(),bullet[i].getHeight())){
						//ライフ低下
						view.meter.setDamage(10);
						//自機ダメージ演出
						view.player.setDamage();
						//ダメージ振動
						view.useVibrator(100);
						//弾消滅
						bullet[i].setUse(false);
						// Resetting the type keeps the pooled bullet NORMAL for its next use.
						bullet[i].setType(ENEMY_NORMAL);
					}
				}
			}
		}
	}
	/**
	 * 初期化処理
	 * @param _index
	 */
	public void setInit(int _index){
		// Putting x back to -200 marks the slot free for set() and stops update() and draw() from
		// processing it.
		pos[_index].x = -200;
		pos[_index].y = -200;
		fire_time[_index] = 0;
		fire_count[_index] = 0;
		damage_count[_index] = 0;
		damage_arrow[_index] = false;
	}
	//getter
	//一様の大きさ
	public int getWidth(){return width;}
	public int getHeight(){return height;}
}

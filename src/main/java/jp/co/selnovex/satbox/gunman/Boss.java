/*
 * Boss enemy that alternates between a helicopter and a UFO across rounds. Each frame, update
 * advances the boss's bullets, counts down its entrance, and moves it. As a UFO it also fires
 * aimed bullets from a fixed pool, and it counts down the hit effect; draw renders whichever state
 * is current. setDamage lowers hp, and at zero it starts an explosion phase
 * (breakUpdate/breakDraw). That phase is followed by an end phase of 200 frames, after which init
 * swaps the boss type. It reads and writes GameView state: the player, the meter, the enemy group,
 * the score and sound effects.
 */
package jp.co.selnovex.satbox.gunman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * ボスキャラクタークラス
 */
public class Boss {

	private GameView view;

	/**
	 * Size of the bullet pool allocated once in the constructor; firing reuses free slots.
	 */
	static final int BULLET_MAX = 128; //バレット管理最大数
	static final double BULLET_SPEED = 3;  //弾速
	static final int BOSS_HELI = 0;	//ボス種類キー＝ヘリ
	static final int BOSS_UFO = 1;	//ボス種類キー＝UFO

	static final int HIT_EF_TIME = 10;	//ヒット時のエフェクト表示フレーム数
	static final int UFO_FIRE_TIME = 60;//UFO弾発射頻度

	private Bitmap bmpHeli;
	private Bitmap bmpHeliR;
	private Bitmap bmpUfo;
	private Bitmap bmpHit;
	private Bitmap bmpBossHit;
	private Bitmap bmpUfoBullet;

	private Point pos;
	private int hp;
	private int width, height;

	//爆発用
	private Rect src;
	private Rect dst;
	/**
	 * Shrink amount for each explosion sprite: with bitmap width W, the drawn rect is W + scale
	 * wide, e.g. W 100 and scale -50 give 50; at 0 it is full size.
	 */
	private int[] scale;	//各スプライトの大きさ
	private int[] pos_fixed_x; //各スプライトの位置
	private int[] pos_fixed_y; //各スプライトの位置

	//ヒットエフェクト用
	private int hit_time;
	private int hit_x;
	private int hit_y;

	//ボスの動き
	private boolean move_arrow;
	private boolean break_flg;
	private boolean end_flg;
	/**
	 * Frames left before the boss starts moving.
	 */
	private int entry_time;

	/**
	 * Frames counted in the end phase; at 200, init() starts the next boss.
	 */
	private int revival_time;	//復活時間

	private int boss_type;	//ボスのタイプ（０＝ヘリ 1＝UFO)

	//UFO用
	private int ufo_time;
	private int ufo_fire_time;
	private Point calc_pos;
	private double calc_add;
	private double move_x;
	private double move_y;

	//弾宣言
	private EnemyBullet[] bullet;
	/**
	 * Index of the pool slot the next UFO shot will use.
	 */
	private int bullet_use;


	//コンストラクタ
	public Boss( GameView _view ) {

		view = _view;

		//ボス画像読み込み
		bmpHeli = BitmapFactory.decodeResource( view.r,R.drawable.helicopter );
		bmpHeliR = BitmapFactory.decodeResource( view.r,R.drawable.helicopter_r );
		bmpUfo = BitmapFactory.decodeResource( view.r,R.drawable.ufo );
		bmpHit = BitmapFactory.decodeResource( view.r,R.drawable.hit );
		bmpBossHit = BitmapFactory.decodeResource( view.r,R.drawable.boss_hit );
		bmpUfoBullet = BitmapFactory.decodeResource( view.r,R.drawable.ufo_bullet );

		width = bmpHeli.getWidth();
		height = bmpHeli.getHeight();


		//爆発用
		src = new Rect( 0, 0, bmpBossHit.getWidth(), bmpBossHit.getHeight() );
		dst = new Rect(0, 0, 0, 0 );

		scale = new int[4];
		pos_fixed_x = new int[4];
		pos_fixed_y = new int[4];

		hit_time = 0;
		hit_x = 0;
		hit_y = 0;

		boss_type = BOSS_HELI;	//最初はヘリ

		ufo_time = 50;				//UFO動き
		ufo_fire_time = UFO_FIRE_TIME;	//UFO発射間隔
	    calc_pos = new Point( 0, 0 );	//UFO計算用変数
		calc_add = 0;			//UFO計算用変数

		for ( int i=0; i < scale.length; i++ ) {
			scale[i] = -120;	//最初はボス画像サイズの大きさ
			pos_fixed_x[i] = 0;
			pos_fixed_y[i] = 0;
		}

		//ボスの位置を仮に画面左外に設定
		pos = new Point( -width, 90 );

		entry_time = 400;	// ボス登場前カウント

		hp = 25;	//最初はヘリなのでHP＝２５

		move_arrow = false;		//最初は矢印
		break_flg = false;
		end_flg = false;		// ボス退場フラグ

		revival_time = 0;		// 復活時間 初期化
		move_x = 0;
		move_y = 0;

		//敵の弾初期化
		bullet = new EnemyBullet[BULLET_MAX];
		bullet_use = 0;
		for( int i = 0; i < bullet.length; i++ ){
			// Every slot is filled up front, so bullet[i] is never null.
			bullet[i] = new EnemyBullet( view, 0, 0, 0, 0 );
		}

	}


	//ボス更新
	public void update() {

		// Bullets are advanced before the state checks, so shots already fired keep flying during
		// the explosion and end phases.
		bulletUpdate();

		//ボス退場フラグが立っていたら復活処理
		if( end_flg ) {
			revival_time++;
			if( revival_time >= 200 ) {
				init();
			}

			return;
		}

		if( break_flg ) {

			breakUpdate();

		}else{

			//ボス登場前カウント
			if ( entry_time > 0 ) {
				entry_time--;
				// Only the helicopter signals view.enemy when the countdown reaches 0.
				if (entry_time == 0) {
					if( boss_type == BOSS_HELI ) {
						view.enemy.setHeli();
					}
				}
			}else{

				//ヘリ用の動き
				if( boss_type == BOSS_HELI ) {

					// Sweeps 2 px per frame until fully off the right edge, then back until fully
					// off the left; move_arrow true means moving left, which also selects the
					// mirrored bitmap.
					if( move_arrow == false ) {
						pos.x += 2;
						if( pos.x >= GameView.dispX ) move_arrow = true;
					}else{
						pos.x -= 2;
						if( pos.x <= -width ) move_arrow = false;
					}

				}else{

					if( move_arrow == false ) {
						pos.x += 2;
						if( pos.x >= GameView.dispX ) move_arrow = true;
					}else{
						pos.x -= 2;
						if( pos.x <= -width ) move_arrow = false;
					}
				}

			}

			//UFOの動作
			if( boss_type == BOSS_UFO && entry_time == 0 ) {
				//ランダムに左右移動する
				if( ufo_time > 0 ){
					ufo_time--;
				}else{
					// Picks a direction from a random value in 0..99 (below 50 means left), then
					// edge checks override it. Resetting ufo_time to 50 means the direction is
					// reconsidered every 51 frames.
					ufo_time = (int)Math.floor(Math.random() * 100);
					if( ufo_time < 50 ) {
						move_arrow = true;
					}else{
						move_arrow = false;
					}

					//左端・右端に来たら反対に移動する
					if( pos.x < width ) move_arrow = false;
					if( pos.x > GameView.dispX - width ) move_arrow = true;

					ufo_time = 50;
				}

				//UFO弾発射
				if( ufo_fire_time <= 0 ) {

					//弾をONにする
					bullet[bullet_use].setPos( pos.x + (width/2), pos.y + (height/2) );
					calcPos( bullet_use );
					bullet[bullet_use].setUse(true);

					ufo_fire_time = UFO_FIRE_TIME;

					view.setSE(GameView.SOUND_ENEMY_SHOT);
					//次に使う弾を検索する
					for( int i = 0; i < bullet.length; i++ ){
						if( bullet[i].getUse() == false ) {
							bullet_use = i;
							break;
						}
					}

				}else{
					ufo_fire_time--;
				}
			}

			//ダメージ時エフェクト表示
			if( hit_time > 0 ) {
				hit_time--;
			}

		}

	}


	//ボス描画
	public void draw(Canvas canvas) {

		//弾処理
		for( int i = 0; i < bullet.length; i++ ){
			if( bullet[i].getUse() ){
				canvas.drawBitmap( bmpUfoBullet, (int)bullet[i].getX(), (int)bullet[i].getY(), null );
			}
		}

		//ボス退場フラグが立っていたら描画禁止
		if( end_flg ) {
			return;
		}

		if ( break_flg ) {
			breakDraw( canvas );
		}else{
			//ボス描画
			if( boss_type == BOSS_HELI ) {
				if( move_arrow == false ) {
					canvas.drawBitmap( bmpHeli, pos.x, pos.y, null );
				}else{
					canvas.drawBitmap( bmpHeliR, pos.x, pos.y, null );
				}
			}else{
				canvas.drawBitmap( bmpUfo, pos.x, pos.y, null );
			}

			//ヒット表示
			if( hit_time > 0 ) {
				canvas.drawBitmap( bmpHit, hit_x, hit_y, null );
			}

		}

	}

	//破壊時更新
	private void breakUpdate() {

		// The four sprites start in a cascade: scale[1] begins once scale[0] passes -90, and so
		// on. Meanwhile the boss sinks 1 px per frame, and the phase ends once scale[3] reaches
		// -50.
		scale[0] += 3;
		if( scale[0] > -90 ) scale[1] += 3;
		if( scale[1] > -70 ) scale[2] += 4;
		if( scale[2] > -60 ) scale[3] += 3;
		 pos.y += 1;

		 if( scale[3] >= -50 ) {
			end_flg = true;
			break_flg = false;
		 }

	}

	//破壊時描画
	private void breakDraw( Canvas canvas ) {

		if( boss_type == BOSS_HELI ) {
			if( move_arrow == false ) {
				canvas.drawBitmap( bmpHeli, pos.x, pos.y, null );
			}else{
				canvas.drawBitmap( bmpHeliR, pos.x, pos.y, null );
			}
		}else{
			canvas.drawBitmap( bmpUfo, pos.x, pos.y, null );
		}

		for( int i=0; i<pos_fixed_x.length; i++ ) {
			// A sprite is no longer drawn once its scale has grown past 0.
			if ( scale[i] <= 0 ) {
				dst.set( pos.x + pos_fixed_x[i] - (scale[i]/2), pos.y + pos_fixed_y[i] - (scale[i]/2) , pos.x + pos_fixed_x[i] + src.right + (scale[i]/2), pos.y + pos_fixed_y[i] + src.bottom + (scale[i]/2) );
				canvas.drawBitmap( bmpBossHit, src, dst, null );
			}
		}

	}


	//UFO弾処理
	private void bulletUpdate(){

		for( int i = 0; i < bullet.length; i++ ){

			//配置済み
			if( bullet[i].getUse() ){

				bullet[i].update();

				//はみ出し確認
				if( bullet[i].getY() + bullet[i].getHeight() > ( GameView.dispY - view.bmpSoftKey.getHeight() ) - bullet[i].getHeight() ){
					bullet[i].setUse(false);
					bullet[i].setType(Enemy.ENEMY_NORMAL);
				}

				//自機との当たり判定
				if( view.player.isHitState() ) {
					if( view.player.hitTest( (int)bullet[i].getX(), (int)bullet[i].getY(), bullet[i].getWidth(), bullet[i].getHeight() ) ) {
						//HPにダメージを与える
						view.meter.setDamage(20);
						view.player.setDamage();
						view.useVibrator(100);

						bullet[i].setUse(false);
					}
				}

			}

		}

	}

	//UFO弾の移動量計算
	private void calcPos( int _bullet_index ){

		//自機ｘ座標 - 弾ｘ座標
		calc_pos.x = view.player.getPos().x - (view.player.getWidth() / 2 ) - ( pos.x + (width / 2) );

		//自機ｙ座標 - 弾ｙ座標
		calc_pos.y = view.player.getPos().y - ( pos.y + (height / 2) );

		//計算用パラメータ算出
		calc_add = Math.sqrt( (double)(calc_pos.x * calc_pos.x) + calc_pos.y * calc_pos.y );

		//自機と重なった場合、強制的に距離を離す
		if( calc_add <= 0 ) calc_add = 0.1;

		//移動量を算出
		move_x = ( calc_pos.x / calc_add ) * Boss.BULLET_SPEED;
		move_y = ( calc_pos.y / calc_add ) * Boss.BULLET_SPEED;

		//移動量をセットする
		bullet[_bullet_index].setMove(move_x, move_y);

	}

	//リセット
	public void init(){

		for ( int i=0; i < scale.length; i++ ) {
			scale[i] = -120;
			pos_fixed_x[i] = 0;
			pos_fixed_y[i] = 0;
		}

		entry_time = 200;	// ボス登場前カウント

		move_arrow = false;		//最初はヘリ（矢印）
		break_flg = false;
		end_flg = false;		// ボス退場フラグ

		revival_time = 0;	// 復活時間 初期化

		hit_time = 0;		// ダメージ時エフェクト初期化
		hit_x = 0;
		hit_y = 0;

		ufo_time = 50;
		ufo_fire_time = UFO_FIRE_TIME;

	    calc_pos.set( 0, 0 );
		calc_add = 0;

		//ボスタイプ切り替え
		if( boss_type == BOSS_HELI ) {
			boss_type = BOSS_UFO;
			hp = 30;
			width = bmpUfo.getWidth();
			height = bmpUfo.getHeight();
		}else{
			boss_type = BOSS_HELI;
			hp = 20;
			width = bmpHeli.getWidth();
			height = bmpHeli.getHeight();
		}

		pos.set( -width, 90 );
	}

	/**
	 * Shows the hit bitmap at (_x, _y) for HIT_EF_TIME frames.
	 */
	public void setEffect( int _x, int _y ){

		hit_time = HIT_EF_TIME;
		hit_x = _x;
		hit_y = _y;

	}

	//ビットマップデータを破棄
	public void destroyBmp(){
		if( bmpHit != null ) bmpHit.recycle();
		if( bmpHeli != null ) bmpHeli.recycle();
		if( bmpHeliR != null ) bmpHeliR.recycle();
		if( bmpUfo != null ) bmpUfo.recycle();
		if( bmpBossHit != null ) bmpBossHit.recycle();
		if( bmpUfoBullet != null ) bmpUfoBullet.recycle();
	}


	//座標を返す
	public Point getPos() {
		return pos;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	//ダメージを与える
	public void setDamage( int _dmg ) {
		hp -= _dmg;
		if( hp <= 0 ) {
			hp = 0;
			break_flg = true;
			view.enemy.deleteHeli();
			if( boss_type == BOSS_HELI ){
				view.score += Player.HELI_SCORE;
			}else{
				view.score += Player.UFO_SCORE;
			}

			//SE再生
			view.setSE(GameView.SOUND_HIT);

			for( int i=0; i<pos_fixed_x.length; i++ ) {
				pos_fixed_x[i] =  ( (int)Math.floor(Math.random() * 100) -50 ) + 30;	//バランス補正
				pos_fixed_y[i] =  ( (int)Math.floor(Math.random() * 10) -5 ) - 40;		//バランス補正
			}
		}
	}

	public int getHp() {
		return hp;
	}

	/**
	 * True while the boss moves left.
	 */
	public boolean isArrow() {
		return move_arrow;
	}

}

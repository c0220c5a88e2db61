/*
 * A player-controlled shooter sprite: the constructor loads an eight-frame sprite sheet plus
 * bullet and spark images, places the sprite centred on the soft-key bar, and fills a pool of 128
 * bullets. Each frame, update reads the touch state stored by setTouch and moves, animates or
 * fires, then runs pickup collisions, the spark timer, bullet movement with soldier and helicopter
 * hits, and finally refreshes the src/dst rectangles that draw uses. Touch zones are horizontal
 * bands on a 480-wide layout scaled by re_size_x: left move 90–180, fire 190–290, right move
 * 300–390, all inside the soft-key strip at the bottom. Score, coins, enemies and the helicopter
 * live in the shared view. Once HP reaches zero, update runs only a game-over countdown that isEnd
 * reports.
 */
package jp.co.selnovex.satbox.gunman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**********************************
 * プレイヤー
 **********************************
 */
public class Player {

	/**
	 * Size of the bullet pool; setShot keeps at most five in flight through bullet_use_max.
	 */
	static final int BULLET_MAX = 128;		// 最大弾制限(最大値)
	/**
	 * Frame counts like this one are counted down once per update call.
	 */
	static final int INVINCIBLE_TIME = 120;	// ダメージ時の無敵時間
	static final int DAMAGE_TIME = 30;		// ダメージ時の停止時間
	static final int HIT_EF_TIME = 10;
	static final int GAME_OVER_TIME = 120;	// ゲームオーバー時のアニメーション時間
	/**
	 * Move frames between movement sounds; move_se_time starts at 1, so the first move frame plays
	 * the sound at once.
	 */
	static final int MOVE_SE_TIME = 10;
	static final int COIN_BAG_SCORE = 200;			// 金の袋 ポイント
	static final int COIN_BAG_GOLD_SCORE = 500;		// 金の袋（金）ポイント
	static final int ENEMY_SCORE = 100;				// 敵（兵士）ポイント
	static final int HELI_SCORE = 2500;				// ヘリ ポイント
	static final int UFO_SCORE = 5000;				// UFO ポイント
	protected GameView view;				// ビューへのパス
	protected int speed;					// プレイヤー.X.Y移動スピード
	private boolean touch;					// タッチしているかのフラグ
	private int touch_x, touch_y;			// タッチ時のX座標とY座標
	/**
	 * hit_fixed shrinks the player's box by this many pixels on each side in hitTest; hit_time
	 * counts frames the spark image stays visible.
	 */
	private int hit_fixed, hit_time;		// 当たり判定補正値.エフェクト時間
	private int hit_x, hit_y;				// ヒット時のX.Y座標
	private int anime_offset;				// アニメーションオフセット
	private int anime_time;					// アニメーション時間
	private boolean anime_fixed;			// アニメーション表示固定フラグ
	/**
	 * Set when a shot fires and cleared when the finger lifts or leaves the fire zone, so holding
	 * fire shoots only once per press.
	 */
	private boolean bullet_flg;				// 連射抑制フラグ
	private boolean damage_flg;				// ダメージフラグ
	private int damage_time;				// ダメージ時のストップ時間
	private int move_se_time;				// 移動SE再生時間
	private int invincible_time;			// 無敵時間
	private int game_over_time;				// ゲームオーバー時のアニメーション時間
	private Bullet[] bullet;				// 弾
	/**
	 * bullet_use is the slot the next shot will use; bullet_use_max counts bullets currently in
	 * flight.
	 */
	private int bullet_use, bullet_use_max;	// 弾使用数、弾発射制限(発射中の数)
	private Bitmap bmpPlayer;				// プレイヤー画像
	private Bitmap bmpBullet;				// 弾画像
	private Bitmap bmpHit;					// ヒット時の火花
	private int width, height;				// 横幅、縦幅
	private Point pos;						// X座標、Y座標
	private Rect src, dst;					// 描画位置
	/**
	 * Ratios of the display to a 480x800 layout, used to scale the touch zones and the soft-key
	 * height.
	 */
	private float re_size_x, re_size_y;		// 縮小比

	/**********************************
	 * 初期化
	 **********************************
	 */
	public Player(GameView _view,int _speed) {
		view = _view;
		speed = _speed;					// プレイヤー.X.Y移動スピード
		touch = false;					// タッチしているかのフラグ
		touch_x = 0;				
		touch_y = 0;
		hit_fixed = 5;					// 当たり判定補正値
		hit_time = 0;
		hit_x = 0;
		hit_y = 0;
		anime_offset = 0;
		anime_time = 5;
		anime_fixed = false;
		damage_flg = false;
		damage_time = 0;
		move_se_time = 1;
		invincible_time = 0;
		game_over_time = GAME_OVER_TIME;

		/* 弾の使用数の最大値取得 & 初期化処理 */
		bullet = new Bullet[BULLET_MAX];		// 弾
		bullet_use = 0;
		for(int i = 0;i < bullet.length; i++){
			// Every slot gets an idle Bullet, so draw and bulletUpdate can query any slot
			// directly.
			bullet[i] = new Bullet(view, 0, 0, 0, 0);
		}
		bullet_use_max = 0;

		/* 画像読み込み */
		bmpPlayer = BitmapFactory.decodeResource(view.r, R.drawable.player);
		bmpBullet = BitmapFactory.decodeResource(view.r, R.drawable.bullet);
		bmpHit = BitmapFactory.decodeResource(view.r, R.drawable.hit);
		/* 画像サイズ処理 */
		width = bmpPlayer.getWidth();		// プレイヤー画像の横幅取得
		// The sheet holds eight frames side by side; a 640-pixel sheet gives 80-pixel frames, and
		// setDrawPos picks frame n at x = n * width.
		width = width / 8;					// 画像の横幅サイズ÷八枚
		height = bmpPlayer.getHeight();		// プレイヤー画像の縦幅取得
		/* 画像表示座標設定 */
		pos = new Point(GameView.dispX / 2 - width / 2, GameView.dispY - view.bmpSoftKey.getHeight() - height);
		src = new Rect(0, 0, width, height);
		dst = new Rect(pos.x, pos.y, pos.x + width, pos.y + height);

		// re_size_x is still 0 here, so for a positive dispX the else branch runs; dispX 720 gives
		// 1.5.
		if(re_size_x >= GameView.dispX){
			re_size_x = 480.0f / GameView.dispX;
		}
		else{
			re_size_x = GameView.dispX / 480.0f;
		}
		if(re_size_x >= GameView.dispY){
			re_size_y = 800.0f / GameView.dispY;
		}
		else{
			// Scale relative to an 800-high layout, e.g. dispY 1200 gives 1.5.
			re_size_y = GameView.dispY / 800.0f;
		}
	}
	/**********************************
	 * 画像表示
	 **********************************
	 */
	public void draw(Canvas canvas) {
		if(invincible_time > 0){
			// While invincible, the sprite is drawn only on even counts, so it blinks every other
			// frame.
			if(invincible_time % 2 == 0){
				canvas.drawBitmap(bmpPlayer, src, dst, null);
			}
		}
		else{
			canvas.drawBitmap(bmpPlayer, src, dst, null);
		}
		// Bullets and the spark are hidden once HP is zero.
		if(view.meter.getHp() > 0){
			for(int i = 0; i < bullet.length; i++){
				if(bullet[i].getUse() == true){
					canvas.drawBitmap(bmpBullet, bullet[i].getX(), bullet[i].getY(), null);
				}
			}
			if(hit_time > 0){
				canvas.drawBitmap(bmpHit, hit_x, hit_y, null);
			}
		}
	}
	/**********************************
	 * サイズ変更処理
	 **********************************
	 */
	public void changeInit() {
		// 画像表示座標設定
		pos.set(GameView.dispX / 2 - width / 2, GameView.dispY - (int)(view.bmpSoftKey.getHeight() * re_size_y) - 
		height);
		// Recomputes the layout ratios from the new display size for later touch checks.
		if(re_size_x >= GameView.dispX){
			re_size_x = 480.0f / GameView.dispX;
		}
		else{
			re_size_x = GameView.dispX / 480.0f;
		}
		if(re_size_x >= GameView.dispY){
			re_size_y = 800.0f / GameView.dispY;
		}
		else{
			re_size_y = GameView.dispY / 800.0f;
		}
	}
	/**********************************
	 * 更新処理
	 **********************************
	 * 引数：タッチ時のX座標、Y座標
	 */
	public void update(int _touch_x, int _touch_y) {
		/* 体力ゼロ判定 */
		if (view.meter.getHp() <= 0) {
			invincible_time = 0;
			// The counter drops before the test, so the first 49 calls (values 119 down to 71)
			// show frame 5, then frame 6, until isEnd turns true at 0 after 120 calls.
			game_over_time--;
			if (game_over_time > GAME_OVER_TIME - 50) {
				anime_offset = 5;
			} else {
				anime_offset = 6;
			}
			setDrawPos();
			// The early return stops movement, shooting and collisions during game over.
			return;
		}

		/* アニメーション、ダメージ状態フラグ判定 */
		if (damage_flg == false) {
			if (invincible_time > 0) {
				invincible_time--;
			}
			/* タッチ判定 */
			if (touch && touch_y > GameView.dispY - view.bmpSoftKey.getHeight() * re_size_y) {
				touch_x = _touch_x;
				touch_y = _touch_y;
				/* 押し続け処理 */
				if (anime_fixed) {
					// anime_fixed means the idle frame was forced on the last frame; setOffset
					// restores the walk frame for the current zone.
					setOffset();
					anime_fixed = false;
				}
				// After a shot, while the finger stays in the fire zone, the player neither moves
				// nor walks; frame 7 stays until the spark timer ends, then idle.
				if (!bullet_flg) {
					move();		// 移動処理
					anime();	// アニメーション処理
					/* アニメーション状態にする処理 */
					if (!(touch_x >= 90 * re_size_x && touch_x <= 180 * re_size_x)
							&& !(touch_x >= 300 * re_size_x && touch_x <= 390 * re_size_x)) {
						// Outside both move zones, idle frame 0 is forced and marked.
						anime_offset = 0;
						anime_fixed = true;
					}
					/* 弾を発射する処理 */
					if(touch_x >= 190*re_size_x && touch_x <= 290*re_size_x){
						// setShot re-checks the strip, the zone, the bullet limit and the flags.
						setShot();
					}
				} else {
					/* ヒットエフェクト終了判定 */
					if (hit_time <= 0) {
						anime_offset = 0;
					}

				}
				/* オフセット状態にする処理 */
				if (!(touch_x >= 190 * re_size_x && touch_x <= 290 * re_size_x) && bullet_flg == true) {
					// Sliding out of the fire zone after a shot resets the frame and allows the
					// next shot.
					setOffset();
					bullet_flg = false;
				}
			} else {
				// With no touch, or a touch above the strip, the player shows idle frame 0.
				anime_offset = 0;
				anime_fixed = false;
			}
		} else {
			// The damage stop shows frame 5 for DAMAGE_TIME frames, then starts INVINCIBLE_TIME
			// frames of blinking.
			damage_time--;
			if (damage_time <= 0) {
				damage_flg = false;
				invincible_time = INVINCIBLE_TIME;
			}
			anime_offset = 5;
		}
		// Collisions and bullets keep running during the damage stop.
		hitCheck();
		hitEffectUpdate();
		bulletUpdate();
		setDrawPos();
	}
		
	/**********************************
	 * 当たり判定処理
	 **********************************
	 */
	private void hitCheck() {
		/* コインバック当たり判定処理 */
		for(int i = 0; i < view.coin_bag.length; i++){
			// Pickups use the player's full frame box, not the hit_fixed-shrunk box; a collected
			// bag is deactivated and repositioned for reuse.
			if(view.coin_bag[i].getUse() && view.coin_bag[i].hitTest(pos.x, pos.y, width, height)){
				view.coin_bag[i].setUse(false);
				view.coin_bag[i].initPos();
				view.setSE(GameView.SOUND_COIN_HIT);
				view.score = (view.score + COIN_BAG_SCORE);
			}
		}
		/* 金の袋当たり判定 */
		for(int i = 0; i < view.coin_bag_gold.length; i++){
			if(view.coin_bag_gold[i].getUse() && view.coin_bag_gold[i].hitTest(pos.x, pos.y, width, height)){
				view.coin_bag_gold[i].setUse(false);
				view.coin_bag_gold[i].initPos();
				view.setSE(GameView.SOUND_COIN_HIT);
				view.score = (view.score + COIN_BAG_GOLD_SCORE);
			}
		}
	}
	/**********************************
	 * 弾更新処理
	 **********************************
	 */
	private void bulletUpdate(){
		for(int i = 0; i < bullet.length; i++){
			if(bullet[i].getUse()){
				bullet[i].update();
				/* 画面外判定 */
				if(bullet[i].getY() < -height){
					bullet_use_max--;
					bullet[i].setUse(false);
				}
				/* 兵士との当たり判定 */
				if(bullet[i].getUse()){
					for(int j = 0; j < view.enemy.pos.length; j++){
						// An x of -200 marks an empty soldier slot.
						if(view.enemy.pos[j].x == -200){
							continue;
						}
						/* 兵士とのあたり判定（無敵時以外）*/
						if(view.enemy.damage_count[j] <= 0
								 && bullet[i].hitTest(
										 view.enemy.pos[j].x, 
										 view.enemy.pos[j].y, 
										 view.enemy.getWidth(), 
										 view.enemy.getHeight()-26)){
							/* 各ヒット時の設定 */
							hit_time = HIT_EF_TIME;
							// Centres the spark on the soldier, shifted by its own offsets.
							hit_x = view.enemy.pos[j].x + view.enemy.getWidth()/2 - 15;
							hit_y = view.enemy.pos[j].y + view.enemy.getHeight()/2 - 25;
							bullet_use_max--;
							bullet[i].setUse(false);
							view.enemy.setDamageCount(j);
							view.score = (view.score + ENEMY_SCORE);
							view.setSE(GameView.SOUND_HIT);
							// The break means a bullet hits at most one soldier.
							break;
						}
					}
				}
				/* ヘリとの当たり判定 */
				if(bullet[i].getUse() && view.heli.getHp() > 0){
					if(bullet[i].hitTest(view.heli.getPos().x, view.heli.getPos().y, 
							view.heli.getWidth(), view.heli.getHeight())){
						view.heli.setEffect(bullet[i].getX() + bullet[i].getWidth() / 2, 
								view.heli.getPos().y + view.heli.getHeight() - 10);
						bullet_use_max--;
						bullet[i].setUse(false);
						
						view.heli.setDamage(1);
						view.setSE(GameView.SOUND_HIT);
					}
				}
			}
		}
	}
		
	/**********************************
	 * タッチ状態設定
	 **********************************
	 * 引数：タッチ状態、X座標、Y座標
	 */
	public void setTouch(boolean _touch, int _tx, int _ty) {
		touch_x = _tx;
		touch_y = _ty;
		// A shot is tried only on the transition from not touching to touching; setShot decides
		// whether the point is in the fire zone.
		if(touch == false && _touch == true){
			setShot();
		}
		touch = _touch;
		setOffset();
		// Lifting the finger clears bullet_flg so the next press can fire.
		if(_touch == false){
			bullet_flg = false;
		}
	}
	/**********************************
	 * ゲッター
	 **********************************
	 * Point プレイヤーのX座標とY座標を返す。
	 */
	public Point getPos() {
		// Returns the live Point, so changes made by the caller move the player.
		return pos;
	}

	/**********************************
	 * 移動処理
	 **********************************
	 */
	private void move() {
		if (touch_x >= 90 * re_size_x && touch_x <= 180 * re_size_x) {
			/* 左移動時の画面外判定処理 */
			if (pos.x - speed <= 0) {
				pos.x = 0;
			} else {
				pos.x -= speed;
			}
			// Counts down only on move frames; at 0 the sound plays and the counter resets to 10,
			// so the sound repeats every 10 move frames.
			move_se_time--;
			/* アニメを移動状態にする処理 */
			if(anime_offset > 2){
				anime_offset = 1;
			}
		} else if (touch_x >= 300 * re_size_x && touch_x <= 390 * re_size_x) {
			/* 右移動時の画面外判定処理 */
			if (pos.x + speed + width > GameView.dispX) {
				pos.x = GameView.dispX - width;
			} else {
				pos.x += speed;
			}
			move_se_time--;
			/* アニメを移動状態にする処理 */
			if(anime_offset < 3 || anime_offset > 4){
				anime_offset = 3;
			}
		}
		if(move_se_time == 0){
			view.setSE(GameView.SOUND_MOVE);
			move_se_time = MOVE_SE_TIME;
		}
	}
	/**********************************
	 * アニメーション処理
	 **********************************
	 */
	private void anime() {
		if (touch_x >= 90 * re_size_x && touch_x <= 180 * re_size_x
				|| touch_x >= 300 * re_size_x && touch_x <= 390 * re_size_x) {
			// The timer runs only while a move zone is held, and every fifth tick advances the
			// frame: left cycles 1→2→(3 wraps to) 1, right cycles 3→4→(5 wraps to) 3.
			anime_time--;
		}

		if (anime_time == 0) {
			anime_offset++;
			if (touch_x >= 90 * re_size_x && touch_x <= 180 * re_size_x) {
				if (anime_offset > 2) {
					anime_offset = 1;
				}
			} else if (touch_x >= 300 * re_size_x
					&& touch_x <= 390 * re_size_x) {
				if (anime_offset > 4) {
					anime_offset = 3;
				}
			}
			anime_time = 5;
		}
	}
	/**********************************
	 * エフェクト時間更新処理
	 **********************************
	 */
	private void hitEffectUpdate(){
		if(hit_time > 0){
			hit_time--;
		}
	}
	/**********************************
	 * アニメーションオフセット設定
	 **********************************
	 */
	public void setOffset() {
		if(touch_y >= GameView.dispY - view.bmpSoftKey.getHeight() * re_size_y){
			if (touch_x >= 90 * re_size_x && touch_x <= 180 * re_size_x) {
				if (anime_offset >= 2) {
					anime_offset = 1;
				}
			} else if (touch_x >= 300 * re_size_x && touch_x <= 390 * re_size_x) {
				if (anime_offset >= 3 || anime_offset <= 4) {
					anime_offset = 3;
				}
			}
		}
	}

	/**********************************
	 * 弾の設定処理
	 **********************************
	 */
	private void setShot(){
		// Fires only with fewer than five bullets in flight, no shot already held, no damage stop,
		// and a touch in the fire zone of the soft-key strip.
		if(bullet_use_max < 5 && bullet_flg == false && damage_flg == false
				&& touch_y >= GameView.dispY - view.bmpSoftKey.getHeight() * re_size_y
				&& touch_x >= 190*re_size_x && touch_x <= 290*re_size_x){
			anime_offset = 7;
			bullet_flg = true;
			// The bullet starts just above the sprite's centre and rises 10 pixels per update; the
			// spark appears at the same muzzle point.
			bullet[bullet_use].setPos(pos.x + width / 2 - 5, pos.y - 10);
			bullet[bullet_use].setMove(0, -10);
			bullet[bullet_use].setUse(true);
			
			hit_time = HIT_EF_TIME;
			hit_x = pos.x + width / 2 - 5;
			hit_y = pos.y - 10;
			
			bullet_use_max++;
			view.setSE(GameView.SOUND_PLAYER_SHOT);
			// Picks the lowest-index free slot for the next shot.
			for(int i = 0; i < bullet.length; i++){
				if(bullet[i].getUse() == false){
					bullet_use = i;
					break;
				}
			}
		}
	}
	/**********************************
	 * 描画位置設定
	 **********************************
	 */
	private void setDrawPos() {
		// Selects frame anime_offset from the sheet; frame 7 with 80-pixel frames gives x 560 to
		// 640.
		src.set(anime_offset * width, 0, anime_offset * width + width, height);
		dst.set(pos.x, pos.y, pos.x + width, pos.y + height);
	}
	/**********************************
	 * ヒット判定
	 **********************************
	 */
	public boolean hitTest(int _pos_x, int _pos_y, int _width, int _height) {
		// Overlap test with the player's box shrunk by hit_fixed on each side; a player at x 100
		// with width 80 overlaps boxes whose right edge is at least 105 and whose left edge is at
		// most 175.
		if (pos.x + hit_fixed <= _pos_x + _width && pos.x + width - hit_fixed >= _pos_x
				&& pos.y + height - hit_fixed >= _pos_y && pos.y + hit_fixed <= _pos_y + _height) {
			return true;
		}
		return false;
	}
	/**********************************
	 * ダメージ処理
	 **********************************
	 */
	public void setDamage() {
		// Starts the damage stop that update counts down.
		damage_flg = true;
		anime_offset = 5;
		damage_time = DAMAGE_TIME;
	}
	/**********************************
	 * ヒット判定状態を返す
	 **********************************
	 * 無敵時間orダメージフラグがtrueならfalseを返す。
	 */
	public boolean isHitState() {
		if (damage_flg) {
			return false;
		} else {
			if (invincible_time > 0) {
				return false;
			}
		}
		return true;
	}
	/**********************************
	 * 横幅を返す
	 **********************************
	 */
	public int getWidth() {
		return width;
	}
	/**********************************
	 * 縦幅を返す
	 **********************************
	 */
	public int getHeight() {
		return height;
	}
	/**********************************
	 * ゲーム終了判定
	 **********************************
	 * ゲームオーバー時のアニメーションが終了したらtrueを返す。
	 */
	public boolean isEnd() {
		if (game_over_time <= 0) {
			return true;
		}
		return false;
	}

	/**********************************
	 * リソース破棄
	 **********************************
	 */
	public void destroyBmp() {
		// A recycled bitmap can no longer be drawn, so call this only after drawing has stopped.
		if (bmpPlayer != null) 	{ bmpPlayer.recycle(); }
		if (bmpBullet != null) 	{ bmpBullet.recycle(); }
		if (bmpHit != null) 	{ bmpHit.recycle(); }
	}
}

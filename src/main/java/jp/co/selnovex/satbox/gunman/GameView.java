/*
 * Runs a coin-dodging shooter on a custom View whose onDraw is both the game loop and the
 * renderer: each call updates the player, HP meter, enemy and boss, moves and draws the pooled
 * coin bags, spawns new ones on frame counters and draws the on-screen soft keys. Touch input only
 * stores the latest coordinates and forwards them to the player; the objects read them on the next
 * frame. Setup happens once in initOnce, which loads bitmaps, the pools, the game objects, sounds
 * and the vibration preference, and starts the redraw handler. When HP reaches zero and the player
 * reports its end, the loop stops and the listener is told.
 */
package jp.co.selnovex.satbox.gunman;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {

	/**
	 * Callbacks for the host; OnSettingEvent picks one of these from listener_judgment.
	 */
	public interface OnSettingListener {
		void onSetting();
		void onScore();
		void onZimen();
		void onHantei();
	}

	private OnSettingListener onSettingListener;

	/**
	 * Selects the callback in OnSettingEvent: 0 onSetting, 1 onScore, 3 onZimen, 4 onHantei.
	 */
	private int listener_judgment = 0;
	
	/**
	 * Static, so every GameView shares these; they start at the 480×800 base size and are replaced
	 * with the real size of play_view.
	 */
	public static int dispX = 480;
	public static int dispY = 800;

	/**
	 * Last size changeInit was run for; starting at 0 forces changeInit on the first draw.
	 */
	public int START_DISP_X = 0;
	public int START_DISP_Y = 0;

	/**
	 * Set once the game-over callback has fired, so the handler stop and onSetting happen only
	 * once.
	 */
	private Boolean handler_flg = false; 

	/**
	 * Frame counter for spawning and difficulty; onDraw resets it to 0 every 300 frames.
	 */
	private int frame = 0;
	public int score = 0;

	static final int COIN_BAG_MAX = 128;

	private int coinBagSpeed = 2;
	private int coinBagGoldSpeed = 3;

	public CoinBag[] coin_bag;
	public CoinBagGold[] coin_bag_gold;

	private Bitmap bmpCoinBag;
	private Bitmap bmpCoinBagGold;
	public Bitmap bmpSoftKey;
	public Bitmap bmpSoftKeyPush;

	private int coin_bag_use;
	private int coin_bag_gold_use;
	/**
	 * Frame intervals between spawns of a coin bag, a gold coin bag and an enemy shot; onDraw
	 * shrinks them every 300 frames.
	 */
	private int frame_count = 220;
	private int frame_count2 = 420;
	private int enemy_count = 150;

	public Player player;
	public Meter meter;
	public Enemy enemy;
	public Boss heli;

	private int tx = 0;
	private int ty = 0;

	private boolean touch = false;
	private boolean flg_vibrator;

	private Rect softkey_src;
	private Rect softkey_dst;
	private Rect softkey_push_src;
	private Rect softkey_push_dst;
	// 元素材からのディスプレイサイズへの拡大倍率
	public float re_size_x;
	public float re_size_y;
	// ボタンを押された時の元画像の矩形サイズ
	private int push_x;
	private int push_y;

	public Resources r;
	private Vibrator vibrator;
	RedrawHandler handler;

	// SE
	int MSCNT = 5;
	/**
	 * Sound IDs returned by SoundPool.load, indexed by the SOUND_* constants below.
	 */
	int[] attack = new int[MSCNT];
	SoundPool soundPool;
	static final int SOUND_COIN_HIT = 0;
	static final int SOUND_MOVE = 1;
	static final int SOUND_PLAYER_SHOT = 2;
	static final int SOUND_ENEMY_SHOT = 3;
	static final int SOUND_HIT = 4;


	public GameView(Context context) {
		super(context);
		setFocusable(true);
	}

	public GameView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		dispX = 480;
		dispY = 800;
		// Loads every resource and object that onDraw and onTouchEvent depend on.
		initOnce();
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		dispX = w;
		dispY = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rereads the real view size and rescales whenever it differs from the size last applied.
		if ((START_DISP_X != GameView.dispX) || (START_DISP_Y != GameView.dispY)) {
			GameView.dispX = findViewById(R.id.play_view).getWidth();
			GameView.dispY = findViewById(R.id.play_view).getHeight();
			changeInit();
			START_DISP_X = GameView.dispX;
			START_DISP_Y = GameView.dispY;
		}

		// HPが0以下か
		if (meter.getHp() <= 0) {
			// プレイヤー更新
			player.update(tx, ty);
			// メーター更新
			meter.update();
			// プレイヤー描画
			player.draw(canvas);
			// メーター描画
			meter.draw(canvas);
		} else {			
			// プレイヤー移動
			player.update(tx, ty);
			// メーター更新
			meter.update();
			// 敵の移動更新
			enemy.update();
			// ヘリの移動更新
			heli.update();
			// ヘリ描画
			heli.draw(canvas);
			// コインBAGの移動描画
			coinBagDraw(canvas);
			// ゴールドCOINBAGの移動描画
			coinBagGoldDraw(canvas);
			// 敵の描画
			enemy.draw(canvas);
			// プレイヤーの描画
			player.draw(canvas);
			// メーター描画
			meter.draw(canvas);
		}

		// Game over needs both zero HP and the player's own end state; until then, and on every
		// other frame, onScore fires instead.
		if((handler_flg == false) && (meter.getHp() <= 0) && (player.isEnd())) {
			handler.stop();
			frame = 0;

			listener_judgment = 0;
			OnSettingEvent();
			handler_flg = true;
		} else {
			listener_judgment = 1;
			OnSettingEvent();
		}
			
		// フレーム経過判定
		if (frame == 300) {
			// Difficulty ramp every 300 frames: coin speed rises to at most 10, gold to 14, the
			// coin interval falls 2 frames to 180, the gold interval 10 frames to 400 and the
			// enemy interval 10 frames to 80 (150 reaches 80 after seven ramps).
			if (coinBagSpeed < 10) {
				coinBagSpeed++;
			}
			if (coinBagGoldSpeed < 14) {
				coinBagGoldSpeed++;
			}
			if (frame_count > 180) {
				frame_count = frame_count - 2;
			}
			if (frame_count2 > 400) {
				frame_count2 = frame_count2 - 10;
			}
			if (enemy_count > 80) {
				enemy_count = enemy_count - 10;
			}
			// Resetting here means the spawn checks below see frame 0 and fire in this same call.
			frame = 0;
		}

		// frame_countフレームごとに1つのコインを発射する
		if ((frame % frame_count == 0)) {

			// コインの設定時座標設定および使用フラグを立てる
			coin_bag[coin_bag_use].initPos();
			coin_bag[coin_bag_use].speed = coinBagSpeed;
			coin_bag[coin_bag_use].setUse(true);
			// Finds the next free slot for the following launch; if all 128 are in use the index
			// stays on the slot just launched, and the next launch reuses it.
			for (int i = 0; i < coin_bag.length; ++i) {
				if (!coin_bag[i].getUse()) {
					coin_bag_use = i; //使用されていないコインの添字番号
					break;
				}
			}

		}
		// The gold interval never drops below 400, which exceeds the 300-frame cycle, so gold bags
		// launch only at frame 0 and only once score passes 1000.
		if ((frame % frame_count2 == 0) && (score > 1000)) {
			// ゴールドコインの設定時座標設定および使用フラグを立てる
			coin_bag_gold[coin_bag_gold_use].initPos();
			coin_bag_gold[coin_bag_gold_use].speed = coinBagGoldSpeed;
			coin_bag_gold[coin_bag_gold_use].setUse(true);
			for (int i = 0; i < coin_bag_gold.length; ++i) {
				if (!coin_bag_gold[i].getUse()) {
					coin_bag_gold_use = i;
					break;
				}
			}

		}

		// At interval 150 the enemy fires at frames 0 and 150; at 80, at 0, 80, 160 and 240.
		if (frame % enemy_count == 0) {
			// 敵発射
			enemy.set();
		}

		// ソフトキーを表示
		canvas.drawBitmap(bmpSoftKey, this.softkey_src, this.softkey_dst, null);
		// SetPushの決定
		drawSoftKeyPush(canvas);

		// Incremented after the spawn checks so frame 0 is seen after each reset.
		++frame;

	}

	/**
	 * Button bounds are in 480-wide base coordinates scaled by re_size_x; e.g. with dispX 720
	 * (factor 1.5) button 1 covers tx 135 to 270. The highlight is a 80×85 slice of the push
	 * bitmap placed over the pressed button.
	 */
	private void drawSoftKeyPush(Canvas canvas) {
		// 上部付近のタッチは無効
		if (ty < dispY - bmpSoftKey.getHeight() * re_size_y) {
			return;
		}
		// タッチしていなければ何もしない
		if (!touch) {
			return;
		}
		// ボタン１タッチ判定
		if (tx >= 90 * this.re_size_x && tx <= 180 * this.re_size_x) {
			// SetPushのSrc決定
			this.softkey_push_src.set(90, 0, 90 + push_x, push_y);
			// SetPushのDst決定
			this.softkey_push_dst.set((int) (90 * this.re_size_x), (int) (dispY - bmpSoftKey.getHeight() * re_size_y), (int) ((90 + push_x) * this.re_size_x), dispY);
		} else {			
			// ボタン２タッチ判定
			if (tx >= 300 * this.re_size_x && tx <= 390 * this.re_size_x) {
				// PushSrcの決定
				this.softkey_push_src.set(300, 0, 300 + push_x, push_y);
				// PushのDst決定
				this.softkey_push_dst.set((int) (300 * this.re_size_x), (int) (dispY - bmpSoftKey.getHeight() * re_size_y), (int) ((300 + push_x) * this.re_size_x), dispY);
			} else {				
				// ボタン３タッチ判定
				if (tx >= 190 * this.re_size_x && tx <= 290 * this.re_size_x) {
					// PushSrcの決定
					this.softkey_push_src.set(200, 0, 200 + push_x, push_y);
					// PushのDst決定
					this.softkey_push_dst.set((int) (200 * this.re_size_x), (int) (dispY - bmpSoftKey.getHeight() * re_size_y), (int) ((200 + push_x) * this.re_size_x), dispY);
				} else {
					// SetPushのSrc決定
					this.softkey_push_src.set(0, 0, 0, 0);
					// SetPushのDst決定
					this.softkey_push_dst.set(0, 0, 0, 0);
				}
			}
		}
		// SoftKeyの画像の表示
		canvas.drawBitmap(bmpSoftKeyPush, this.softkey_push_src, this.softkey_push_dst, null);
	}

	/**
	 * move() can clear a bag's use flag, so the flag is rechecked before drawing and the slot
	 * becomes free for spawning.
	 */
	private void coinBagDraw(Canvas canvas) {
		for (int i = 0; i < coin_bag.length; ++i) {
			if (coin_bag[i].getUse()) {
				coin_bag[i].move(); // コインの移動

				// 移動後も使用中の場合
				if (coin_bag[i].getUse()) {
					canvas.drawBitmap(bmpCoinBag, coin_bag[i].getX(), coin_bag[i].getY(), null); // コイン描画
				}
			}
		}
	}

	private void coinBagGoldDraw(Canvas canvas) {
		for (int i = 0; i < coin_bag_gold.length; i++) {
			if (coin_bag_gold[i].getUse()) {
				// コインの移動
				coin_bag_gold[i].move();
				// 移動後も使用中の場合
				if (coin_bag_gold[i].getUse()) {
					// コイン描画
					canvas.drawBitmap(bmpCoinBagGold, coin_bag_gold[i].getX(), coin_bag_gold[i].getY(), null);
				}
			}
		}
	}

	/**
	 * Uses r, so initOnce must set r first.
	 */
	private void bmpCreate()
	{
		// コイン用の画像
		bmpCoinBag = BitmapFactory.decodeResource(r, R.drawable.coin_bag);
		// ゴールドコイン用の画像
		bmpCoinBagGold = BitmapFactory.decodeResource(r, R.drawable.coin_bag_gold);
		// ソフトキー画像
		bmpSoftKey = BitmapFactory.decodeResource(r, R.drawable.softkey_def);
		// ソフトキーボタン画像
		bmpSoftKeyPush = BitmapFactory.decodeResource(r, R.drawable.softkey_push);
	}

	// タッチ処理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ヒットポイントが1以上なら
		if(meter.getHp()>0) {
			// タッチ付近の値を取得
			this.tx = (int)event.getX();
			this.ty = (int)event.getY();

			// MOVE events only update tx and ty; the touch flag changes only on DOWN and UP.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touch = true;
				player.setTouch(true, tx, ty);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				touch = false;
				player.setTouch(false, 0, 0);
			}
		}

		// Returning true keeps the view receiving the rest of each gesture.
		return true;
	}

	/**
	 * _index is one of the SOUND_* constants; plays at full volume, no loop, normal rate.
	 */
	public void setSE(int _index){
		// 再生
		soundPool.play(attack[_index], 1.0F, 1.0F, 0, 0, 1.0F);
	}

	public void destroyBGM()
	{
		if (soundPool != null)
		{
			soundPool.release();
		}
	}


	public void destroyBITMAP()
	{
		if(bmpCoinBag != null)
		{
			bmpCoinBag.recycle();
		}

		if(bmpCoinBagGold != null)
		{
			bmpCoinBagGold.recycle();
		}

		if(bmpSoftKey != null)
		{
			bmpSoftKey.recycle();
		}
		
		if(bmpSoftKeyPush != null)
		{
			bmpSoftKeyPush.recycle();
		}

		// The game objects recycle their own bitmaps, so drawing after this call would use
		// recycled bitmaps.
		player.destroyBmp();
		meter.destroyBmp();
		enemy.destroyBmp();
		heli.destroyBmp();
	}
	
	// オブジェクトの初期化
	private void initOnce() {
		// The order matters: r and the bitmaps must exist before the game objects and soft-key
		// rects, which read them through this view.
		vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

		// リソースの取得
		r = getContext().getResources();

		// 画像を呼び出し
		bmpCreate();

		// コインの初期化
		coin_bag = new CoinBag[COIN_BAG_MAX]; //コインクラスの生成
		coin_bag_use = 0; //コインの使用状況の初期化
		for (int i = 0; i < coin_bag.length; ++i) {
			coin_bag[i] = new CoinBag(this,coinBagSpeed); //コインクラスの初期化
		}
		// ゴールドコインの初期化
		coin_bag_gold = new CoinBagGold[COIN_BAG_MAX];
		coin_bag_gold_use = 0;
		for (int i = 0; i < coin_bag_gold.length; i++) {
			coin_bag_gold[i] = new CoinBagGold(this, coinBagGoldSpeed);
		}

		// プレイヤーの初期化
		player = new Player(this, 5);

		// メーターの初期化
		meter = new Meter(this);

		// 敵の初期化
		enemy = new Enemy(this);

		// ヘリ(ボス)の初期化
		heli = new Boss(this);

		// ソフトキー画像のサイズ設定
		softkey_src = new Rect(0, 0, bmpSoftKey.getWidth(), bmpSoftKey.getHeight());
		// Placed with the unscaled height until changeInit rescales it on the first draw.
		softkey_dst = new Rect(0, dispY - bmpSoftKey.getHeight(), dispX, dispY);

		softkey_push_src = new Rect(0, 0, 0, 0);
		softkey_push_dst = new Rect(0, 0, 0, 0);
		
		push_x = 80;
		push_y = 85;

		// 再描画ハンドラの作成
		handler = new RedrawHandler(this, 30);
		handler.start();
// --------------------------- 音関連 ---------------------------
		// サウンドプールの初期化
		soundPool = new SoundPool(MSCNT, AudioManager.STREAM_MUSIC, 0);// 第1引数は最大何音同時に再生するか
		// 第2引数は音源タイプ
		// サウンドのロード
		// SE音
		attack[SOUND_COIN_HIT] = soundPool.load(getContext(), R.raw.coin_hit, 1);
		attack[SOUND_MOVE] = soundPool.load(getContext(), R.raw.move, 1);
		attack[SOUND_PLAYER_SHOT] = soundPool.load(getContext(), R.raw.player_shot, 1);
		attack[SOUND_ENEMY_SHOT] = soundPool.load(getContext(), R.raw.enemy_shot, 1);
		attack[SOUND_HIT] = soundPool.load(getContext(), R.raw.hit, 1);

		// 拡大等倍率の設定
		this.re_size_x = 1.0F;
		this.re_size_y = 1.0F;

		// 前回の設定を読み込み
		SharedPreferences pref = getContext().getSharedPreferences("prefkey", Activity.MODE_PRIVATE);

		// ここではバイブレーションのデータを読み込んでいる。
		flg_vibrator = pref.getBoolean("vibflg", true);
	}

	// 画面サイズが変わった際の再設定
	public void changeInit() {
		player.changeInit();
		// 画像の拡大等倍率からの実ディスプレイサイズの読込
		if (this.re_size_x >= dispX) {
			this.re_size_x = 480.0F / dispX;
		} else {
			this.re_size_x = dispX / 480.0F;
		}
		if (this.re_size_x >= dispY) {
			this.re_size_y = 800.0F / dispY;
		} else {
			this.re_size_y = dispY / 800.0F;
		}

		this.softkey_src.set(0, 0, bmpSoftKey.getWidth(), bmpSoftKey.getHeight());
		// The strip spans the full width and its scaled height from the bottom edge.
		this.softkey_dst.set(0, dispY - (int)(bmpSoftKey.getHeight() * this.re_size_y), dispX, dispY);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 表示サイズの検出
		GameView.dispX = findViewById(R.id.play_view).getWidth();
		GameView.dispY = findViewById(R.id.play_view).getHeight();
	}

	// バイブレーションの呼び出し
	public void useVibrator(int _time) {
		if (flg_vibrator) {
			// バイブレーションの実行
			vibrator.vibrate(_time);
		}
	}

	/**
	 * ■ゲームスコアの取得メソッド<br/>
	 *
	 * @return スコアを返す
	 */
	public int getScore(){
		//スコアを返す
		return score;
	}

	public void setVibFlg(boolean _flg){
		this.flg_vibrator = _flg;
	}

	public void setOnSettingListener(OnSettingListener listener) {
		onSettingListener = listener;
	}

	private void OnSettingEvent() {
		// With no listener set, nothing is dispatched.
		if(onSettingListener != null) {
			if (listener_judgment == 0) {
				onSettingListener.onSetting();
			} else if (listener_judgment == 1) {
				onSettingListener.onScore();
			} else if (listener_judgment == 3) {
				onSettingListener.onZimen();
			} else if (listener_judgment == 4) {
				onSettingListener.onHantei();
			}
		}
	}
}

/*
 * Keeps the player's HP (starting at 100) and draws it as a frame bitmap with a gauge bitmap
 * clipped to match. update() recomputes the gauge width from HP and draw() paints it, so update
 * must run before draw for a damage change to show.
 */
package jp.co.selnovex.satbox.gunman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class Meter {
	private GameView view;

	// メーター用のポイント
	private Point pos;
	/**
	 * The gauge sits 5 px inside the frame's top-left corner.
	 */
	private Point pos_p;

	// HP
	private int hp;

	private Bitmap bmpMeter;
	private Bitmap bmpMeterPower;

	private Rect src;
	private Rect dst;

	private int width;
	private int height;

	public Meter(GameView _view) {

		// Viewからゲームに関するものを取得
		view = _view;

		// メーターの画像のポイントを決定
		pos = new Point(20, 20);

		// 下のメーターゲージ用のポイントを決定
		pos_p = new Point(25, 25);

		hp = 100;

		// メーター枠の画像を読み込み
		bmpMeter = BitmapFactory.decodeResource(view.r, R.drawable.meter);
		// ゲージ画像を読み込み
		bmpMeterPower = BitmapFactory.decodeResource(view.r, R.drawable.meter_power);
		// 画像サイズ取得
		width = bmpMeterPower.getWidth();
		height = bmpMeterPower.getHeight();
		// ソースの設定
		src = new Rect(0, 0, width, height);
		// 描画位置の設定
		dst = new Rect(pos_p.x, pos_p.y, pos_p.x + width, pos_p.y + height);

	}

	public void update() {

		// グラフ位置などの算出
		float width_down = (float) width / 100 * hp;

		// 描画位置の設定
		dst.set(pos_p.x, pos_p.y, (int) (pos_p.x + width_down), pos_p.y + height);

	}

	// 描画メソッド
	public void draw(Canvas canvas) {

		// 背景画像の描画
		canvas.drawBitmap(bmpMeter, pos.x, pos.y, null);
		// メーター描画
		canvas.drawBitmap(bmpMeterPower, src, dst, null);

	}

	// HP取得メソッド
	public int getHp() {

		// HPを返す
		return hp;
	}

	// HPを減らすメソッド
	public void setDamage(int _dmg) {

		// プレイヤーダメージを与える
		hp -= _dmg;
		// HP never drops below 0, which GameView checks for game over.
		if (hp < 0) {
			hp = 0;
		}

	}

	public void destroyBmp(){
		if(bmpMeter != null){
			bmpMeter.recycle();
		}

		if(bmpMeterPower != null){
			bmpMeterPower.recycle();
		}
	}

}

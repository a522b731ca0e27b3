/*
 * Captures views as bitmaps and joins two bitmaps side by side or one above the other. The merges
 * and the ScrollView capture draw into new RGB_565 bitmaps, which have no alpha channel.
 * captureView and captureActivity use the view drawing cache instead. captureScrollView sums the
 * content height and passes it to drawScrollView.
 */
package com.veltelor.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

/**
 *
 * 功能描述：界面捕获工具类
 *
 */
public class ScreenCaptureUtil {


	/**
	 * 水平合并两张图片
	 */
	public static Bitmap mergeHorizontal(Bitmap bitmap1, Bitmap bitmap2) {
		// Width is the sum and height the larger value, so 100x50 and 80x70 give 180x70, with
		// bitmap2 drawn from x=100.
		Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(),
				Math.max(bitmap1.getHeight(), bitmap2.getHeight()), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
		return bitmap;
	}

	/**
	 * 垂直合并两张图片
	 */
	public static Bitmap mergeVertical(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = Bitmap.createBitmap(
				Math.max(bitmap1.getWidth(), bitmap2.getWidth()),
				bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
		return bitmap;
	}

	/**
	 * 截取ScrollView
	 */
	public static Bitmap captureScrollView(ScrollView scrollView) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			// Summing the children's heights makes the bitmap as tall as the scrollable content
			// rather than the visible area.
			height += scrollView.getChildAt(i).getHeight();
		}
		return ScreenCaptureUtil.drawScrollView(scrollView, height);
	}

	public static Bitmap drawScrollView(ScrollView scrollView, int height) {
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * 按View自身的测量尺寸截取
	 */
	public static Bitmap captureView(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs let the view choose its own size, and layout at 0,0 applies it. The
		// returned bitmap is the view's own drawing cache.
		v.measure(w, h);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		return v.getDrawingCache();
	}

	/**
	 * 截取Activity的整个窗口
	 */
	public static Bitmap captureActivity(Activity activity) {
		WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
		activity = weakReference.get();
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return Bitmap.createBitmap(view.getDrawingCache());
	}





}

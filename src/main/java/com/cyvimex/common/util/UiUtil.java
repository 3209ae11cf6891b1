/*
 * Android UI helpers for bitmap downsampling, toasts, dialogs built with DialogBuilder or
 * AlertDialog, keyboard focus and a layout animation. showProgress and dismissProgress share the
 * static progressDialog, so only one spinner is tracked at a time.
 */
package com.cyvimex.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.widget.DialogBuilder;

public class UiUtil {

	/**
	 * Holds the spinner last opened by showProgress until dismissProgress clears it.
	 */
	public static ProgressDialog progressDialog;
	
	 /**
	  * decodeSampledBitmap divides image heights by this value, so decoded images come out roughly
	  * this many pixels tall.
	  */
	 static int sampleDivisor = 100;

	/**
	 * 对比例很大的图片进行二次采样
	 * 
	 * @param pathName
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		// 先计算出以sampleDivisor为边界的二次采样大小
		// 图片的原始尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置只读取图片大小，为了获取宽和高
		options.inJustDecodeBounds = true;
		// 把原始图片的幅度缓存到options的outWidth 和 outHeight 中
		BitmapFactory.decodeFile(pathName, options);
		
		// The factor is outHeight/100 rounded half up: a height of 2560 gives 25 with remainder
		// 0.6, so the factor becomes 26. Heights under 50 give 0, which is raised to 1 below, and
		// width is never considered.
		int be = (int) (options.outHeight / (float) sampleDivisor);

		float remainder = (float) (options.outHeight % sampleDivisor)
				/ (float) sampleDivisor;
		if (remainder >= 0.5)
			be++;

		if (be <= 0)
			be = 1;

		options.inSampleSize = be;

		Logger.log("tester", "ViewUtil decodePic be=" + be);

		// 读取数据，返回需要的图片
		options.inJustDecodeBounds = false;

		// This second decode reads the pixels with the factor set; the first one only filled in
		// outWidth and outHeight.
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * 关闭进度条
	 */
	public static void dismissProgress() {
		// A dialog that is no longer showing is left in the field.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public static void playLayoutAnimation(Context context, View tabLayout) {
		Animation animt = AnimationUtils.loadAnimation(context, R.anim.animlayout);

		tabLayout.startAnimation(animt);

		tabLayout.requestFocus();
	}

	/**
	 * 在屏幕中央显示提示框
	 * 
	 * @param str
	 */
	public static void showToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		// The toast is placed in the center of the screen instead of the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示进度条
	 * 
	 * @param context
	 */
	public static void showProgress(Context context, String title, String Message) {
		// A spinner that is still visible is cancelled before it is replaced, so this method never
		// leaves two of them open.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(context);

		progressDialog.setTitle(title);
		progressDialog.setMessage(Message);
		progressDialog.setIndeterminate(false);
		// 进度样式：圆圈
		int style = ProgressDialog.STYLE_SPINNER;
		progressDialog.setProgressStyle(style);
		// The user cannot cancel it, so dismissProgress must be called to close it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 显示确认框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param clickListener
	 */
	public static void showConfirmDialog(Context context,
			String title, String message, DialogInterface.OnClickListener clickListener) {
		// The cancel button gets a new CancelClickListener, and the positive button gets the
		// caller's listener.
		UiUtil.showCustomDialog(context, title, message, new CancelClickListener(), clickListener);
	}

	/**
	 * 显示确认框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param cancelListener
	 * @param okListener
	 */
	public static void showCustomDialog(Context context, String title,
			String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
		DialogBuilder delDlg = new DialogBuilder(context);
		// The button texts come from R.string.text_cancel and R.string.text_save, and they are
		// paired with cancelListener and okListener respectively.
		delDlg.setTitle(title).setStyle(1).setMessage(message)
				.setNegativeButton(context.getResources().getString(R.string.text_cancel), cancelListener)
				.setPositiveButton(context.getResources().getString(R.string.text_save), okListener);
		delDlg.create().show();
	}
	
	public static void showAlert(Context context, String msg){
		// Both buttons get their own DismissClickListener.
		UiUtil.showCustomDialog(context, context.getString(R.string.alert_title), msg, new DismissClickListener(), new DismissClickListener());
	}

	
	/**
	 * 显示提示
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param onOKClickListener
	 */
	public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener onOKClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// This is a plain AlertDialog with a single button labelled text_save that runs
		// onOKClickListener.
		builder.setPositiveButton(R.string.text_save, onOKClickListener);
		builder.show();
	}

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void focusInput(Context context, EditText editText) {
		// The field takes focus before the keyboard is requested, so typing goes into it.
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
	}

	public static void showOkDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.alert_title));
		builder.setMessage(message);
		// The only button is labelled alert_ok and is given a new CancelClickListener.
		builder.setPositiveButton(R.string.alert_ok,
				new CancelClickListener());
		builder.show();
	}
	
}

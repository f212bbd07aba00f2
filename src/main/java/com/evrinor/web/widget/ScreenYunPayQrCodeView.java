/*
 * Shows a payment amount and a QR code built from a given string with a bundled icon, inside a
 * scroll view, and can save the whole view as a JPEG. setParams sets the amount text and starts
 * LoadYunPayQrTask on a new cached thread pool; the task passes the string and the icon to
 * QrCodeUtil and shows the resulting bitmap. saveScreenshot draws all content into a bitmap on the
 * calling thread, and SaveYunPayQrTask writes it under a random name to the application's image
 * directory, then shows a toast.
 */
package com.evrinor.web.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.until.AsyncTask;
import cn.com.johnson.lib.until.DisplayUtil;
import cn.com.johnson.lib.until.ImageFileUtil;

import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.util.QrCodeUtil;
import com.evrinor.web.util.ToastUtil;

import java.util.UUID;
import java.util.concurrent.Executors;

public class ScreenYunPayQrCodeView extends ScrollView {

	ImageView qrCodeImage;

	TextView moneyText;


	@TargetApi(11)
	public ScreenYunPayQrCodeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);

	}

	public ScreenYunPayQrCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);

	}

	public ScreenYunPayQrCodeView(Context context) {
		super(context);
		initView(null);
	}


	/**
	 * The amount is shown as given after a yen sign, for example "12.50" becomes "￥12.50". The QR
	 * string is handed to the task unchanged.
	 */
	public void setParams(String actual_fee,String qrCodeString) {
		moneyText.setText("￥"+actual_fee);
		new LoadYunPayQrTask().executeOnExecutor(Executors.newCachedThreadPool(), qrCodeString);
	}

	/**
	 * 生成带云支付图标的二维码
	 */
	private class LoadYunPayQrTask extends
			AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// The icon is decoded from resources on each run.
			Bitmap bitmap = BitmapFactory.decodeResource(
							getContext().getResources(), R.drawable.yunpayicon);
			return QrCodeUtil.createQrCode(params[0], bitmap);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			qrCodeImage.setImageBitmap(result);
		}
	}



	/*
	 * 保存图片到文件
	 */
	public void saveScreenshot() {
		// Summing child heights captures the full scrolled content. Two children of 900 px and 300
		// px give a 1200 px tall bitmap at the view's width.
		int h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			h += getChildAt(i).getHeight();
		}

		Bitmap bitmap = Bitmap.createBitmap(getWidth(), h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		new SaveYunPayQrTask().execute(bitmap);
	}

	private void initView(AttributeSet attrs) {

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.screen_yunpayqrcodeview, this);
		qrCodeImage = (ImageView) findViewById(R.id.qrCodeView);
		moneyText = (TextView) findViewById(R.id.moneyView);

		DisplayUtil.init(getContext());
	}


	/**
	 * @描述：SD保存二维码图片
	 */
	private class SaveYunPayQrTask extends AsyncTask<Bitmap, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Bitmap... params) {
			ImageFileUtil.saveBitmap(getContext(),params[0],
					WebApplication.getInstance().getImageSaveDir(), UUID.randomUUID().toString() + ".jpg");
			// Returns true whenever saveBitmap returns without throwing, which is what triggers
			// the toast.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				ToastUtil.showToast(getContext(), "保存成功");
			}
		}
	}



}

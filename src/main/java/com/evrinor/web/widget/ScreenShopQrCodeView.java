/*
 * Lays out a shop card inside a scroll view: avatar, shop or user name, a merchant label, and a QR
 * code for the shop's products URL. setQrCodeString starts a background task that downloads the
 * shop avatar, falls back to a bundled portrait, and builds the QR bitmap with QrCodeUtil.
 * setUserInfo fills the text fields. saveScreenshot draws the full content into a bitmap on the
 * calling thread, and a second task writes it as a JPEG with a random name to the application's
 * image directory, then shows a toast.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.model.ResponseModel.User;
import com.evrinor.web.util.QrCodeUtil;
import com.evrinor.web.util.ToastUtil;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ScreenShopQrCodeView extends ScrollView {

	ImageView qrCodeImage;

	RoundedImageView avatarImage;
	TextView shopNameText;
	TextView merchantText;

	/**
	 * 保存二维码内容
	 */
	private String qrCodeContent = null;

	@TargetApi(11)
	public ScreenShopQrCodeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);

	}

	public ScreenShopQrCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);

	}

	public ScreenShopQrCodeView(Context context) {
		super(context);
		initView(null);
	}


	/**
	 * Stores the string and starts LoadQrAvatarTask on a new cached thread pool. The task reads
	 * the avatar and products URL from the application's shop info.
	 */
	public void setQrCodeString(String qrCodeString,String shopHeadUrl) {
		this.qrCodeContent = qrCodeString;

		new LoadQrAvatarTask().executeOnExecutor(Executors.newCachedThreadPool(), shopHeadUrl);

	}

	/**
	 * 加载用户头像
	 */
	private class LoadQrAvatarTask extends
			AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// Picasso's get blocks while downloading, which is why this runs off the UI thread.
			Bitmap avatarBitmap = null;
			try {
				avatarBitmap = Picasso.get().load(WebApplication.getInstance().getShopInfo().getAvatar())
						.get();
			} catch (IOException e) {
				// A failed download leaves no avatar, so the portrait below takes its place.
				e.printStackTrace();
			}
			// The bundled portrait is used whenever no bitmap was obtained, whether from an
			// exception or a null return.
			if (avatarBitmap == null) {
				avatarBitmap = BitmapFactory.decodeResource(
						getContext().getResources(), R.drawable.portrait);
			}
			return QrCodeUtil.createQrCode(WebApplication.getInstance().getShopInfo().getProductsUrl(), avatarBitmap);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			qrCodeImage.setImageBitmap(result);
		}
	}

	public void setUserInfo(User userInfo){

		// A null or empty shop name falls back to the user name.
		if (userInfo.getShopName()!=null && !userInfo.getShopName().equals("")){
			shopNameText.setText(userInfo.getShopName());
		}else{
			shopNameText.setText(userInfo.getUserName());
		}

		// Merchant type "2" selects the first label and any other value selects the second. The
		// type must be non-null.
		if (userInfo.getMerchantType().equals("2")){
			merchantText.setText("认证商户");
		}else {
			merchantText.setText("小微商户");
		}
	}


	/*
	 * 保存图片到文件
	 */
	public void saveScreenshot() {
		// Child heights are summed so the bitmap covers the whole scrolled content, not just the
		// visible part. For example, one 2400 px child in a 1600 px tall view gives a 2400 px tall
		// bitmap.
		int h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			h += getChildAt(i).getHeight();
		}

		Bitmap bitmap = Bitmap.createBitmap(getWidth(), h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing happens on the caller's thread before the task starts, so the saved image
		// matches what is on screen at that moment.
		draw(canvas);
		new SaveQrCodeTask().execute(bitmap);
	}

	private void initView(AttributeSet attrs) {

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.activity_screenshot_shopqrcode, this);
		qrCodeImage = (ImageView) findViewById(R.id.qrCodeView);
		avatarImage = (RoundedImageView) findViewById(R.id.mainImageView);
		shopNameText = (TextView) findViewById(R.id.shopNameView);
		merchantText = (TextView) findViewById(R.id.merchantView);

		DisplayUtil.init(getContext());
	}


	/**
	 * @描述：SD保存二维码图片
	 */
	private class SaveQrCodeTask extends AsyncTask<Bitmap, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Bitmap... params) {
			ImageFileUtil.saveBitmap(getContext(),params[0],
					WebApplication.getInstance().getImageSaveDir(), UUID.randomUUID().toString() + ".jpg");
			// The result is always true, so the toast appears whenever saveBitmap returns without
			// throwing.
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

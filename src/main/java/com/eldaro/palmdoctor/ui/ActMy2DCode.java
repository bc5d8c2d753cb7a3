/*
 * Shows the current user's QR code image, loaded from the server with Universal Image Loader.
 * initViews builds the display options and the image URL, then starts an asynchronous load into
 * the ImageView. The placeholder picture is shown while loading, for an empty URL and when the
 * load fails.
 */
package com.eldaro.palmdoctor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.app.ApiClient;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActMy2DCode extends BaseActivity {
	private final String TAG = ActMy2DCode.class.getSimpleName();

	private ImageView qrImage;
	
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my2dcode);
		
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("我的二维码");
		
		qrImage = (ImageView) findViewById(R.id.iv_2dcode);
		
		// Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel, where ARGB_8888
		// uses 4.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.app_default_pic)
		.showImageForEmptyUri(R.drawable.app_default_pic)
		.showImageOnFail(R.drawable.app_default_pic)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The URL is the server base, then the QR path, then "?code=" and the current date.
		// Because the loader caches by URL, a new date gives a new URL and a fresh download.
		String url = String.format("%s%s?code=%s", ApiClient.serverUrl("https://app.clinic.example"), ApiClient.qrCodePath, ProjectUtils.getCurrentDate());
		ImageLoader.getInstance().displayImage(url, qrImage, displayOptions);
	}

	/**
	 * No view ids are handled, so any click routed here does nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}

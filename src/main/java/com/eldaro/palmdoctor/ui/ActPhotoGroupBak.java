/*
 * The same paged photo viewer, fed a photo list from the intent, but each page is a TouchImageView
 * and URLs reach the image loader exactly as given. onCreate reads the start index, photos and
 * caption, builds the image options, then calls initViews. initViews fills the title and page
 * label, hides the action bar, and connects BakPhotoPagerAdapter and BakPhotoPageChangeListener to
 * the pager.
 */
package com.eldaro.palmdoctor.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.TouchImageView;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 多张图片浏览，左右滑动切换
 *
 */
public class ActPhotoGroupBak extends BaseActivity {
	private ViewPager viewPager;
	private DisplayImageOptions displayOptions;
	int index;
	ArrayList<PhotoBean> photos;
	TextView pageIndexView;
	RelativeLayout actionBar;
	private String caption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_group);
		index = getIntent().getIntExtra("INDEX", 0);
		photos = getIntent().getParcelableArrayListExtra("PHOTO_GROUP");
		caption = getIntent().getStringExtra("CAPTION");
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.picture)
				.showImageForEmptyUri(R.drawable.picture)
				.showImageOnFail(R.drawable.picture)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		initViews();
	}
	
	private void initViews() {
		TextView titleTV = (TextView) findViewById(R.id.tv_action_bar_title);
		// The caption is used as is, so a missing CAPTION leaves the title empty.
		titleTV.setText(caption);
		pageIndexView = (TextView) findViewById(R.id.tv_page_index);
		// PHOTO_GROUP must be non-null and hold at least one photo, or this get(0) throws.
		PhotoBean firstPhoto = photos.get(0);
		StringBuilder sb = new StringBuilder();
		// With INDEX 2 and five photos, the label starts as "3/5".
		sb.append(String.valueOf(index + 1)).append("/").append(photos.size());
		if (!EmptyUtils.isEmpty(firstPhoto.getCreateDate())) {
			sb.append("  (").append(firstPhoto.getCreateDate()).append(")");
		}
		pageIndexView.setText(sb.toString());
		actionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);
		actionBar.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.vp_photo);
		BakPhotoPagerAdapter adapter = new BakPhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// This is called after setAdapter so the pager can move to INDEX. ViewPager clamps an
		// index past the end to the last page.
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new BakPhotoPageChangeListener(this));
	}
	
	class BakPhotoPagerAdapter extends PagerAdapter {
		// Read by the page listeners for the action bar and the handler.
		final ActPhotoGroupBak group = ActPhotoGroupBak.this;
		
		private BakPhotoPagerAdapter() {
		}
		
		@Override
		public int getCount() {
			// A missing PHOTO_GROUP gives zero pages.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by its own view, the one instantiateItem returned.
			return arg0 == (View) arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ActPhotoGroupBak.this).inflate(R.layout.app_switch_image_view, null);
			TouchImageView photoView = (TouchImageView) view.findViewById(R.id.touch_image_view);
			ProgressDialog progress = new ProgressDialog(ActPhotoGroupBak.this);
			ImageLoader.getInstance().displayImage(photos.get(position).getOriginalUrl(), 
					photoView, displayOptions, new BakPhotoLoadingListener(this, progress));
			((ViewPager) container).addView(view , 0);
			photoView.setClickable(true);
			photoView.setOnClickListener(new BakPhotoClickListener(this));
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
	}
	
}

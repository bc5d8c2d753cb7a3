/*
 * A full-screen viewer that pages left and right through photos passed in the intent. onCreate
 * reads the start index, photo list and caption, builds shared image options, then calls
 * initViews. initViews sets the title and page label, hides the action bar, and attaches
 * PhotoPagerAdapter and a page change listener to the ViewPager. The adapter builds one zoomable
 * page per photo on demand and removes it when the pager releases it.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 多张图片浏览，左右滑动切换
 *
 */
public class ActPhotoGroup extends BaseActivity {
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
		// The same picture drawable stands in while a photo loads, when its URL is empty and when
		// loading fails. Images are cached both in memory and on disk.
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
		// A null or empty CAPTION falls back to a generic title.
		if (!EmptyUtils.isEmpty(caption)) {
			titleTV.setText(caption);
		} else {
			titleTV.setText("图片");
		}
		pageIndexView = (TextView) findViewById(R.id.tv_page_index);
		// PHOTO_GROUP must hold the INDEX photo, because get(index) throws otherwise, even though
		// getCount alone would treat null as zero pages.
		PhotoBean shownPhoto = photos.get(index);
		StringBuilder sb = new StringBuilder();
		// Starting label, e.g. INDEX 2 with 5 photos gives "3/5". The shown photo's creation date
		// is appended when not blank, as on each page change.
		sb.append(String.valueOf(index + 1)).append("/").append(photos.size());
		if (!EmptyUtils.isEmpty(shownPhoto.getCreateDate())) {
			sb.append("  (").append(shownPhoto.getCreateDate()).append(")");
		}
		pageIndexView.setText(sb.toString());
		actionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);
		actionBar.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.vp_photo);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// This is called after the adapter is attached, so the pager opens on the INDEX photo
		// instead of the first.
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}
	
	class PhotoPagerAdapter extends PagerAdapter {
		// Read by the page listeners for the action bar and the handler.
		final ActPhotoGroup group = ActPhotoGroup.this;
		
		private PhotoPagerAdapter() {
		}
		
		@Override
		public int getCount() {
			// A missing PHOTO_GROUP extra gives zero pages here.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return arg0 == (View) arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ActPhotoGroup.this).inflate(R.layout.app_switch_image_view, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.touch_image_view);
			// Each page gets its own ProgressDialog, which is handed to that page's loading
			// listener.
			ProgressDialog progress = new ProgressDialog(ActPhotoGroup.this);
			String imageUrl = photos.get(position).getOriginalUrl();
			if (!imageUrl.startsWith("http")) {
				imageUrl = "file://" + imageUrl;
			}
			ImageLoader.getInstance().displayImage(imageUrl, 
					photoView, displayOptions, new PhotoLoadingListener(this, progress));
			((ViewPager) container).addView(view , 0);
			photoView.setClickable(true);
			photoView.setOnClickListener(new PhotoClickListener(this));
			return view;
		}
		
		/**
		 * Removes exactly the view that instantiateItem returned for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
	
}

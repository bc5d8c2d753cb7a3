/*
 * Feeds a grid with one thumbnail per PhotoBean. getCount and getItem read the list held in
 * photos. getView reuses a recycled cell or inflates layoutId, then asks the shared ImageLoader to
 * load that photo's thumbnail URL into the cell's ImageView. setPhotos swaps the list, and the
 * grid sees the new list only after notifyDataSetChanged.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 只读图片网格适配器：没有添加按钮和删除按钮，第i格显示第i张照片的缩略图
 */
public class PictureGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PhotoBean> photos;
	private int layoutId;
	private DisplayImageOptions displayOptions;

	public PictureGridAdapter(Context context, ArrayList<PhotoBean> photos, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.photos = photos;
		this.layoutId = layoutId;

		// Built once per adapter and reused for every cell. The same placeholder drawable stands
		// in while loading, for a missing URL and on failure, and RGB_565 uses two bytes per pixel
		// instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.picture)
				.showImageForEmptyUri(R.drawable.picture)
				.showImageOnFail(R.drawable.picture)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Replaces the photos shown; call notifyDataSetChanged afterwards.
	 */
	public void setPhotos(ArrayList<PhotoBean> photos) {
		this.photos = photos;
	}

	// Position is the photo index, so item clicks can pass it on as the index.
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumbView;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			thumbView = (ImageView) convertView.findViewById(R.id.iv_inf_thumb_img);
			// The ImageView is kept as the view's tag so a recycled cell skips findViewById; the
			// else branch relies on every cell having been built in this branch.
			convertView.setTag(thumbView);
		} else {
			thumbView = (ImageView) convertView.getTag();
		}

		// Runs for recycled cells too, so the ImageView is rebound to the URL of the new position
		// and does not keep the previous photo.
		ImageLoader.getInstance().displayImage(photos.get(position).getThumbUrl(), thumbView, displayOptions);
		return convertView;
	}
}

/*
 * Feeds a grid whose first cell is a fixed add-photo tile and whose other cells show PhotoBean
 * thumbnails with their creation date and a delete button. Grid positions are one ahead of the
 * photo list: cell 3 shows photos.get(2). The delete button's tag holds that list index for a
 * click handler outside this class. Two view types keep the add tile and the photo cells in
 * separate recycling pools. Because of this, a recycled view handed to a photo cell always carries
 * a PhotoViewHolder.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {				
	private LayoutInflater inflater;					// 布局加载器

	private List<PhotoBean> photos;						// 照片列表数据源

	private int itemLayout;								// 条目布局
	private DisplayImageOptions imageOptions;
	private Context context;
	private boolean hideDelete;							// 隐藏删除按钮

	/**
	 * 照片适配器
	 * 
	 * @param context				上下文
	 * @param photos                照片列表数据源
	 * @param itemLayout            条目布局
	 * @param hideDelete            隐藏删除按钮
	 */
	public PhotoAdapter(Context context, List<PhotoBean> photos, int itemLayout, boolean hideDelete) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.photos = photos;
		this.hideDelete = hideDelete;

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.picture)
				.showImageForEmptyUri(R.drawable.picture)
				.showImageOnFail(R.drawable.picture)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
    // 条目总数（含第一个添加按钮）
	@Override
	public int getCount() {
		// One extra cell is counted for the add tile, so an empty photo list still gives one cell.
		return photos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is view type 0, the add tile; every other position is type 1, a photo cell.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType returns, here 0 and 1.
		return 2;
	}

	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		PhotoViewHolder holder;
		PhotoBean photo;
		
		if (convertView == null) {
			// The add tile needs no holder and gets no tag; the position check below skips binding
			// for it.
			if (position == 0) {
				convertView = inflater.inflate(R.layout.gridview_picture_item_add, null);
				holder = null;
			} else {
			    convertView = inflater.inflate(this.itemLayout, null);
				holder = new PhotoViewHolder();
				
				holder.thumb = (ImageView) convertView.findViewById(R.id.iv_inf_thumb_img);
				holder.title = (TextView) convertView.findViewById(R.id.tv_inf_title);
				holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_del);
				
				convertView.setTag(holder);
			}

		} else {

			// For position 0 this reads a null tag, which does no harm because the holder is only
			// used when the position is above 0.
			holder = (PhotoViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		if (position > 0) {
		    // Subtracting one maps the grid position back to the photo list, which skips the add
		    // tile.
		    photo = this.photos.get(position - 1);
			// ****
	
			ImageLoader.getInstance().displayImage(photo.getThumbUrl(), holder.thumb, imageOptions);
			
			holder.title.setText(photo.getCreateDate());
			// The tag stores the list index, not the grid position; for example, grid position 1
			// gets tag 0.
			holder.deleteButton.setTag(position - 1);
			
			// Visibility is set on every bind because photo cells are recycled.
			if (hideDelete) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	// View缓存(加速ListView加载)
	static class PhotoViewHolder {
		public TextView title;
		public ImageView thumb;
		public ImageButton deleteButton;
	}
	
}

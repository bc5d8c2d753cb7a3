/*
 * Shows MultiTypePhotoBean thumbnails in a grid, where tapping a cell's badge selects or deselects
 * the photo and numbers the selections in the order they were made. Each bean keeps its order
 * number in imgIndex, where 0 means not selected. selectedCount tracks the highest number given
 * out, and SelectionState keeps the chosen thumbnail URLs together with their original-image URLs.
 * PhotoSelectClickListener updates this shared state. On a deselection, renumberAfterRemoval
 * closes the gap in the numbers and then calls the activity's reloadPhotos. getSelectionString
 * returns the chosen pairs as thumbnail^original entries, each followed by a comma.
 */
package com.cyrilix.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MultiTypePhotoBean;
import com.eldaro.palmdoctor.ui.ActPatientRecordSelectOrderImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 布局加载器

	private List<MultiTypePhotoBean> photos; // 照片列表数据源

	private int itemLayout; // 条目布局
	private DisplayImageOptions imageOptions;
	/**
	 * The highest order number given out so far; the click listener increments it before
	 * assigning, so the next pick gets this value plus one.
	 */
	int selectedCount = 0; // 已选数量
	/**
	 * The order number freed by the latest deselection; renumberAfterRemoval reads it.
	 */
	int removedIndex = 0; // 被取消选择项的序号
	ActPatientRecordSelectOrderImg activity;
	/**
	 * Package-visible so PhotoSelectClickListener can toggle it directly.
	 */
	SelectionState selection = new SelectionState();

	public PhotoSelectAdapter(ActPatientRecordSelectOrderImg activity, List<MultiTypePhotoBean> photos, int itemLayout,
			boolean hideDelete) {

		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.itemLayout = itemLayout;
		this.photos = photos;

		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.picture)
				.showImageForEmptyUri(R.drawable.picture).showImageOnFail(R.drawable.picture).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Resets both counters and replaces the selection, but leaves each bean's imgIndex unchanged.
	 * A caller that also wants the badges cleared must reset the beans itself.
	 */
	public void clearSelection() {
		this.selectedCount = 0;
		this.removedIndex = 0;
		this.selection = new SelectionState();
	}

	/**
	 * The count comes from the selected URL list, not from selectedCount.
	 */
	public int getSelectedCount() {
		return selection.size();
	}

	// 条目总数
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		PhotoSelectViewHolder holder;
		MultiTypePhotoBean photo;

		if (convertView == null) {
			convertView = inflater.inflate(this.itemLayout, null);
			holder = new PhotoSelectViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.iv_inf_thumb_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_inf_title);
			holder.checkedNum = (TextView) convertView.findViewById(R.id.image_checked);

			convertView.setTag(holder);
		} else {
			holder = (PhotoSelectViewHolder) convertView.getTag();
		}

		// **** 读取 ****
		photo = this.photos.get(position);
		// ****

		ImageLoader.getInstance().displayImage(photo.getThumbUrl(), holder.thumb, imageOptions);

		holder.title.setText(photo.getCreateDate());
		holder.checkedNum.setTag(photo);
		// An imgIndex of 0 shows an empty badge; any other value shows that order number on the
		// filled background.
		if (photo.getImgIndex() == 0) {
			holder.checkedNum.setText("");
			holder.checkedNum.setBackgroundResource(R.drawable.shape_show_num);
		} else {
			holder.checkedNum.setText("" + photo.getImgIndex());
			holder.checkedNum.setBackgroundResource(R.drawable.shape_show_num_n);
		}

		// A fresh listener is attached on every bind. It reads the bean from the badge's tag when
		// clicked, so a recycled cell acts on the photo it currently shows.
		holder.checkedNum.setOnClickListener(new PhotoSelectClickListener(this));
		return convertView;
	}

	// 取消选择后，将序号大于被取消项的照片序号减一
	final void renumberAfterRemoval() {
		// Goes through every row and reads each bean back from its badge tag. For example, with
		// picks numbered 1, 2 and 3 and number 2 removed (removedIndex 2), the photo numbered 3
		// becomes 2 and photo 1 stays. The deselected bean's index is already 0 at this point, so
		// it is not touched.
		for (int i = 0; i < getCount(); i++) {
			LinearLayout layout = (LinearLayout) getView(i, null, null);
			TextView checkedNum = (TextView) layout.findViewById(R.id.image_checked);
			MultiTypePhotoBean photosBefore = (MultiTypePhotoBean) checkedNum.getTag();
			if (photosBefore != null) {
				if (photosBefore.getImgIndex() > removedIndex) {
					photosBefore.setImgIndex(photosBefore.getImgIndex() - 1);
				}
			}
		}
		// This runs only after every bean has its final number, so whatever the activity reloads
		// sees the renumbered order.
		activity.reloadPhotos();
	}

	public String getSelectionString() {
		return selection.serialize();
	}
	/**
	 * selectedUrls keeps insertion order, which is the pick order, and serialize writes the
	 * entries in that same order.
	 */
	class SelectionState {
		public ArrayList<String> selectedUrls = new ArrayList<String>();
		public Map<String, String> originalUrls = new HashMap<String, String>();

		private SelectionState() {
		}

		public void putOriginalUrl(String url, String originalUrl) {
			originalUrls.put(url, originalUrl);
		}

		public void removeOriginalUrl(String url) {
			originalUrls.remove(url);
		}

		public boolean isSelected(String url) {
			return selectedUrls.contains(url);
		}

		/**
		 * The thumbnail URL is the key, so two photos with the same thumbnail URL share one
		 * selection entry.
		 */
		public void toggle(String url, String originalUrl) {
			if (selectedUrls.contains(url)) {
				selectedUrls.remove(url);
				removeOriginalUrl(url);
			} else {
				selectedUrls.add(url);
				putOriginalUrl(url, originalUrl);
			}
		}

		public int size() {
			return selectedUrls.size();
		}

		// 格式：缩略图^原图,缩略图^原图,
		public String serialize() {
			StringBuilder sb = new StringBuilder("");
			for (String url : selectedUrls) {
				// For example, picking t1 (original o1) and then t2 (original o2) gives
				// t1^o1,t2^o2, with a comma after the last entry; with no selections the result
				// has no entries.
				sb.append(url).append("^").append(originalUrls.get(url)).append(",");
			}
			return sb.toString();
		}
	}

	// View缓存(加速ListView加载)
	static class PhotoSelectViewHolder {
		public TextView title;
		public ImageView thumb;
		public TextView checkedNum;
	}

}

package com.cyrilix.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MultiTypePhotoBean;
import com.eldaro.palmdoctor.ui.ActPatientRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片列表适配器
 *
 */
public class PhotoGridAdapter extends BaseAdapter {

    private ActPatientRecord activity;
    private LayoutInflater inflater;
    private int layoutId;
    private List<MultiTypePhotoBean> photos;
    /**
     * Fixed at construction; when true, the delete button is hidden on every photo cell.
     */
    private boolean hideDelete;
    private DisplayImageOptions displayOptions;

    public PhotoGridAdapter(ActPatientRecord activity, List<MultiTypePhotoBean> photos, int layoutId, boolean hideDelete) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.layoutId = layoutId;
        this.photos = photos;
        this.hideDelete = hideDelete;

        // Built once and reused for every cell. It shows the picture drawable while loading, for
        // an empty URI and on failure, and caches in memory and on disk. It also honours EXIF
        // orientation and uses RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.picture)
                .showImageForEmptyUri(R.drawable.picture)
                .showImageOnFail(R.drawable.picture)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // Adds one for the add cell: three photos give four cells, and an empty list still gives
        // one.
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

    /**
     * Separate view types keep the list from passing an add-cell view as convertView for a photo
     * cell, or the other way round; getViewTypeCount must stay at 2 to match.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 添加按钮
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PhotoViewHolder holder;

        if (convertView == null) {
            if (position == 0) {
                // 添加按钮
                convertView = inflater.inflate(R.layout.gridview_picture_item_add_7, null);
                // The add cell gets no holder, and the position check below skips it.
                holder = null;
            } else {
                convertView = inflater.inflate(layoutId, null);

                holder = new PhotoViewHolder();

                holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_inf_thumb_img);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_del);

                convertView.setTag(holder);
            }
        } else {
            // For position 0 the recycled view is an add cell with no tag, so holder is null here,
            // and only positions above 0 read it.
            holder = (PhotoViewHolder) convertView.getTag();
        }

        if (position > 0) {
            // Shifted by one because cell 0 is the add button, so position 1 shows photos[0].
            MultiTypePhotoBean photo = photos.get(position - 1);

            if (photo.getType() == 1) {
                String thumbUrl = "file://" + photo.getThumbUrl();
                ImageLoader.getInstance().displayImage(thumbUrl, holder.thumbView, displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(photo.getThumbUrl(), holder.thumbView, displayOptions);
            }

            // The tag holds the photo's index in photos, which is the grid position minus one, not
            // the grid position.
            holder.deleteButton.setTag(position - 1);

            if (hideDelete) {
                // 隐藏图片删除按钮
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    static class PhotoViewHolder {
        public ImageView thumbView;
        public ImageButton deleteButton;
    }
}

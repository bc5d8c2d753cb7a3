/*
 * Lists places by name and address, showing a marker image only on entries flagged as selected.
 * Row views are recycled through a holder stored in the view's tag.
 */
package com.cyrilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilix.app.AppContext;
import com.cyrilix.beans.PoiBean;
import com.eldaro.palmdoctor.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutId;
	private AppContext context;
	private List<PoiBean> pois;
	
	public PoiAdapter(AppContext context, List<PoiBean> pois, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.pois = pois;
	}

	@Override
	public int getCount() {
		return pois.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated without a parent and their child views are looked up once. Reused
		// rows get the same views back from the tag.
		PoiViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(layoutId, null);
			holder = new PoiViewHolder();
			holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else{
			holder = (PoiViewHolder)convertView.getTag();
		}
		
		PoiBean poi = pois.get(position);
		
		// Visibility is set in both branches because a recycled row may still show the marker of a
		// previously selected place.
		if(poi.isSelected()){
			holder.ivPicture.setVisibility(View.VISIBLE);
		}else{
			holder.ivPicture.setVisibility(View.GONE);
		}
		
		holder.tvTitle.setText(poi.getName());
		holder.tvContent.setText(poi.getAddr());
		
		return convertView;
	}
	
	static class PoiViewHolder{
		public TextView tvTitle,tvContent;
		public ImageView ivPicture;
	}
}

/*
 * Lists questionnaires by name, each with a detail button and a chosen or unchosen icon taken from
 * the questionnaire's selected flag. Row views are recycled through a holder stored in the view's
 * tag.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.QuestionnaireBean;

import java.util.List;

public class QuestionnaireAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private int layoutId;
	private List<QuestionnaireBean> questionnaires;
	
	public QuestionnaireAdapter(Context context, List<QuestionnaireBean> questionnaires, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.questionnaires = questionnaires;
	}
	
	@Override
	public int getCount() {
		return questionnaires.size();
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
		QuestionnaireViewHolder holder;
		// New rows are inflated and their child views looked up once. Reused rows get them back
		// from the tag, so every bind must set each view again.
		if(convertView == null){
			convertView = inflater.inflate(layoutId, null);
			holder = new QuestionnaireViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
			holder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		}else{
			holder = (QuestionnaireViewHolder)convertView.getTag();
		}
		
		QuestionnaireBean questionnaire = questionnaires.get(position);
		holder.tvName.setText(questionnaire.getQuestionnaireName());
		// The detail button carries its row position as its tag, so a click handler can find which
		// questionnaire the button belongs to. This adapter attaches no listener itself.
		holder.btnDetail.setTag(position);
		// Both icons are set explicitly, so a recycled row never keeps another questionnaire's
		// selection state.
		if (questionnaire.getIsSelected()) {
			holder.ivSelected.setImageResource(R.drawable.choose);
		} else {
			holder.ivSelected.setImageResource(R.drawable.unchoose);
		}
		return convertView;
	}
	
	static class QuestionnaireViewHolder{
		public TextView tvName;
		public Button btnDetail;
		public ImageView ivSelected;
	}
}

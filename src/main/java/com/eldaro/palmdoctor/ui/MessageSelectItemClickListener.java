/*
 * Handles a tap on a message template: it first counts a use through incrementUseTimes, then for
 * typeId -1 opens ActModelChildMsgSelect with a caption, the template and fromRow, expecting a
 * result under request code 20. Any other type, in single select mode with a non-negative fromRow,
 * returns the content and fromRow as RESULT_OK and finishes.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.beans.ModelMessageBean;

class MessageSelectItemClickListener implements AdapterView.OnItemClickListener {

	private final ActModelMessageSelect activity;
	
	MessageSelectItemClickListener(ActModelMessageSelect act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ModelMessageBean bean = activity.messages.get(position);
		// 更新使用次数
		activity.incrementUseTimes(bean);
		// 根据类型做不同的处理
		if ("-1".equals(bean.getTypeId())) {
			// 进入子项目选择界面
			activity.jumpintent.setClass(activity, ActModelChildMsgSelect.class);
			activity.jumpintent.putExtra("CAPTION", bean.getRemindTitle() + ProjectUtils.getCheckTypeName(bean.getRemindType()) + "项");
			activity.jumpintent.putExtra("MODEL_MESSAGE", bean);
			activity.jumpintent.putExtra("FROM_ROW", activity.fromRow);
			activity.startActivityForResult(activity.jumpintent, 20);
		} else {
			// Without single select mode, or with a negative fromRow, a tap on a plain template
			// only counts the use.
			if (activity.singleSelect) {
				if (activity.fromRow >= 0) {
					// 更新选择项目界面中的数据项
					Intent it = new Intent();
					it.putExtra("CONTENT", bean.getRemindContent());
					it.putExtra("FROM_ROW", activity.fromRow);
					activity.setResult(Activity.RESULT_OK, it);
					activity.finish();
				}
			}
		}
	}

}

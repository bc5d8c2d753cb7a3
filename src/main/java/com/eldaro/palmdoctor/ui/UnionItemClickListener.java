/*
 * Opens the chat for a tapped entry that the user created or whose status is nonzero; an entry
 * with status 0 that the user did not create gets the join dialog instead.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.beans.UnionBean;

/**
 * 病友圈列表项单击监听器。
 * 
 */
class UnionItemClickListener implements AdapterView.OnItemClickListener {

	final ActOrderListUnion union;

	UnionItemClickListener(ActOrderListUnion union) {
		this.union = union;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is shifted by one: position 1 reads unions index 0.
		UnionBean bean = this.union.unions.get(position - 1);
		if (bean.getIsMyCreated() || bean.getStatus() != 0) {
			//我参与的和我创建的直接进入病友圈
			this.union.openChat(bean);
		} else {
			this.union.showJoinDialog(bean);
		}
	}
}

/*
 * Handles a tap on an order row: chat-ready orders open the chat, others are marked read locally,
 * the host screen's unread count is lowered, and the order detail opens.
 */
package com.eldaro.palmdoctor.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentOrderListReq fragment;

	OrderListItemClickListener(FragmentOrderListReq fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the tapped order on the fragment, position 1 mapping to index 0, so it stays
		// available after this handler returns.
		fragment.selectedOrder = fragment.orders.get(position - 1);
		// Type 6 with status 3 opens the chat directly and skips read marking and counts.
		if (fragment.selectedOrder.getOrderType() == 6
				&& fragment.selectedOrder.getStatus() == 3) {
			// 类型为6且状态为3的订单直接进入聊天
			fragment.openChat();
		} else {
			// Only unread orders change counts, so tapping the same order again adjusts nothing.
			if (fragment.selectedOrder.getReadFlag() == 0) {
				// 没读，点击后变已读
				fragment.selectedOrder.setReadFlag(1);
				fragment.adapter.notifyDataSetChanged();
				// 让订单列表界面数字减一
				FragmentActivity activity = fragment.getActivity();
				// Each host activity has its own counter method; a host of any other type gets no
				// count update.
				if (activity instanceof ActOrderListMain) {
					((ActOrderListMain) activity).decrementCount(fragment.searchRequest.getStatus(), 1, 0);
				} else if (activity instanceof ActOrderListLaunch) {
					((ActOrderListLaunch) activity).updateStatusCount(fragment.searchRequest.getStatus(), 1, 0);
				} else if (activity instanceof ActOrderListUnion) {
					((ActOrderListUnion) activity).updateUnreadCount(fragment.searchRequest.getStatus(), 1, 0);
				} else if (activity instanceof ActOrderListHomeDoctor) {
					// With no service time type the child count for the status is lowered,
					// otherwise the parent count for that time type.
					if (EmptyUtils.isEmpty(fragment.searchRequest.getServiceTimeType())) {
						((ActOrderListHomeDoctor) activity).decrementChildCount(fragment.searchRequest.getStatus(), 1,
								0);
					} else {
						((ActOrderListHomeDoctor) activity).decrementFatherCount(
								fragment.searchRequest.getServiceTimeType(), 1, 0);
					}
				}
			}
			// Runs for read and unread orders alike, after any count update.
			ProjectUtils.openOrderDetail(fragment.activity, fragment.selectedOrder.getOrderType(),
					fragment.selectedOrder.getId(), 0, fragment.sourceType);
		}
	}
}

/*
 * Renders order rows whose content depends on the order's type and status: a type label, a patient
 * line, a disease or info line, a requester or responder line, a last-updated time, an unread dot
 * and a status icon. Orders in status 3 may also show an action button with a message badge, and
 * clicks on it go to the fragment passed in. Row views are recycled through a holder in the view's
 * tag. For that reason, the status label, disease line, button and badge are reset before the
 * branches that may hide or show them.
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

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.widget.BadgeView;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.ui.FragmentBase;

import java.util.List;

public class OrderAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutId;
	private List<OrderBean> orders;
	private Context context;
	/**
	 * Click target for the action button. When it is null, the button gets no listener from this
	 * adapter.
	 */
	private FragmentBase itemClickListener;
	/**
	 * hideActions suppresses the status-3 action button, while showOrderType decides whether the
	 * type label is filled in or hidden.
	 */
	private boolean hideActions;
	private boolean showOrderType;

	public OrderAdapter2(Context context, FragmentBase itemClickListener, List<OrderBean> orders, int layoutId, boolean hideActions, boolean showOrderType) {
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.orders = orders;
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.hideActions = hideActions;
		this.showOrderType = showOrderType;
	}

	@Override
	public int getCount() {
		return orders.size();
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

		OrderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new OrderViewHolder();
			holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.ivRedDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
			holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.tvPatientInfo = (TextView) convertView.findViewById(R.id.tv_patient_info);
			holder.tvDisease = (TextView) convertView.findViewById(R.id.tv_disease);
			holder.tvAccountInfo = (TextView) convertView.findViewById(R.id.tv_account_info);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvStatusInfo = (TextView) convertView.findViewById(R.id.tv_status_info);
			holder.btnCommit = (Button) convertView.findViewById(R.id.btn_commit);
			holder.badgeView = (BadgeView) convertView.findViewById(R.id.badgeView);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		OrderBean order = orders.get(position);
		if (showOrderType) {
			// Types 10, 11 and 12 add the order info in brackets after the service name.
			if (order.getOrderType() == 10 || order.getOrderType() == 11 || order.getOrderType() == 12) {
				holder.tvOrderType.setText(ProjectUtils.getServiceName(context, order.getOrderType()) + "[" + order.getOrderInfo() + "]");
			} else {
				holder.tvOrderType.setText(ProjectUtils.getServiceName(context, order.getOrderType()));
			}
		} else {
			holder.tvOrderType.setVisibility(View.GONE);
		}

		if (order.getOrderType() == 0) {
			holder.tvPatientInfo.setVisibility(View.GONE);
		} else {
			holder.tvPatientInfo.setVisibility(View.VISIBLE);
			holder.tvPatientInfo.setText(order.getPatientInfo());
		}
		// Reset here because a recycled row may still carry the status label or hidden disease
		// line of another order.
		holder.tvStatusInfo.setVisibility(View.GONE);
		holder.tvDisease.setVisibility(View.VISIBLE);
		
		// Types 4 and 8 show the order info. In status 3 they also show a label: red for
		// arrangeFlag 0 (not arranged), or the action bar color otherwise (arranged).
		if (order.getOrderType() == 4 || order.getOrderType() == 8) {
			holder.tvDisease.setText(order.getOrderInfo());

			if (order.getStatus() == 3) {
				if (order.getArrangeFlag() == 0) {
					holder.tvStatusInfo.setBackgroundColor(android.graphics.Color.RED);
					holder.tvStatusInfo.setText("未安排");
				} else {
					holder.tvStatusInfo.setBackgroundResource(R.color.actionbar_background);
					holder.tvStatusInfo.setText("已安排");
				}
				holder.tvStatusInfo.setVisibility(View.VISIBLE);
			}
		} else if (order.getOrderType() == 0) {
			holder.tvDisease.setText(order.getOrderInfo());
		} else if (order.getOrderType() == 6) {
			if (EmptyUtils.isEmpty(order.getOrderInfo())) {
				holder.tvDisease.setVisibility(View.GONE);
			} else {
				holder.tvDisease.setText(order.getOrderInfo());
			}
		} else {
			holder.tvDisease.setText(order.getDiagnosis());
		}

		// Status 7 shows the refusal reason. Otherwise, non-patient users, and patients whose
		// order has no responder yet, see who started the order. Patients with a responder see the
		// doctor instead. Each variant adds the hospital name when there is one.
		if (order.getStatus() == 7) {
			holder.tvAccountInfo.setText(order.getRefuseReason());
		} else {
			if (!ProjectUtils.isPatient() || EmptyUtils.isEmpty(order.getResponseName())) {
				if (EmptyUtils.isEmpty(order.getRequestHospitalName())) {
					holder.tvAccountInfo.setText(order.getRequestName() + "发起");
				} else {
					holder.tvAccountInfo.setText(order.getRequestHospitalName() + "   " + order.getRequestName() + "发起");
				}
			} else {
				if (EmptyUtils.isEmpty(order.getResponseHospitalName())) {
					holder.tvAccountInfo.setText("医师：" + order.getResponseName());
				} else {
					holder.tvAccountInfo.setText("医师：" + order.getResponseHospitalName() + "   " + order.getResponseName());
				}
			}
		}

		holder.tvDate.setText("最近更新：" + ProjectUtils.formatDateTime(order.getLastModified()));
		// A read flag of 0 marks the order as unread with the red dot.
		holder.ivRedDot.setVisibility(order.getReadFlag() == 0 ? View.VISIBLE : View.INVISIBLE);

		// Hidden by default, so only rows that pass the status-3 checks below show them.
		holder.btnCommit.setVisibility(View.INVISIBLE);
		holder.badgeView.setVisibility(View.INVISIBLE);

		// Picks the status icon. Status 0 clears it, and values outside 0 to 7 match no case,
		// leaving whatever icon the recycled view had.
		switch (order.getStatus()) {
		case 0: {
			holder.ivStatus.setImageDrawable(null);
			break;
		}
		case 1: {
			holder.ivStatus.setImageResource(R.drawable.to_be_orders);
			break;
		}
		case 2: {
			holder.ivStatus.setImageResource(R.drawable.pending_payment);
			break;
		}
		case 3: {
			holder.ivStatus.setImageResource(R.drawable.processing);
			// 满足所有要求才显示操作按钮
			if (!hideActions && order.getOrderType() != 0) {
				holder.btnCommit.setVisibility(View.VISIBLE);
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.badgeView.setMsgNum(order.getNewMsgNum());
				// The row position is the tag, so the fragment can look up the order whose button
				// was clicked.
				holder.btnCommit.setTag(position);
				if (itemClickListener != null)
					holder.btnCommit.setOnClickListener(itemClickListener);
			}
			break;
		}
		case 4: {
			holder.ivStatus.setImageResource(R.drawable.completed);
			break;
		}
		case 5: {
			holder.ivStatus.setImageResource(R.drawable.canceled);
			break;
		}
		case 6: {
			holder.ivStatus.setImageResource(R.drawable.timeout);
			break;
		}
		case 7: {
			holder.ivStatus.setImageResource(R.drawable.rejected);
			break;
		}
		}

		return convertView;
	}

	static class OrderViewHolder {
		public ImageView ivStatus;
		public ImageView ivRedDot;
		public TextView tvOrderType;
		public TextView tvPatientInfo;
		public TextView tvDisease;
		public TextView tvAccountInfo;
		public TextView tvDate;
		public TextView tvStatusInfo;
		public Button btnCommit;
		public BadgeView badgeView;
	}

}

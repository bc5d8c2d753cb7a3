/*
 * Lists the orders of one union, given by the ID extra, in a single order-list fragment that can
 * be narrowed to one business type. buildSearchBean turns the current orderType and unionId into a
 * search. showMenu opens a popup whose listeners receive this activity, and reloadOrders reruns
 * the search on the existing fragment with the new filter.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

/**
 * 一个医联体的订单列表界面，可按业务类型筛选
 */
public class ActOrderListOneUnion extends BaseFragmentActivity {

	private long unionId;
	/**
	 * 0 为全部，8 手术预约，9 疑难会诊，10 转诊；由筛选菜单设置
	 */
	int orderType = 0;
	private FragmentOrderListReq orderListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_list_one_union);
		unionId = getIntent().getLongExtra("ID", 0);
		((TextView) findViewById(R.id.tv_action_bar_title)).setText(ProjectUtils.getServiceName(this, 5) + "订单列表");

		// Reusing a fragment already in the container after recreation keeps a second list from
		// being added.
		orderListFragment = (FragmentOrderListReq) getSupportFragmentManager().findFragmentById(R.id.container);
		if (orderListFragment == null) {
			orderListFragment = FragmentOrderListReq.newInstance(buildSearchBean(), true, false, false, 20);
			getSupportFragmentManager().beginTransaction().add(R.id.container, orderListFragment).commit();
		}
	}

	private ReqOrderSearchBean buildSearchBean() {
		ReqOrderSearchBean searchBean = new ReqOrderSearchBean();
		// An orderType of 0 searches all the type codes of service 5; any other value is sent as
		// that single number.
		searchBean.setOrderType(orderType == 0 ? ProjectUtils.getTypeCodes(5) : String.valueOf(orderType));
		searchBean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
		searchBean.setConjoinedTwinsId(String.valueOf(unionId));
		return searchBean;
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			showMenu(v);
			break;
		default:
			break;
		}
	}

	private void showMenu(View v) {
		PopupMenu popupMenu = new PopupMenu(this, v);
		popupMenu.getMenuInflater().inflate(R.menu.menu_union_order, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new UnionMenuItemClickListener(this));
		popupMenu.setOnDismissListener(new UnionPopupDismissListener(this));
		popupMenu.show();
	}

	/** 按所选类型重新查询订单 */
	final void reloadOrders() {
		// Depends on orderListFragment having been set in onCreate.
		orderListFragment.search(buildSearchBean());
	}

}

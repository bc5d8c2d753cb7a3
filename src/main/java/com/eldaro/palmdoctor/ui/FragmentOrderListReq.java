/*
 * Shows the orders that match a ReqOrderSearchBean in a pull-to-refresh list. Pages are fetched on
 * an OrderListTask thread, and each result (message 106) is merged into the orders list that
 * OrderAdapter2 draws. The settings come either from newInstance's arguments, read in onCreate, or
 * from a subclass that sets the fields before onActivityCreated starts the first load. loadPage
 * and handleMessage share page, loading and orders: a request sends page and advances it, and the
 * reply clears the list only for the first page, sorts everything again and, when it carries
 * counts, passes them to the host activity. Reloads come from search, from pull-to-refresh and,
 * with loadOnStart, from each resume.
 */
package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.ActChat;
import com.cyrilix.adapter.OrderAdapter2;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderListResp;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Paged order list for one ReqOrderSearchBean, with pull-to-refresh and loading more when the last
 * row shows. A row opens the order detail (or the chat), and the first page asks for the counts
 * that the host's tabs show.
 */
public class FragmentOrderListReq extends FragmentBase implements View.OnClickListener {

	View rootView;
	FragmentActivity activity;
	PullToRefreshListView listView;
	OrderAdapter2 adapter;
	List<OrderBean> orders = new ArrayList<OrderBean>();
	/**
	 * The order whose chat button was pressed. openChat reads it, so it must be set before
	 * openChat is called.
	 */
	OrderBean selectedOrder;

	ReqOrderSearchBean searchRequest;
	/**
	 * hideButton hides the row's chat button, loadOnStart reloads the list each time the screen
	 * comes back, and hideSpinner loads without the progress dialog (hosts with several list tabs
	 * load them together).
	 */
	boolean hideButton;
	boolean loadOnStart;
	boolean hideSpinner;
	/**
	 * Rows per request. newInstance's PAGE_SIZE argument overrides it.
	 */
	int pageSize = 20;
	/**
	 * Passed to the detail screen as SOURCE.
	 */
	int sourceType;
	/**
	 * Server total from the latest reply.
	 */
	int totalCount;
	/**
	 * Next page to request. loadPage sends it and then increments it, so it is 2 when the first
	 * page's result arrives.
	 */
	private int page = 1;
	/**
	 * Lives on the fragment instance, so when the view is rebuilt the first load is not started a
	 * second time.
	 */
	private boolean initialLoaded = false;

	/**
	 * The settings go into the arguments so they survive the fragment being recreated.
	 */
	public static FragmentOrderListReq newInstance(ReqOrderSearchBean searchRequest, boolean hideButton,
			boolean loadOnStart, boolean hideSpinner, int pageSize) {
		FragmentOrderListReq fragment = new FragmentOrderListReq();

		Bundle args = new Bundle();
		args.putParcelable("SEARCH_REQUEST", searchRequest);
		args.putBoolean("HIDE_BUTTON", hideButton);
		args.putBoolean("LOAD_ON_START", loadOnStart);
		args.putBoolean("HIDE_SPINNER", hideSpinner);
		args.putInt("PAGE_SIZE", pageSize);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses set these fields themselves; only arguments made by newInstance carry them.
		Bundle args = getArguments();
		// With no arguments, or arguments without SEARCH_REQUEST, the fields keep the values they
		// already hold.
		if (args != null && args.containsKey("SEARCH_REQUEST")) {
			searchRequest = args.getParcelable("SEARCH_REQUEST");
			hideButton = args.getBoolean("HIDE_BUTTON");
			loadOnStart = args.getBoolean("LOAD_ON_START");
			hideSpinner = args.getBoolean("HIDE_SPINNER");
			// Falls back to 20 when PAGE_SIZE is missing.
			pageSize = args.getInt("PAGE_SIZE", 20);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();

		initViews();

		// onActivityCreated runs again when the view is rebuilt. This flag keeps that run from
		// reloading page 1.
		if (!initialLoaded) {
			initialLoaded = true;
			reloadFromStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first load is started by onActivityCreated; later returns reload when asked to.
		if (loadOnStart && initialLoaded && !isHidden()) {
			// The reload is posted rather than run directly, so it starts after onResume returns.
			// A hidden tab is skipped.
			handler.post(new OrderListReloadTask(this));
		}
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_data);
		// The order type is shown when the search covers more than one type.
		String orderType = searchRequest == null ? null : searchRequest.getOrderType();
		// For example, a null or empty type shows the order type, "1,3" shows it, and "1" hides
		// it.
		boolean showOrderType = EmptyUtils.isEmpty(orderType) || orderType.contains(",");
		adapter = new OrderAdapter2(activity, this, orders, R.layout.list_row_order, hideButton, showOrderType);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OrderListRefreshListener(this));
		listView.setOnLastItemVisibleListener(new OrderListLastItemListener(this));
		listView.getRefreshableView().setOnItemClickListener(new OrderListItemClickListener(this));
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Replaces the search and loads its first page.
	 */
	public void search(ReqOrderSearchBean searchRequest) {
		this.searchRequest = searchRequest;
		// searchRequest must be replaced before the reload, because loadPage builds the request
		// parameters from it.
		reloadFromStart();
	}

	/**
	 * Back to page 1, asking for the counts again.
	 */
	final void reloadFromStart() {
		page = 1;
		// Because page is 1, loadPage asks for the counts, and the reply clears the old rows.
		loadPage();
	}

	final void refreshList() {
		// A load still running already brings the list up to date.
		if (!loading) {
			reloadFromStart();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The row's chat button carries its row position as tag.
			selectedOrder = orders.get((Integer) v.getTag());
			openChat();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the chat with the other party of selectedOrder.
	 */
	final void openChat() {
		intent.setClass(activity, ActChat.class);
		// userId is the account that ProjectUtils picks as the order's other party. chatType 1 is
		// the single-chat value that MyChatFragment reads.
		intent.putExtra("userId", ProjectUtils.getCounterpartAccount(selectedOrder));
		intent.putExtra("chatType", 1);
		intent.putExtra("ORDER", selectedOrder);
		startActivity(intent);
	}

	final void loadPage() {
		// When offline, no request is sent: page stays where it is, and the pull spinner is
		// stopped because no reply will arrive to stop it.
		if (appContext.isNetworkConnected()) {
			// hideSpinner only skips the dialog; loading is still set.
			if (!hideSpinner) {
				showProgress("操作中，请稍候...", false);
			}
			// Set back to false in handleMessage on 106. refreshList checks it so that loads do
			// not overlap.
			loading = true;
			// The first page asks for the per-status counts.
			searchRequest.setFetchCount(page == 1 ? "1" : "0");

			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			// searchRequest must be non-null here. Each filter goes through addParam so blank ones
			// are left out, and fetchCount is read back right after being set above.
			addParam(params, "orderType", searchRequest.getOrderType());
			addParam(params, "status", searchRequest.getStatus());
			addParam(params, "conjoinedTwinsId", searchRequest.getConjoinedTwinsId());
			addParam(params, "patientId", searchRequest.getPatientId());
			addParam(params, "orderId", searchRequest.getOrderId());
			addParam(params, "accountId", searchRequest.getAccountId());
			addParam(params, "fetchCount", searchRequest.getFetchCount());
			addParam(params, "serviceTimeType", searchRequest.getServiceTimeType());
			// For example, page 1 sends page=1 with rows=pageSize and leaves page at 2.
			params.add("page", String.valueOf(page++));
			params.add("rows", String.valueOf(pageSize));
			startRequest(handler, params);
		} else {
			listView.onRefreshComplete();
			Toast.makeText(activity, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Filters left unset are not sent.
	 */
	private void addParam(MultiValueMap<String, String> params, String key, String value) {
		// Both null and empty values are dropped, as judged by EmptyUtils.isEmpty.
		if (!EmptyUtils.isEmpty(value)) {
			params.add(key, value);
		}
	}

	private void startRequest(Handler handler, MultiValueMap<String, String> params) {
		// Each request gets a new thread. The task reports back through handler, so handleMessage
		// runs on the handler's thread.
		new Thread(new OrderListTask(this, handler, params)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// 106 is the order-page reply. Other codes go to FragmentBase's handling.
		if (msg.what == 106) {
			loading = false;
			dismissProgress();
			FindOrderListResp resp = (FindOrderListResp) msg.obj;

			totalCount = resp.getTotalCount();
			// page has already been advanced, so 2 means the first page was just loaded
			if (page == 2) {
				orders.clear();
			}
			// A page-1 reply without datas still clears the list and leaves it empty.
			if (resp.getDatas() != null) {
				orders.addAll(resp.getDatas());
			}
			// 按最近更新时间排序，新的在前
			Collections.sort(orders, new OrderLastModifiedComparator(this));
			// The sort covers every loaded page, so rows from a later page can appear above older
			// rows when the adapter redraws.
			adapter.notifyDataSetChanged();

			// A reply with fetchCount 1 is one that carries counts, and loadPage asks for them
			// only on page 1.
			if (resp.getFetchCount() == 1) {
				// Only the hosts with status tabs show the counts.
				FragmentActivity parent = getActivity();
				if (parent instanceof ActOrderListMain) {
					((ActOrderListMain) parent).setTabCounts(resp.getGoingNum(), resp.getNewNum(), resp.getDoneNum(),
							resp.getUnReadGoing(), resp.getUnReadNew(), resp.getUnReadDone());
				} else if (parent instanceof ActOrderListLaunch) {
					((ActOrderListLaunch) parent).setTabCounts(resp.getGoingNum(), resp.getNewNum(), resp.getDoneNum(),
							resp.getUnReadGoing(), resp.getUnReadNew(), resp.getUnReadDone());
				} else if (parent instanceof ActOrderListUnion) {
					((ActOrderListUnion) parent).updateCounts(resp.getGoingNum(), resp.getNewNum(), resp.getDoneNum(),
							resp.getUnReadGoing(), resp.getUnReadNew(), resp.getUnReadDone());
				}
			}
		} else {
			super.handleMessage(msg);
		}
	}
}

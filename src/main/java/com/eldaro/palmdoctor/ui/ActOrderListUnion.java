package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.ActChat;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.cyrilix.adapter.MenuAdapter;
import com.cyrilix.adapter.UnionAdapter;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.BadgeView;
import com.cyrilix.widget.TabPageIndicatorEx;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindAccountConjoinedTwinsResp;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;
import com.eldaro.palmdoctor.beans.UnionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActOrderListUnion extends BaseFragmentActivity {

	PullToRefreshListView listView;

	private FragmentBase[] fragments = new FragmentBase[3];

	private int type;

	private LinearLayout orderLayout;
	private RadioButton unionRadio;
	private RadioButton orderRadio;
	private RadioGroup radioGroup;
	private TabPageIndicatorEx tabIndicator;

	private Integer[] msgCounts = new Integer[3];
	private int[] unreadCounts = new int[3];
	private int pendingCount;

	private int initialIndex;

	private BadgeView badgeView;

	List<UnionBean> unions = new ArrayList<UnionBean>();

	private UnionAdapter adapter;
	private PopupWindow popupWindow;

	private ReceiveMsgBroadCastReceiver receiver;

	private GestureDetector gestureDetector;

	private final String TAG3 = "ActOrderList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.act_order_list_union);

		// 获取Bunner参数
		type = getIntent().getIntExtra("TYPE", 0);
		initialIndex = getIntent().getIntExtra("INDEX", 0);

		OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabIndicator = (TabPageIndicatorEx) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);

		initViews();

		loadUnionList();

		registerMsgReceiver();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_union);

		adapter = new UnionAdapter(this, unions, R.layout.list_row_union);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list has a header row at position 0, so item positions are
				// offset by one before indexing unions.
				position = position - 1;
				UnionBean union = unions.get(position);
				// Status 0 means not yet joined and asks to join; any other status goes straight
				// to the group chat.
				if (union.getStatus() == 0) {
					showJoinDialog(union);
				} else {
					openChat(union);
				}
			}
		});

		orderLayout = (LinearLayout) findViewById(R.id.ll_order_list);
		unionRadio = (RadioButton) findViewById(R.id.rb_union);
		orderRadio = (RadioButton) findViewById(R.id.rb_order);
		radioGroup = (RadioGroup) findViewById(R.id.rg_union);
		badgeView = (BadgeView) findViewById(R.id.badgeView);
		// Index 1 opens on the order pages; any other value keeps the union list as laid out.
		if (initialIndex == 1) {
			orderRadio.setChecked(true);
			listView.setVisibility(View.INVISIBLE);
			orderLayout.setVisibility(View.VISIBLE);
		}

		gestureDetector = new GestureDetector(this, gestureListener);
	}

	final void openChat(UnionBean union) {// 显示消息界面
		jumpIntent = new Intent();
		jumpIntent.setClass(this, ActChat.class);
		jumpIntent.putExtra("userId", union.getGroupId());// 需要是groupId
		jumpIntent.putExtra("chatType", 2);
		jumpIntent.putExtra("UNION", union);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpIntent);
	}

	private void registerMsgReceiver() {
		receiver = new ReceiveMsgBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSG_ORDER_STATUS_REFRESH");
		filter.addAction("MSG_REFRESH_NEW_MSG_NUM");
		filter.addAction("MSG_UNION_LIST_REFRESH");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check keeps unregister from running if registration never happened.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	protected void isInvalidContext() {
		// Runs on MSG_REFRESH_NEW_MSG_NUM: re-sorts with fresh unread counts and redraws without a
		// network request.
		sortUnions();
		adapter.notifyDataSetChanged();
	}

	protected void reloadData() {
		loadUnionList();
	}

	private UnionBean mUnion;

	protected void showJoinDialog(UnionBean union) {
		mUnion = union;
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);

		builder.setTitle("医联体");
		builder.setMessage(String.format("您是否同意加入医联体：%s?", union.getName()));
		builder.setPositiveButton("加入", new UnionJoinConfirmListener(this, union));
		builder.setNegativeButton("不加入", new UnionLeaveConfirmListener(this, union));
		builder.setNeutralButton("取消", new UnionDialogDismissListener2(this));
		builder.create().show();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			showMenu(v);
			break;
		case R.id.rb_order:
			listView.setVisibility(View.INVISIBLE);
			orderLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_union:
			listView.setVisibility(View.VISIBLE);
			orderLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	private void showMenu(View v) {
		View char_root = LayoutInflater.from(this).inflate(R.layout.popup_level1_layout, null);
		ListView listView = (ListView) char_root.findViewById(R.id.lv_choice);

		PopupMenu popupMenu = new PopupMenu(this, v);
		Menu menu = popupMenu.getMenu();
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_union_type, menu);
		MenuAdapter menuAdapter = new MenuAdapter(this, menu, R.layout.list_row_menu_pop);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new UnionAddMenuItemClickListener(this, menuAdapter));

		popupWindow = new PopupWindow(char_root, ScreenUtils2.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable only on API 18 and below.
		popupWindow.setFocusable(Build.VERSION.SDK_INT <= 18);
		popupWindow.showAsDropDown(v, 10, 20);
	}

	final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			// The field is cleared so a second call does nothing until showMenu creates a new
			// popup.
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Page count follows the count array, so fragments, msgCounts and unreadCounts must
			// all stay length 3.
			return msgCounts.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			StringBuilder sb = new StringBuilder();
			switch (position) {
			case 0:
				sb.append("进行中");
				break;
			case 1:
				sb.append("新订单");
				break;
			case 2:
				sb.append("已完成");
				break;
			}

			// Counts stay null until the first updateCounts call; the blank second line keeps the
			// tab title height the same before and after counts arrive.
			if (msgCounts[position] != null) {
				sb.append(String.format("\n(%d)", msgCounts[position]));
				// The first tab adds pendingCount to its unread count. Example: msgCounts[0]=5,
				// unreadCounts[0]=2, pendingCount=1 gives "进行中\n(5)-3".
				sb.append("-").append(position == 0 ? unreadCounts[position] + pendingCount : unreadCounts[position]);
			} else {
				sb.append("\n ");
			}
			return sb;
		}

		@Override
		public Fragment getItem(int position) {
			ReqOrderSearchBean bean;
			switch (position) {
			case 0:
				// Fragments are created once and cached per page. All three share account and
				// order type and differ only in the status set.
				if (fragments[position] == null) {
					bean = new ReqOrderSearchBean();
					bean.setOrderType(ProjectUtils.getTypeCodes(type));
					bean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
					bean.setStatus(ProjectUtils.getAdviceTypeIds());
					fragments[position] = FragmentOrderListReq.newInstance(bean, false, true, true, 10000);
				}
				break;
			case 1:
				if (fragments[position] == null) {
					bean = new ReqOrderSearchBean();
					bean.setOrderType(ProjectUtils.getTypeCodes(type));
					bean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
					bean.setStatus(ProjectUtils.getInquiryTypeIds());
					fragments[position] = FragmentOrderListReq.newInstance(bean, false, true, true, 10000);
				}
				break;
			case 2:
				if (fragments[position] == null) {
					bean = new ReqOrderSearchBean();
					bean.setOrderType(ProjectUtils.getTypeCodes(type));
					bean.setAccountId(String.valueOf(SharedPrefs.getLong("accountId")));
					bean.setStatus(ProjectUtils.getAllTypeIds());
					fragments[position] = FragmentOrderListReq.newInstance(bean, false, true, true, 10000);
				}
				break;
			}
			return fragments[position];
		}
	}

	public void updateCounts(int sendCounts, int replyCounts, int closeCounts, int adviceCounts, int inquiryCounts, int closedCounts) {
		// & 将三个消息数传递
		msgCounts[0] = sendCounts;
		msgCounts[1] = replyCounts;
		msgCounts[2] = closeCounts;
		// & 将新订单的消息数拆分
		unreadCounts[0] = adviceCounts;
		unreadCounts[1] = inquiryCounts;
		unreadCounts[2] = closedCounts;

		tabIndicator.notifyDataSetChanged();
		// 设置badge消息数
		int newMsgCount = unreadCounts[0] + unreadCounts[1] + unreadCounts[2] + pendingCount;
		badgeView.setMsgNum(newMsgCount);
	}

	public void updateUnreadCount(String tab, int unreadCount, int pendingCount) {
		// 更新标签数
		if (ProjectUtils.getAdviceTypeIds().equals(tab)) {
			unreadCounts[0] -= unreadCount;
			// pendingCount is replaced, not subtracted, and only for the first tab.
			this.pendingCount = pendingCount;
		} else if (ProjectUtils.getInquiryTypeIds().equals(tab)) {
			unreadCounts[1] -= unreadCount;
		} else if (ProjectUtils.getAllTypeIds().equals(tab)) {
			unreadCounts[2] -= unreadCount;
		}
		tabIndicator.notifyDataSetChanged();
		// 设置badge消息数
		int newMsgCount = unreadCounts[0] + unreadCounts[1] + unreadCounts[2] + pendingCount;
		badgeView.setMsgNum(newMsgCount);
	}

	private void sortUnions() {
		for (UnionBean union : unions) {
			// Only joined unions (status 1) take their unread count and time from the chat
			// conversation.
			if (union.getStatus() == 1) {
				String groupId = union.getGroupId();
				EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
				if (conversation != null) {
					// 设置冗余消息数
					union.setNewMsgNum(conversation.getUnreadMsgCount());
					// 使用会话中的最新一条消息时间
					EMMessage lastMessage = conversation.getLastMessage();
					if (lastMessage != null) {
						long lastTime = lastMessage.getMsgTime();
						// lastModified only moves forward, so a newer server time is never
						// replaced by an older message time.
						if (union.getLastModified() < lastTime) {
							union.setLastModified(lastTime);
						}
					}
				}
			}
		}
		// Sorting runs after every refresh of counts and times, so the order reflects the latest
		// message.
		Collections.sort(unions, new UnionLastModifiedComparator(this));
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureListener();

	class GestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A horizontal fling over 50 px moves the indicator: right-to-left to the last tab,
			// left-to-right to the first. Returning false leaves the event unconsumed.
			if (e1.getX() - e2.getX() > 50) {
				tabIndicator.onPageScrolled(2, 0f, 0);// 滑动器定位到最后一项
			} else if (e2.getX() - e1.getX() > 50) {
				tabIndicator.onPageScrolled(0, 0f, 0);// 滑动器定位到第一项
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	@Override
	public void handleMsg(Message msg) {
		// 43 carries the union list: it replaces the list entirely, then sorts.
		if (msg.what == 43) {
			isHttping = false;
			dismissProDialog();
			FindAccountConjoinedTwinsResp resp = (FindAccountConjoinedTwinsResp) msg.obj;
			unions.clear();
			unions.addAll(resp.getDatas());
			sortUnions();
			adapter.notifyDataSetChanged();
		}
		// 21 is the result of a join or leave request; the list is reloaded afterward.
		if (msg.what == 21) {
			isHttping = false;
			dismissProDialog();
			SimpleResp simpleResp = (SimpleResp) msg.obj;
			showCenterToast(simpleResp.getMsg());
			loadUnionList();
			// mUnion is the union last shown in the join dialog; arg1 == 1 opens its chat.
			if (mUnion != null && msg.arg1 == 1) {// 直接进入群聊
				openChat(mUnion);
			}
			// This activity's own receiver also gets this broadcast and calls reloadData, which
			// starts a second list load.
			ProjectUtils.sendActionBroadcast(this, "MSG_UNION_LIST_REFRESH");
		} else {
			super.handleMsg(msg);
		}
	}

	/** 加载医联体 */
	final void loadUnionList() {
		// With no network only a toast is shown; isHttping and the dialog are left unchanged.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);

		// isHttping is set before the worker thread starts; handleMsg clears it when the response
		// arrives.
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		startRequest(handler, params);
	}

	private void startRequest(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new AccountConjoinedTwinsTask(this, handler, params)).start();
	}

	/** 改变医联体关系 */
	final void changeUnionStatus(long conjoinedTwinsId, int status) {
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog("操作中，请稍候...", false);
		isHttping = true;
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
		params.add("conjoinedTwinsId", String.valueOf(conjoinedTwinsId));
		params.add("status", String.valueOf(status));
		postRequest(handler, params);
	}

	private void postRequest(Handler handler, MultiValueMap<String, String> params) {
		new Thread(new UnionListTask(this, handler, params)).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first; its result is ignored, so normal
		// dispatch to children always follows.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public class ReceiveMsgBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("MSG_REFRESH_NEW_MSG_NUM".equals(intent.getAction())) {
				isInvalidContext();
			}
			if ("MSG_UNION_LIST_REFRESH".equals(intent.getAction())) {
				reloadData();
			}
		}

	}
}

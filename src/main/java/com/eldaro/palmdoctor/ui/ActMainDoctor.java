package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Window;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ChatOrderBean;
import com.eldaro.palmdoctor.beans.GetOrderStatiInfoResp;

import cn.jpush.android.api.JPushInterface;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 医生主界面：首页、病历（患者与订单）、个人中心三个标签。
 * Messages come back through MainDoctorHandler to handleMessage.
 */
public class ActMainDoctor extends BaseFragmentActivity {

	/**
	 * Static, so each onCreate replaces the array for every instance.
	 */
	public static Fragment[] fragments;
	FragmentBase currentFragment;
	Intent baseIntent;

	/**
	 * Badge codes of the home tiles, as FragmentDoctorHome.setBadgeNum takes them.
	 */
	private static final int[] tileTypes = {2, 4, 5, 0, 1, 6, 3, 13};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_doctor);
		handler = new MainDoctorHandler(this);
		baseIntent = new Intent();

		initFragments(0);
		FragmentIndicator indicator = (FragmentIndicator) findViewById(R.id.indicator);
		indicator.setOnIndicateListener(new MainDoctorTabListener(this));

		// 推送别名为账户ID
		JPushInterface.setAlias(this, String.valueOf(SharedPrefs.getLong("accountId")),
				new JpushTagAliasCallback(this));
		// 同步模板
		new Thread(new MainDoctorUtilsRunnable(this)).start();
		// The price prompt shows until the doctor has been sent to the price screen once.
		if (SharedPrefs.getInt("setServicePrice") != 1) {
			handler.post(new MainDoctorInitRunnable(this));
		}
	}

	private void initFragments(int index) {
		fragments = new Fragment[3];
		// All three fragments come from the layout, so these lookups only work after
		// setContentView.
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_doctor_home);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_doctor_record);
		fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_doctor_user_center);
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1])
				.hide(fragments[2]).show(fragments[index]).commit();
		currentFragment = (FragmentBase) fragments[index];
		FragmentIndicator.setIndicator(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestAccountData();
	}

	final void showServicePriceDialog() {
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统提示");
		builder.setMessage("您还没有设置服务价格，请先设置服务价格");
		builder.setPositiveButton("去设置", new ServicePriceDialogClickListener(this));
		builder.create().show();
	}

	/**
	 * 查询订单统计（首页角标）
	 */
	public void requestAccountData() {
		if (appContext.isNetworkConnected()) {
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			new Thread(new OrderStatiTask(this, handler, params)).start();
		}
	}

	public void handleMessage(Message msg) {
		if (msg.what == 107) {
			GetOrderStatiInfoResp resp = (GetOrderStatiInfoResp) msg.obj;
			updateBadges(resp);
		} else {
			handleMsg(msg);
		}
	}

	/**
	 * Each tile shows the unread chat messages of its orders. The union tile also counts the
	 * pending union invitations and the unread messages of the union groups.
	 */
	private void updateBadges(GetOrderStatiInfoResp resp) {
		SparseIntArray counts = new SparseIntArray();
		if (resp.getDatas() != null) {
			for (ChatOrderBean order : resp.getDatas()) {
				String counterpart = ProjectUtils.getCounterpartAccountId(order);
				EMConversation conversation = EMClient.getInstance().chatManager().getConversation(counterpart);
				if (conversation != null) {
					// Union orders sit on tile 5, and home doctor consults (7) on tile 0, as the
					// tiles' lists are built by ProjectUtils.getTypeCodes.
					int type = order.getOrderType();
					if (ProjectUtils.isUnionOrderType(type)) {
						type = 5;
					} else if (type == 7) {
						type = 0;
					}
					counts.put(type, counts.get(type)
							+ ProjectUtils.countUnreadMessages(counterpart, order.getPatientId(), conversation));
				}
			}
		}
		int unionCount = resp.getUnJoinedCount();
		if (resp.getConjoinedTwins() != null) {
			for (String groupId : resp.getConjoinedTwins()) {
				EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
				if (conversation != null) {
					unionCount += conversation.getUnreadMsgCount();
				}
			}
		}
		counts.put(5, counts.get(5) + unionCount);

		FragmentDoctorHome home = (FragmentDoctorHome) fragments[0];
		for (int type : tileTypes) {
			home.setBadgeNum(type, counts.get(type));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The record tab reads gestures to switch between its patient and order lists; normal
		// dispatch always follows.
		if (currentFragment instanceof FragmentDoctorRecord) {
			((FragmentDoctorRecord) currentFragment).handleTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}

package com.eldaro.palmdoctor.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ChatOrderBean;
import com.eldaro.palmdoctor.beans.GetOrderStatiInfoResp;

import cn.jpush.android.api.JPushInterface;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 患者主界面：首页、我的订单、个人中心三个标签。
 * The INDEX extra picks the tab to open on (1 = orders).
 */
public class ActMainPatient extends BaseFragmentActivity {

	/**
	 * Static, so each onCreate replaces the array for every instance.
	 */
	public static Fragment[] fragments;
	FragmentBase currentFragment;
	private FragmentIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_patient);

		indicator = (FragmentIndicator) findViewById(R.id.indicator);
		indicator.setOnIndicateListener(new TabSwitchListener(this));
		initFragments(getIntent().getIntExtra("INDEX", 0));

		// 推送别名为账户ID
		JPushInterface.setAlias(this, String.valueOf(SharedPrefs.getLong("accountId")),
				new JpushAliasCallback(this));
		// 同步模板
		new Thread(new MainPatientCacheTask(this)).start();
	}

	private void initFragments(int index) {
		fragments = new Fragment[3];
		// All three fragments come from the layout, so these lookups only work after
		// setContentView.
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_blank);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_patient_record);
		fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_patient_user_center);
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1])
				.hide(fragments[2]).show(fragments[index]).commit();
		currentFragment = (FragmentBase) fragments[index];
		FragmentIndicator.setIndicator(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestData("");
	}

	/**
	 * 查询订单统计。tag comes back as the reply's msg.
	 */
	final void requestData(String tag) {
		if (appContext.isNetworkConnected()) {
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			new Thread(new PatientQueryTask(this, handler, params, tag)).start();
		}
	}

	/**
	 * The home tab's doctor rows name doClick for their 详情 button; it opens that doctor's
	 * detail as a row tap does.
	 */
	public void doClick(View v) {
		FragmentMyDoctor myDoctor = (FragmentMyDoctor) fragments[0].getChildFragmentManager()
				.findFragmentById(R.id.fragment_my_doctor);
		myDoctor.openDoctorDetail(myDoctor.doctors.get((Integer) v.getTag()));
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 107) {
			GetOrderStatiInfoResp resp = (GetOrderStatiInfoResp) msg.obj;
			// The orders tab shows the unread chat messages of the patient's orders.
			int unreadCount = 0;
			if (resp.getDatas() != null) {
				for (ChatOrderBean order : resp.getDatas()) {
					String counterpart = ProjectUtils.getCounterpartAccountId(order);
					EMConversation conversation = EMClient.getInstance().chatManager().getConversation(counterpart);
					if (conversation != null) {
						unreadCount += ProjectUtils.countUnreadMessages(counterpart, order.getPatientId(), conversation);
					}
				}
			}
			indicator.setBadge(unreadCount);
		} else {
			super.handleMsg(msg);
		}
	}
}

/*
 * Shows a doctor's profile and the services they offer, then lets the user act on it depending on
 * how the screen was opened. onCreate reads the intent extras, initViews sets up the views, and
 * loadDoctorInfo starts a background request whose reply reaches handleMsg and is rendered by
 * fillDoctorInfo. The commit button routes by source: 1 opens the matching request screen, 3 hands
 * the doctor id back to the caller, and any other value asks to confirm publishing the order.
 * Replies to a submission go through onSubmitSuccess, which counts publishes and either ends the
 * flow or offers to pick another doctor.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.MultiLineChooseLayout;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ClinicAskSettingBean;
import com.eldaro.palmdoctor.beans.DifConsulSettingBean;
import com.eldaro.palmdoctor.beans.DoctorBean;
import com.eldaro.palmdoctor.beans.DoorServiceSettingBean;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;
import com.eldaro.palmdoctor.beans.HomeDoctorSettingBean;
import com.eldaro.palmdoctor.beans.NetConsultSettingBean;
import com.eldaro.palmdoctor.beans.ReqHomeDoctorSubmitBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/*
 * 医生详情
 */
public class ActDoctorDetail extends BaseActivity {
	private final String tag = "ActDoctorDetail";
	
	/**
	 * Doctor being shown, read from extra "ID" and 0 when absent; it is sent as accountId or
	 * accountIds in every request this screen makes.
	 */
	private long doctorId;
	/**
	 * Order id, 0 when the screen was not opened for an order; together with source it decides
	 * whether the bottom submit bar is shown.
	 */
	private long orderId;
	/**
	 * Service type code; it picks the highlighted label, the price text, the commit label and the
	 * request screen to open. 0 is the home-doctor package case.
	 */
	int serviceType;
	private String price;
	/**
	 * Number of doctors the order has already been published to; onSubmitSuccess raises it and
	 * returnSubmitResult sends it back.
	 */
	int submitTimes;
	/**
	 * Any value other than 1 or 3 falls through to the order confirmation branch in doClick.
	 */
	int source;// 1：查看全部跳转进来，3：选择医生

	private ImageView photoView;
	private TextView nameView;
	private TextView titleView;
	private TextView hospitalView;
	private TextView introduceView;
	TextView priceView;
	MultiLineChooseLayout packageChooseLayout;
	/**
	 * Package labels shown in packageChooseLayout, kept parallel to priceTypes. For example, with
	 * only month and year prices this holds two labels and priceTypes holds [0, 3], so selecting
	 * index 1 yields pay type 3.
	 */
	List<String> priceItems = new ArrayList<String>();
	/**
	 * Pay type codes added by fillDoctorInfo: 0 month, 1 quarter, 2 half year, 3 year.
	 */
	private List<Integer> priceTypes = new ArrayList<Integer>();
	private TextView homeDoctorContentView;
	private TextView homeDoctorClosedView;
	private RelativeLayout homeDoctorContentLayout;
	private TextView doorServiceClosedView;
	private RelativeLayout doorServiceContentLayout;
	private TextView doorServiceContentView;
	private TextView doorServiceFeeView;
	private TextView netVisitView;
	private TextView netConsultView;
	private TextView difConsultView;
	private TextView offsiteOperationView;
	private TextView clinicAskView;
	private LinearLayout doctorServiceLayout;
	private LinearLayout patientServiceLayout;
	private LinearLayout submitLayout;
	private Button commitButton;

	private DisplayImageOptions displayOptions;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, or Android throws; here it
		// also comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_doctor_detail);
		doctorId = getIntent().getLongExtra("ID", 0);
		orderId = getIntent().getLongExtra("ORDER_ID", 0);
		serviceType = getIntent().getIntExtra("TYPE", 0);
		price = getIntent().getStringExtra("PRICE");
		submitTimes = getIntent().getIntExtra("SUBMIT_TIMES", 0);
		source = getIntent().getIntExtra("SOURCE", 0);

		// 初始化头像配置
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.doctor_head_picture)
				.showImageForEmptyUri(
						R.drawable.doctor_head_picture)
				.showImageOnFail(
						R.drawable.doctor_head_picture)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Views are bound first, because the reply to loadDoctorInfo writes into them.
		initViews();
		loadDoctorInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_action_bar_title);
		titleTextView.setText("医生详情");
		photoView = (ImageView) findViewById(R.id.iv_photo);
		nameView = (TextView) findViewById(R.id.tv_name);
		titleView = (TextView) findViewById(R.id.tv_title);
		hospitalView = (TextView) findViewById(R.id.tv_hospital);
		introduceView = (TextView) findViewById(R.id.tv_introduce);
		priceView = (TextView) findViewById(R.id.tv_price);

		packageChooseLayout = (MultiLineChooseLayout) findViewById(R.id.fl_home_doctor_package);
		homeDoctorContentView = (TextView) findViewById(R.id.tv_home_doctor_content);
		homeDoctorClosedView = (TextView) findViewById(R.id.tv_home_doctor_service_closed);
		homeDoctorContentLayout = (RelativeLayout) findViewById(R.id.rl_home_doctor_service_content);
		doorServiceClosedView = (TextView) findViewById(R.id.tv_door_service_service_closed);
		doorServiceContentLayout = (RelativeLayout) findViewById(R.id.rl_door_service_service_content);
		doorServiceContentView = (TextView) findViewById(R.id.tv_door_service_content);
		doorServiceFeeView = (TextView) findViewById(R.id.tv_door_service_fee);
		netVisitView = (TextView) findViewById(R.id.tv_net_visit_service);
		netConsultView = (TextView) findViewById(R.id.tv_net_consult_service);
		difConsultView = (TextView) findViewById(R.id.tv_dif_consult_service);
		offsiteOperationView = (TextView) findViewById(R.id.tv_offsite_operation_service);
		clinicAskView = (TextView) findViewById(R.id.tv_clinic_ask_service);
		doctorServiceLayout = (LinearLayout) findViewById(R.id.ll_doctor_service);
		patientServiceLayout = (LinearLayout) findViewById(R.id.ll_patient_service);
		submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		// 以患者身份进入，隐藏医生服务开通显示
		if (ProjectUtils.isPatient()) {
			doctorServiceLayout.setVisibility(View.GONE);
		} else {// 医生或助理登录
			patientServiceLayout.setVisibility(View.GONE);
		}
		
		// 家庭医生不显示本次费用
		if (serviceType == 0) {
			priceView.setText("");
		} else {
			// A null or empty price extra is shown as zero.
			if (EmptyUtils.isEmpty(price)) {
				priceView.setText("本次费用：0元");
			} else {
				priceView.setText("本次费用：" + price + "元");
			}
		}
		
		// Source 3 wins over type 6, so a choosing caller always sees the choose label.
		if (source == 3) {// 来自“选择”
			commitButton.setText("选择");
		} else if (serviceType == 6) {
			commitButton.setText("立即咨询");
		}
		
		// 不是从订单详情进入的，隐藏底部布局
		if (orderId == 0 && source != 1 && source != 3) {
			submitLayout.setVisibility(View.GONE);
		}
		
		//当前服务项字体做颜色突出处理
		TextView serviceTypeView = null;
		// Types 2 and 9 share a label, as do 4 and 8; any unlisted type leaves serviceTypeView
		// null, so nothing is highlighted.
		switch (serviceType) {
		case 0://家庭医生
			serviceTypeView = (TextView) findViewById(R.id.tv_home_doctor);
			break;
		case 1://上门服务
			serviceTypeView = (TextView) findViewById(R.id.tv_door_service);
			break;
		case 2://疑难会诊
		case 9:
			serviceTypeView = (TextView) findViewById(R.id.tv_dif_consult);
			break;
		case 3://网上咨询
			serviceTypeView = (TextView) findViewById(R.id.tv_net_consult);
			break;
		case 4://院外手术
		case 8:
			serviceTypeView = (TextView) findViewById(R.id.tv_offsite_operation);
			break;
		case 6://网上回访
			serviceTypeView = (TextView) findViewById(R.id.tv_net_visit);
			break;
		case 13://门诊问诊
			serviceTypeView = (TextView) findViewById(R.id.tv_clinic_ask);
			break;
		}
		
		if (serviceTypeView != null) {
			serviceTypeView.setTextColor(ContextCompat.getColor(this, R.color.orange));
			serviceTypeView.getPaint().setFakeBoldText(true);
			serviceTypeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}
	}

	/**
	 * 填充医生信息
	 * 
	 * @param doctor
	 */
	private void fillDoctorInfo(DoctorBean doctor) {
		// displayOptions shows the default head picture while loading, for an empty URL and on
		// failure.
		ImageLoader.getInstance().displayImage(doctor.getManPhotoUrl(), photoView, displayOptions);
		nameView.setText(doctor.getName());
		titleView.setText(doctor.getTitleName());
		hospitalView.setText(doctor.getHospitalName() + " "
				+ doctor.getMajorName() + "/" + doctor.getDepartmentName());
		introduceView.setText("擅长：" + doctor.getIntroduce());

		// The home-doctor block opens only when the service is on and at least one period price is
		// non-empty; otherwise the closed label is shown.
		HomeDoctorSettingBean homeDoctor = doctor.getFamily();
		// 首先判断开通家庭医生服务
		if (homeDoctor.getIsService() && (!EmptyUtils.isEmpty(homeDoctor.getMonthPrice())
				|| !EmptyUtils.isEmpty(homeDoctor.getQuarterPrice())
				|| !EmptyUtils.isEmpty(homeDoctor.getHalfYearPrice())
				|| !EmptyUtils.isEmpty(homeDoctor.getYearPrice()))) {
			homeDoctorContentLayout.setVisibility(View.VISIBLE);
			homeDoctorClosedView.setVisibility(View.GONE);

			// Periods are appended in the fixed order month, quarter, half year, year, so
			// priceItems and priceTypes stay index-aligned.
			if (!EmptyUtils.isEmpty(homeDoctor.getMonthPrice())) {
				priceItems.add(String.format("%s元/月", homeDoctor.getMonthPrice()));
				priceTypes.add(0);
			}
			if (!EmptyUtils.isEmpty(homeDoctor.getQuarterPrice())) {
				priceItems.add(String.format("%s元/季", homeDoctor.getQuarterPrice()));
				priceTypes.add(1);
			}
			if (!EmptyUtils.isEmpty(homeDoctor.getHalfYearPrice())) {
				priceItems.add(String.format("%s元/半年", homeDoctor.getHalfYearPrice()));
				priceTypes.add(2);
			}
			if (!EmptyUtils.isEmpty(homeDoctor.getYearPrice())) {
				priceItems.add(String.format("%s元/年", homeDoctor.getYearPrice()));
				priceTypes.add(3);
			}
			packageChooseLayout.setList(priceItems);
			
			// MealChooseListener is attached only for type 0; every other type gets
			// DetailChooseListener.
			if (serviceType == 0) {
				packageChooseLayout.setOnItemClickListener(new MealChooseListener(this));
				
				// 只有一个套餐时默认选中
				if (priceItems.size() == 1) {
					packageChooseLayout.selectItem(0);
					priceView.setText(priceItems.get(0));
				}
			} else {
				packageChooseLayout.setOnItemClickListener(new DetailChooseListener(this));
			}
			
			if (priceItems.size() > 0) {
				// The two %d slots take the monthly voice and video counts, so both getters must
				// return integer types or String.format throws.
				String content = String.format(
						"日常问题可以随时线上文字图片沟通。\n复杂问题、紧急问题可语音咨询，每月%d次；视频咨询，每月%d次",
						homeDoctor.getVoiceNo(), homeDoctor.getVideoNo());
				homeDoctorContentView.setText(content);
			}
		} else {
			homeDoctorContentLayout.setVisibility(View.GONE);
			homeDoctorClosedView.setVisibility(View.VISIBLE);
		}

		// 上门服务
		DoorServiceSettingBean doorService = doctor.getVisit();
		if (!doorService.getIsService()) {
			doorServiceContentLayout.setVisibility(View.GONE);
			doorServiceClosedView.setVisibility(View.VISIBLE);
		} else {
			doorServiceContentLayout.setVisibility(View.VISIBLE);
			doorServiceClosedView.setVisibility(View.GONE);
			// The fee view is hidden whenever door service is on; only the address is shown.
			doorServiceFeeView.setVisibility(View.GONE);// 隐藏上门服务费
			
			// The address parts are joined with no separators.
			doorServiceContentView.setText(doorService.getProvinceName() + doorService.getCityName()
							+ doorService.getCountyName()
							+ doorService.getAddress());
		}

		// 网上回访
		if (doctor.getFollowupComm().getIsService()) {
			netVisitView.setText("已开通服务");
		}

		// 网上咨询
		NetConsultSettingBean netConsult = doctor.getOnlineConsultation();
		// An enabled consultation with an empty price keeps the default text.
		if (netConsult.getIsService() && !EmptyUtils.isEmpty(netConsult.getPrice())) {
			netConsultView.setText("已开通服务\n咨询价格  " + netConsult.getPrice() + "元/次");
		}

		// 疑难会诊
		DifConsulSettingBean difConsult = doctor.getDifficultConsultation();
		if (difConsult.getIsService() && !EmptyUtils.isEmpty(difConsult.getPrice())) {
			difConsultView.setText("已开通服务\n会诊价格  " + difConsult.getPrice() + "元/次");
		}

		// 院外手术
		if (doctor.getOffsiteOperation().getIsService()) {
			offsiteOperationView.setText("已开通服务");
		}

		// 门诊问诊
		ClinicAskSettingBean clinicAsk = doctor.getClinicConsultation();
		// Clinic ask checks only isService, so the price is printed as returned.
		if (clinicAsk.getIsService()) {
			clinicAskView.setText("已开通服务\n问诊价格  " + clinicAsk.getPrice() + "元/次");
		}
	}
	
	public void doClick(View view) {
		// Only the commit button is handled; its action depends on source.
		switch (view.getId()) {
			case R.id.btn_commit: {
				if (source == 1) {// 查看全部
					jumpToRequestService();
				} else if (source == 3) {// 选择医生
					returnSelectedDoctor();
				} else {// 订单
					confirmSelectDoctor();
				}
			} break;
		}
	}

	/**
	 * 加载医生信息
	 */
	private void loadDoctorInfo() {
		// Without a network only a toast is shown, and the views keep their initViews state.
		if (appContext.isNetworkConnected()) {
			// false makes the progress dialog ignore the back key, and isHttping stays true until
			// handleMsg gets the reply.
			showProgressDialog("操作中，请稍候...", false); // 禁止返回键
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(doctorId));
			map.add("srcType", "Customer");
			startDoctorInfoRequest(handler,map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt),
						   Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 通过通讯连接获取数据
	 * 
	 * @param handler
	 * @param paramMap
	 */
	private void startDoctorInfoRequest(Handler handler,
										MultiValueMap<String, String> paramMap) {
		// The request runs on its own thread; the loader gets the handler so its reply can reach
		// handleMsg.
		new Thread(new DoctorBaseInfoLoader(this, handler, paramMap)).start();
	}

	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// The progress dialog is dismissed in every handled branch. A reply with a null obj leaves
		// the views as initViews set them.
		if (msg.what == 59) {// 获取医生信息返回
			isHttping = false;
			dimissProDialog();
			GetDoctorBaseInfoResp resp = (GetDoctorBaseInfoResp) msg.obj;
			if (resp.getObj() != null) {
				fillDoctorInfo(resp.getObj());
			}
		} else if (msg.what == 101) {
			isHttping = false;
			dimissProDialog();
			onSubmitSuccess();
		} else if (msg.what == 89) {
			isHttping = false;
			dimissProDialog();
			onSubmitSuccess();
		}else {
			super.handleMsg(msg);
		}
	}

	/**
	 * 发布成功后的处理
	 */
	private void onSubmitSuccess() {
		// The count is raised before the check. For example, type 3 with submitTimes 0 becomes 1
		// and offers the continue dialog; a third publish reaches 3 and shows the final dialog.
		// Type 0 always ends after one publish.
		submitTimes++;
		if (submitTimes == 3 || serviceType == 0) {
			showDialog("系统提示", "发布成功，请耐心等待专家接单", true, serviceType);
		} else {
			showContinueSelectDialog();
		}
	}

	/**
	 * 返回结果
	 */
	protected void returnSubmitResult() {
		// RESULT_OK with the updated count lets the caller carry the count into the next pick.
		Intent intent = new Intent();
		intent.putExtra("SUBMIT_TIMES", submitTimes);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 显示继续选择对话框
	 */
	private void showContinueSelectDialog() {
		AlertDialog.Builder dialogBuilder = DialogUtils
				.createAlertDialog(this, true);
		dialogBuilder.setTitle("系统提示");
		// Computed after the increment; submitTimes 1 shows 2 remaining doctors.
		dialogBuilder.setMessage("发布成功！还可以选择"
								 + (3 - submitTimes) + "个医生发布该订单。");
		dialogBuilder.setNegativeButton("继续选择", new DetailDialogConfirmListener(this));
		dialogBuilder.setPositiveButton("返回", new DetailBackListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * 跳转到对应服务的申请页面
	 */
	private void jumpToRequestService() {
		// Stays false for types other than 6, 3, 0 and 1, so nothing opens for them.
		boolean willJump = false;
		switch (serviceType) {
		case 6: // 网上回访
			jumpintent.setClass(this, ActRequestNetVisit.class);
			willJump = true;
			break;
		case 3: // 网上咨询
			jumpintent.setClass(this, ActRequestNetConsult.class);
			willJump = true;
			break;
		case 0: // 家庭医生服务计划
		{
			List<Integer> selectIndexs = packageChooseLayout
					.getAllItemSelectedIndex();
			// Type 0 needs a selected package before leaving; otherwise a toast is shown and
			// nothing opens.
			if (selectIndexs.size() <= 0) {
				showCenterToast("请选择家庭医生服务套餐");
				return;
			}

			// Only the first selected index is used, mapped to its pay type through priceTypes.
			int paytype = priceTypes.get(selectIndexs.get(0));
			jumpintent
					.setClass(this, ActRequestHomeDoctor.class);
			jumpintent.putExtra("SERVICE_TYPE", paytype);
			willJump = true;

			break;
		}
		case 1: // 上门服务
			jumpintent.setClass(this, ActRequestDoorService.class);
			willJump = true;
			break;
		}
		if (willJump) {
			// Extras common to every target screen; source 1 tells the target it was opened from
			// the view-all list.
			jumpintent.putExtra("DOCTOR_IDS", String.valueOf(doctorId));
			jumpintent.putExtra("TYPE", serviceType);
			jumpintent.putExtra("SOURCE", 1);// 来自查看全部页面
			startActivity(jumpintent);
		}
	}

	/**
	 * 选择了该医生，返回
	 */
	private void returnSelectedDoctor() {
		Intent intent = new Intent();
		intent.putExtra("DOCTOR_IDS", String.valueOf(doctorId));
		// Result code 1, not RESULT_OK, so the caller must test for 1.
		setResult(1, intent);
		finish();
	}

	/**
	 * 确认选择医生
	 */
	private void confirmSelectDoctor() {
		// The logged-in account id from SharedPrefs; a doctor cannot publish an order to
		// themselves.
		long accountId = SharedPrefs.getLong("accountId");
		if (doctorId == accountId) {
			showCenterToast("不能选择自己发单");
			return;
		}

		AlertDialog.Builder dialogBuilder = DialogUtils
				.createAlertDialog(this, true);
		dialogBuilder.setTitle("系统提示");
		// Both branches attach the same listener and differ only in the message: the first publish
		// asks to publish now, later ones ask to pick this doctor.
		if (submitTimes == 0) {// 第一次发单
			dialogBuilder.setMessage("是否立即发布订单？");
			dialogBuilder.setPositiveButton("是",new DoctorDetailClickListener(this));
		} else {
			dialogBuilder.setMessage("是否选择该医生？");
			dialogBuilder.setPositiveButton("是", new DoctorDetailClickListener(this));
		}

		dialogBuilder.setNegativeButton("否", new DismissDialogListener(this));
		dialogBuilder.create().show();
	}

	/**
	 * 提交服务
	 */
	final void submitServiceOrder() {
		if (appContext.isNetworkConnected()) {
			// params stays empty for every type except 0, which sends the chosen pay type as Gson
			// JSON of ReqHomeDoctorSubmitBean.
			String params = "";
			switch (serviceType) {
			case 0: // 家庭医生服务计划
			{
				List<Integer> selectIndexs = packageChooseLayout
						.getAllItemSelectedIndex();
				// Without a selected package, submission stops before any dialog or request
				// starts.
				if (selectIndexs.size() <= 0) {
					showCenterToast("请选择家庭服务套餐");
					return;
				}

				int paytype = priceTypes.get(selectIndexs.get(0));
				ReqHomeDoctorSubmitBean submitBean = new ReqHomeDoctorSubmitBean();
				submitBean.setServiceType(paytype);
				params = new Gson().toJson(submitBean);
				break;
			}
			}

			showProgressDialog("操作中，请稍候...", false); // 禁止返回键
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			// Filters not used here are sent as empty strings.
			map.add("accountIds", String.valueOf(doctorId));
			map.add("departmentId", "");
			map.add("doctorType", "");
			map.add("hospitalIds", "");
			map.add("orderId", String.valueOf(orderId));
			map.add("params", params);
			map.add("titleId", "");
			map.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			// accountType is 0 for a patient and 1 for a doctor or assistant.
			map.add("accountType", String.valueOf(ProjectUtils.isPatient() ? 0 : 1));
			startSubmitRequest(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startSubmitRequest(Handler handler,
			MultiValueMap<String, String> paramMap) {
		// Like the info request, submission runs off the main thread and gets the handler.
		new Thread(new DoctorDetailRequestTask(this, handler, paramMap)).start();
	}

	/**
	 * 将订单发布给该医生
	 */
	final void submitOrderToDoctors() {
		// Sends only the doctor and order ids, unlike submitServiceOrder's full parameter set.
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false); // 禁止返回键
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountIds", String.valueOf(doctorId));
			map.add("orderId", String.valueOf(orderId));
			startOrderRequest(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}

	private void startOrderRequest(Handler handler,
			MultiValueMap<String, String> paramMap) {
		// Runs DoctorDetailActionTask on its own thread with the same handler.
		new Thread(new DoctorDetailActionTask(this, handler, paramMap)).start();
	}
}

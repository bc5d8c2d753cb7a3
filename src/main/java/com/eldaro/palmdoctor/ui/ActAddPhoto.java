/*
 * Lets the user attach photos to an order, then either publish the order or go on to choose
 * doctors. Each picked image is stored as a pending UploadFileBean row and handed to the app's
 * background upload service. Broadcasts from that service then advance a progress bar and reload
 * the order's image list. Network work runs on new threads that report back through the inherited
 * handler. handleMsg routes each reply by its what code. The photos list is shared with the grid
 * adapter and is rebuilt from every image-list reply.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.ActChat;
import com.j256.ormlite.dao.Dao;
import com.kingter.common.utils.AppManager;
import com.cyrilix.adapter.PhotoAdapter;
import com.cyrilix.app.AppContext;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.FindOrderImgListResp;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.ReqUnionOperationSubmitBean;
import com.eldaro.palmdoctor.beans.UnionSimpleBean;
import com.eldaro.palmdoctor.beans.UploadFileBean;
import com.eldaro.palmdoctor.beans.UploadImgUrlResp;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Fields such as handler, appContext, isHttping and jumpintent, and dialog helpers such as
 * showProgressDialog, are used here but not declared here, so they come from BaseActivity.
 */
public class ActAddPhoto extends BaseActivity {
	/**
	 * 图片网格
	 */
	private GridView pictureGrid;
	private PhotoAdapter pictureAdapter;
	private Button commitButton;
	/**
	 * 接诊单id
	 */
	private long orderId;
	/**
	 * Chooses the screen title, whether the commit button publishes (7 to 12), the special type 8
	 * publish body, and the doctorType sent for source 3.
	 */
	int type;
	private final String tag = ActAddPhoto.class.getSimpleName();
	/**
	 * Backs pictureAdapter directly, so any change to this list must be followed by
	 * notifyDataSetChanged to show in the grid.
	 */
	ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	/**
	 * Source 1 or 3 makes the screen publish directly, and source 3 also makes onCreate read the
	 * doctor-assignment extras.
	 */
	private int source;
	private String doctorIds;
	/**
	 * 系统接单规则下的接诊医院类型
	 */
	private String hospitalNextType;
	/**
	 * 单位id
	 */
	private int department = 0;
	/**
	 * 医生职称id
	 */
	private int title = 0;
	/**
	 * 接单规则
	 */
	private String assignType = "";
	/**
	 * 拍照上传的父id
	 */
	private long parentId;
	private CosUploadManager uploader;
	private ProgressBar progressBar;
	private UploadImgBroadcast receiver;
	/**
	 * Counts upload broadcasts since the latest image selection; the progress bar shows this count
	 * over selectedPaths.size().
	 */
	private int uploadedCount = 0;
	/**
	 * Sent back to the image selector as its initial selection, so reopening it shows the previous
	 * picks; replaced by each successful selection result.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_photo);
		// Missing extras fall back to 0, and assignType may be null, which is why later checks are
		// written as "Self".equals(assignType).
		orderId=getIntent().getLongExtra("ID", 0);
		parentId=getIntent().getLongExtra("PARENT_ID", 0);
		type=getIntent().getIntExtra("TYPE", 0);
		assignType=getIntent().getStringExtra("ASSIGN_TYPE");
		source=getIntent().getIntExtra("SOURCE", 0);
		// Only source 3 reads these extras; otherwise doctorIds, hospitalNextType, department and
		// title keep their defaults, and publish only sends them when source is 3.
		if (source==3) {
			if ("Self".equals(assignType)) {
				//来自自选
				doctorIds=getIntent().getStringExtra("DOCTOR_IDS");
			}else if ("System".equals(assignType)) {
				//来自推荐选择
				hospitalNextType = getIntent().getStringExtra("COMMUNITY_HOSPITAL_NEXT_TYPE");
				department=getIntent().getIntExtra("DEPARTMENT", 0);
				title=getIntent().getIntExtra("TITLE", 0);
			}
		}
		// initViews must run first because it creates pictureAdapter, which the image-list reply
		// started by loadOrder updates.
		initViews();
		loadOrder();
		uploader=CosUploadManager.getInstance();
		uploader.init(getApplicationContext());
		registerUploadReceiver();
	}
	private void registerUploadReceiver(){
		receiver = new UploadImgBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eldaro.palmdoctor.MultiUploadPhoto");
		registerReceiver(receiver, filter);
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		// Guards against onDestroy running when registration never happened.
		if (receiver != null)
			ActAddPhoto.this.unregisterReceiver(receiver);
		super.onDestroy();
	}
	private void initViews(){
		progressBar=(ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);

		TextView titleTxt = (TextView) findViewById(R.id.tv_action_bar_title);
		if (type==6) {
			titleTxt.setText("上传病历照片");
		}else {
			titleTxt.setText("上传资料图片");
		}
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		pictureAdapter = new PhotoAdapter(this, photos, R.layout.gridview_picture_item,false);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new AddPhotoItemClickListener(this));
		
		commitButton = (Button) findViewById(R.id.btn_commit);
		// When canPublish is false, the button keeps its layout text and later leads to doctor
		// selection instead of publishing.
		if (canPublish()) {
			commitButton.setText("发布");
		}
	}
	/**
	 * True for source 1 or 3, for any positive parentId, or for type 7 through 12. Example: type 6
	 * with source 0 and parentId 0 gives false.
	 */
	private boolean canPublish(){
		return source==1||source==3||parentId>0||type==9
				||type==8||type==10||type==11||type==12||type==7;
	}
	/**
	 * Dispatches on the clicked view's id: add picture, commit, or delete.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_pic:
			openImageSelector();
			break;
		case R.id.btn_commit:
			if (canPublish()) {
				confirmPublish();
			}else {
				// Only type 6 requires at least one photo before going on to doctor selection;
				// other non-publishing types may go on with none.
				if (type==6&&photos.size()==0) {
					showCenterToast("请上传病历照片");
				}else {
					jumpToSelect();
				}
			}
			break;
		case R.id.ib_del:
			// The delete button's tag is used as an index into photos, through confirmDelete and
			// then deletePhoto.
			int imageId= (Integer) v.getTag();
			confirmDelete(imageId);
			break;
		default:
			break;
		}
	}
	private void jumpToSelect(){
		// Any assignType other than "System", including null, goes to self selection. Request code
		// 3 is what onActivityResult checks for the result.
		if ("System".equals(assignType)) {
			jumpintent.setClass(this, ActSystemSelect.class);
		}else {
			jumpintent.setClass(this, ActSelfSelect.class);
		}
		jumpintent.putExtra("ID", orderId);
		jumpintent.putExtra("TYPE", type);
		startActivityForResult(jumpintent, 3);
	}
	private void confirmDelete(int pos){
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统消息");
		builder.setMessage("是否删除该图片？");
		builder.setPositiveButton("是", new PhotoChoiceClickListener(this, pos));
		builder.setNegativeButton("否", new AddPhotoDismissListener(this));
		builder.create().show();
	}
	/**
	 * Looks up the server id of the photo at pos and asks the server to delete it. The local list
	 * only changes when the reply (what 93) triggers loadOrder.
	 */
	final void deletePhoto(int pos){
		deleteImage(photos.get(pos).getId());
	}
	public void openImageSelector() {
		showProgressDialog("操作中，请稍候...", false);
		// The delayed runnable is posted on a Handler created on the main thread and runs 3000 ms
		// later.
		new Handler().postDelayed(new AddPhotoDismissRunnable(this), 3000);
		Intent intent = new Intent(ActAddPhoto.this, ImagesSelectorActivity.class);
		// 设置最大选择图片数目
		intent.putExtra("selector_max_image_number", 30);
		// 最小选择图片大小
		intent.putExtra("selector_min_image_size", 100000);
		// 设置是否显示拍摄图片
		intent.putExtra("selector_show_camera", true);
		// 设置默认选择的图片
		intent.putStringArrayListExtra("selector_initial_selected_list", selectedPaths);
		// Request code 1110 is the only case handled in the switch in onActivityResult.
		startActivityForResult(intent, 1110);
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// The selection screen's result is checked whatever its result code. Only an intent with
		// SUCCEED true passes result 1 back to the caller and closes this screen; anything else
		// leaves it open.
		if (arg0 == 3) {
			if (arg2 != null) {
				boolean succeed = arg2.getBooleanExtra("SUCCEED", false);
				if (succeed) {
					Intent intent = new Intent();
					intent.putExtra("SUCCEED", true);
					setResult(1, intent);
					finish();
				}
			}
			super.onActivityResult(arg0, arg1, arg2);
			return;
		}
		// For other request codes, a cancelled result changes nothing, so the earlier
		// selectedPaths and progress stay as they were.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case 1110:
				// Resets the counter and the bar so progress is measured against this new batch
				// only.
				uploadedCount = 0;
				progressBar.setProgress(0);

				if(arg2!=null){
					selectedPaths = arg2
							.getStringArrayListExtra("selector_results");
				}else{
					selectedPaths = new ArrayList<String>();
				}
				if(selectedPaths!=null&&selectedPaths.size()>0){
					long accountId = SharedPrefs.getLong("accountId");
					// Each path becomes one row. orderNum is 1-based and totalCount is the batch
					// size, so three paths give orderNum 1, 2 and 3, each with totalCount 3.
					for (int i=0;i<selectedPaths.size();i++) {
						String path = selectedPaths.get(i);
						UploadFileBean file = new UploadFileBean();
						file.setFailTimes(0);
						file.setLocalPathName(path);
						file.setOrderNum(i+1);
						file.setType(1);
						file.setTotalCount(selectedPaths.size());
						file.setStatus(0);//未发送
						file.setId(ProjectUtils.generateMsgId());
						file.setAccountId(accountId);
						file.setServiceId(Long.toString(orderId));
						Dao<UploadFileBean, Long> dao = DatabaseHelper.getInstance(this).getUploadFileDao();
						try {
							// A failed insert is only logged, so that image is not queued, while
							// the loop goes on with the rest.
							dao.createIfNotExists(file);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// Puts at least one millisecond between consecutive
							// ProjectUtils.generateMsgId calls.
							Thread.sleep(1L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// With no upload service running, the rows stay pending in the database and
					// nothing here starts sending them.
					if (AppContext.uploadService != null) {
						AppContext.uploadService.uploadPendingFile();
					}
					progressBar.setVisibility(View.VISIBLE);
					showProgressDialog("正在上传图片", true);
				}else{
					selectedPaths =  new ArrayList<String>();
					progressBar.setVisibility(View.GONE);
					dimissProDialog();
				}
				break;

			default:
				break;
			}
			super.onActivityResult(arg0, arg1, arg2);
		}
	}
	/**
	 * Fetches the order's image list on a worker thread. Without a network connection it only
	 * shows a toast.
	 */
	private void loadOrder() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			// Each handled reply branch in handleMsg sets this flag back to false.
			isHttping = true;
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			reqParams.add("orderId", String.valueOf(orderId));
			sendOrderRequest(handler, reqParams);
		} else {
			Toast.makeText(ActAddPhoto.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void sendOrderRequest(Handler handler, MultiValueMap<String, String> reqParam) {
		new Thread(new OrderImageListTask(this, handler, reqParam)).start();
	}
	@Override 
	public void handleMsg(Message msg) {
		int what = msg.what;
		// Order details reply. The group message is sent only for a union order type under System
		// assignment with status 1 and responseAccount 0. In every case the order list is opened
		// afterwards.
		if(msg.what==104){
			isHttping = false;
			dimissProDialog();
			FindOrderResp order=(FindOrderResp) msg.obj;
			OrderBean orderBean=new OrderBean();
			orderBean.setId(order.getId());
			orderBean.setOrderType(order.getOrderType());
			orderBean.setRequestAccount(order.getRequestAccount());
			orderBean.setRequestName(order.getRequestName());
			orderBean.setResponseAccount(order.getResponseAccount());
			orderBean.setResponseName(order.getResponseName());
			if (ProjectUtils.isUnionOrderType(order.getOrderType())&&"System".equals(assignType)&&order.getStatus()==1&&order.getResponseAccount()==0) {
				UnionSimpleBean conjoined = new UnionSimpleBean();
				conjoined.setGroupId(order.getGroupId());
				conjoined.setId(order.getConjoinedTwinsId());
				conjoined.setName(order.getConjoinedTwinsName());
				String message=SharedPrefs.getString("name")+"发起了一个"+ProjectUtils.getServiceName(this, type)+"订单";
				ProjectUtils.sendUnionOrderMessage(conjoined, orderBean, message, true);
			}
			ProjectUtils.openOrderList(ActAddPhoto.this, type);
		}else if(msg.what==102){
			isHttping = false;
			dimissProDialog();
			UploadImgUrlResp resp = (UploadImgUrlResp) msg.obj;
			showCenterToast("图片上传成功");
			loadOrder();
		}else if(msg.what==105){
			isHttping = false;
			dimissProDialog();
			photos.clear();
			FindOrderImgListResp resp = (FindOrderImgListResp) msg.obj;
			photos.addAll(resp.getDatas());
			pictureAdapter.notifyDataSetChanged();
		}else if(msg.what==93){
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			loadOrder();
		}else if (msg.what==101) {
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			ProjectUtils.sendActionBroadcast(this, "MSG_ORDER_STATUS_REFRESH");
			if (source==1||source==3) {
				AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
				builder.setMessage("发布成功");
				builder.setPositiveButton("确定", new AddPhotoSucceedDialogListener(this));
				builder.create().show();
			}else {
				AppManager appMgr=AppManager.getAppManager();
				if(appMgr.getActivity(ActChat.class)!=null){//聊天页面发布
					if (ProjectUtils.isUnionOrderType(type)&&!"System".equals(assignType)) {
						showDialog("系统提示", "发布成功", true, type);
					}else {
						showResultDialog("系统提示", "发布成功");
						// Outside the union non-System case, chat-started publishes also broadcast
						// the new order's id and type.
						ProjectUtils.sendOrderTypeBroadcast(this, "MSG_ORDER_NEW",String.valueOf(orderId), String.valueOf(type));
					}
				}else{
					if (ProjectUtils.isUnionOrderType(type)&&"System".equals(assignType)) {
						showMessageDialog(null, "发布成功");
						// Reloading the order leads to the what 104 branch, which may send the
						// union group message and then opens the order list.
						reloadOrder(orderId);
					}else {
						showResultDialog(null, "发布成功");
					}
				}
			}
		}else {
			super.handleMsg(msg);
		}
	}
	/**
	 * The title argument is not used; only the message is shown.
	 */
	protected void showResultDialog(String title,String message){
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(ActAddPhoto.this, true);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new AddPhotoCancelClickListener(this));
		builder.create().show();
	}
	private void confirmPublish(){
		AlertDialog.Builder builder = DialogUtils.createAlertDialog(this, true);
		builder.setTitle("系统提示");
		builder.setMessage("是否立即发布?");
		builder.setPositiveButton("是", new PhotoDialogClickListener(this));
		builder.setNegativeButton("否", new AddPhotoDismissListener2(this));
		builder.create().show();
	}
	/**
	 * The parameter shadows the orderId field; callers pass the field's value.
	 */
	private void reloadOrder(long orderId){
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			reqParams.add("orderId", String.valueOf(orderId));
			runOrderRequest(handler, reqParams);
		} else {
			Toast.makeText(ActAddPhoto.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void runOrderRequest(Handler handler, MultiValueMap<String, String> reqParam) {
		new Thread(new PhotoFindOrderTask(this, handler, reqParam)).start();
	}
	/**
	 * The photo's server id is sent as imgId.
	 */
	private void deleteImage(String id) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
			reqParams.add("imgId", String.valueOf(id));
			runDeleteImageRequest(handler, reqParams);
		} else {
			Toast.makeText(ActAddPhoto.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void runDeleteImageRequest(Handler handler, MultiValueMap<String, String> reqParam) {
		new Thread(new AddPhotoRequest(this, handler, reqParam)).start();
	}
	
	/**
	 * Type 8 sends an empty ReqUnionOperationSubmitBean serialized by Gson as params, with blank
	 * targeting. Any other type publishes only when canPublish holds; otherwise nothing is sent
	 * and no message is shown. accountType is 0 for a patient and 1 otherwise.
	 */
	final void publish(){
		if (appContext.isNetworkConnected()) {
			if (type==8) {
				ReqUnionOperationSubmitBean bean = new ReqUnionOperationSubmitBean();
				Gson gson = new Gson();
				String json = gson.toJson(bean);
				showProgressDialog("操作中，请稍候...", false);
				isHttping = true;
				MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
				reqParams.add("accountIds", "");
				reqParams.add("departmentId", "");
				reqParams.add("doctorType", "");
				reqParams.add("hospitalIds", "");
				reqParams.add("orderId", String.valueOf(orderId));
				reqParams.add("params", json);
				reqParams.add("titleId", "");
				reqParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
				reqParams.add("accountType", String.valueOf(ProjectUtils.isPatient()?0:1));
				runPublishRequest(handler, reqParams);
			}else if (canPublish()) {
				showProgressDialog("操作中，请稍候...", false);
				isHttping = true;
				MultiValueMap<String, String> reqParams = new LinkedMultiValueMap<String, String>();
				// Self assignment sends the chosen doctorIds. System assignment sends the hospital
				// type plus department and title ids as strings, so a missing department becomes
				// "0". Every other case sends blank targeting.
				if (source==3&&"Self".equals(assignType)) {
					reqParams.add("accountIds", doctorIds);
					reqParams.add("hospitalIds", "");
					reqParams.add("departmentId", "");
					reqParams.add("titleId", "");
					reqParams.add("doctorType", String.valueOf(type));
				}else if (source==3&&"System".equals(assignType)) {
					reqParams.add("accountIds", "");
					reqParams.add("hospitalIds", hospitalNextType);
					reqParams.add("departmentId", String.valueOf(department));
					reqParams.add("titleId", String.valueOf(title));
					reqParams.add("doctorType", String.valueOf(type));
				}else {
					reqParams.add("accountIds", "");
					reqParams.add("hospitalIds", "");
					reqParams.add("departmentId", "");
					reqParams.add("titleId", "");
					reqParams.add("doctorType", "");
				}
				
				reqParams.add("orderId", String.valueOf(orderId));
				reqParams.add("params", "");
				reqParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
				reqParams.add("accountType", String.valueOf(ProjectUtils.isPatient()?0:1));
				runPublishRequest(handler, reqParams);
			}
		} else {
			Toast.makeText(ActAddPhoto.this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	private void runPublishRequest(Handler handler,MultiValueMap<String, String> reqParam){
		new Thread(new AddPhotoUploadRequest(this, handler, reqParam)).start();
	}

	/**
	 * Registered for the MultiUploadPhoto action in onCreate and unregistered in onDestroy.
	 */
	public class UploadImgBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			int type = intent.getIntExtra("serviceType", 0);

			// Only serviceType 1 counts, the same number that onActivityResult stores as each
			// file's type. Every such broadcast also reloads the image list, so the grid fills in
			// as files finish.
			if (type == 1) {
				if(selectedPaths!=null&&selectedPaths.size()>0) {
					uploadedCount++;

					loadOrder();

					// 按已上传数量更新进度条
					if (progressBar != null) {
						// The 1.0f factor forces float division; for example, 2 of 3 gives 0.6667,
						// which rounds to 67.
						float p = uploadedCount/(selectedPaths.size()*1.0f);
						int progress = Math.round(p*100);

						progressBar.setProgress(progress);
					}
				}
			}
		}
	}
}

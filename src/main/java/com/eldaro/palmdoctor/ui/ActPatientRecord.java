/*
 * Lets a user add, view or edit one patient record made of a date, free text and a grid of photos,
 * and sends it to the server. onCreate reads the patient, record, owner and task ids from the
 * launching intent. It then fills the form either from intent extras or, when a task id is given,
 * from a background lookup by task. Each server call runs on a plain thread that reports back
 * through the inherited handler into handleMsg, which updates ids and views on the main thread.
 * Newly picked local images are queued for upload only after an add or update succeeds, so they
 * carry the record id, and a broadcast receiver moves the progress bar as upload broadcasts
 * arrive.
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
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.adapter.PhotoGridAdapter;
import com.cyrilix.app.AppContext;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.wheelview.DateTimeUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MultiTypePhotoBean;
import com.eldaro.palmdoctor.beans.NursingRecordNewBean;
import com.eldaro.palmdoctor.beans.NursingrecordAddResp;
import com.eldaro.palmdoctor.beans.NursingrecordFindByTaskResp;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.UploadFileBean;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPatientRecord extends BaseActivity {

	private final String tag = "ActPatientRecord";

	private LabelEditDate dateEdit;
	private EditText contentEdit;
	/**
	 * Set true after any server call succeeds; exitPage returns it to the caller as the
	 * NEED_REFRESH extra.
	 */
	private boolean needRefresh;
	/**
	 * Set when images are picked and cleared after an add or update succeeds; while true, exitPage
	 * asks before leaving instead of finishing.
	 */
	boolean hasUnsavedChanges;
	private UploadImgBroadcastReceiver uploadReceiver;
	private CosUploadManager imageManager;
	/**
	 * Becomes true once the image selector returns, and gates uploadPendingImages so nothing is
	 * queued before images were picked.
	 */
	private boolean uploadPending;	
	private GridView pictureGrid;
	private PhotoGridAdapter photoAdapter;
	Dao<UploadFileBean, Long> uploadDao;
	/**
	 * Backing list of the photo grid adapter, mixing pending (type 1), saved (type 2) and imported
	 * (type 3) photos; deletePhoto and submitRecord branch on that type.
	 */
	ArrayList<MultiTypePhotoBean> photoList;
	private ProgressBar progressBar;
	/**
	 * Reset on each image selection and raised by the receiver for each type-2 upload broadcast,
	 * giving the progress bar's numerator.
	 */
	private int uploadedCount;
	/**
	 * Paths returned by the image selector; they are passed back as its initial selection, and the
	 * list's size is the progress denominator.
	 */
	private ArrayList<String> selectedImagePaths;
	private String recordType;
	private String recordTypeName;
	private long patientId;
	/**
	 * Null or empty until an existing record is opened or the server returns an id; its presence
	 * makes submitRecord update rather than add.
	 */
	private String recordId;
	/**
	 * Account that owns the record; 0 means no owner is known, which keeps the form editable.
	 */
	private long recordAccountId;
	
	private String taskId;
	private TextWatcher contentWatcher;
	
	public ActPatientRecord()
	{
		super();
		uploadPending = false;
		uploadDao = null;
		photoList = new ArrayList<MultiTypePhotoBean>();
		uploadedCount = 0;
		selectedImagePaths = new ArrayList<String>();
		recordType = "";
		recordTypeName = "";
		recordId = null;
		taskId = "";
		// Built once so it can be attached at different times: right away for a plain form, or
		// only after a task lookup has filled the fields.
		contentWatcher = new PatientRecordTextWatcher(this);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        //初始化待上传列表数据库连接
        uploadDao = DatabaseHelper.getInstance(this).getUploadFileDao();

		setContentView(R.layout.act_patient_record);
	    // The launching intent must carry an extras bundle; patientId and recordAccountId fall
	    // back to 0 when absent.
	    recordTypeName = getIntent().getExtras().getString("recordTypeName");
	    recordType = getIntent().getExtras().getString("recordType");
		patientId = getIntent().getExtras().getLong("patientId", 0);	
		recordId = getIntent().getExtras().getString("recordId");
		recordAccountId = getIntent().getExtras().getLong("recordAccountId", 0);
		taskId = getIntent().getExtras().getString("taskId");
		
		initViews();
		
		imageManager = CosUploadManager.getInstance();
		imageManager.init(getApplicationContext());
		
		// With a task id, the record comes from the server by task; without one, initViews has
		// already filled the form from intent extras.
		if(!EmptyUtils.isEmpty(taskId)){
			loadRecordByTask();
		}
		
		registerUploadReceiver();
    }
	
	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		// With no task id, a doctor gets the "view" title and everyone else the "add" title; with
		// a task id, the title depends on whether a record id exists.
		if(EmptyUtils.isEmpty(taskId)){
			if(ProjectUtils.isDoctor()){
				tvTitle.setText("查看病程记录-" + recordTypeName);
			} else {
				tvTitle.setText("增加病程记录-" + recordTypeName);
			}
		} else {
			if(EmptyUtils.isEmpty(recordId)){
				tvTitle.setText("增加病程记录-" + recordTypeName);
			} else {
				tvTitle.setText("修改病程记录-" + recordTypeName);
			}
		}
		
		dateEdit = (LabelEditDate) this.findViewById(R.id.edit_appointment_date);
		contentEdit = (EditText) this.findViewById(R.id.et_record_content);
		
        progressBar = (ProgressBar) this.findViewById(
                R.id.progress_bar);				
		progressBar.setVisibility(View.GONE);
		
		pictureGrid = (GridView)findViewById(R.id.gv_picture);
		photoAdapter = new PhotoGridAdapter(this, photoList, R.layout.gridview_picture_item_7, false);
		pictureGrid.setAdapter(photoAdapter);
		pictureGrid.setOnItemClickListener(new PatientRecordPhotoItemClickListener(this));
		
		// Editing an existing record: saved photos arrive as type 2 so deleting one later also
		// deletes it on the server.
		if(!EmptyUtils.isEmpty(recordId)){
			ArrayList<PhotoBean> photos = this.getIntent().getParcelableArrayListExtra("imgs");
			String recordTime = this.getIntent().getStringExtra("recordTime");
			String recordContent = this.getIntent().getStringExtra("recordContent");
			if(photos!=null&&photos.size()>0){
				for (int i = 0; i < photos.size(); i++) {
					PhotoBean photo = photos.get(i);
					MultiTypePhotoBean photoBean = new MultiTypePhotoBean();
					photoBean.setId(photo.getId());
					photoBean.setRecordId(photo.getRecordId());
					photoBean.setThumbUrl(photo.getThumbUrl());
					photoBean.setOriginalUrl(photo.getOriginalUrl());						
					photoBean.setType(2);
					photoList.add(photoBean);					
				}	
			}
			photoAdapter.notifyDataSetChanged();
			
			if(!EmptyUtils.isEmpty(recordTime)){
				Calendar c = Calendar.getInstance();
				// recordTime is parsed with the yyyy-MM-dd pattern before being handed to the date
				// widget.
				Date recordDate= DateTimeUtils.parse(recordTime, "yyyy-MM-dd");
				c.setTime(recordDate);							
				dateEdit.setCalendar(c);		
			}
			
			if(!EmptyUtils.isEmpty(recordContent)){
				contentEdit.setText(recordContent);
			}			
		} 
		
		// Added after the content text is set, so prefilled text does not reach the watcher; with
		// a task id it is added in handleMsg after loading.
		if(EmptyUtils.isEmpty(taskId)){
			this.contentEdit.addTextChangedListener(contentWatcher);	
		}
		// Runs again from handleMsg once a task lookup reveals the record's owner.
		applyReadOnlyState();
	}

    private void applyReadOnlyState() {
		if(isReadOnly()){
			dateEdit.getEditView().setEnabled(false);
			contentEdit.setEnabled(false);			
			((Button) this.findViewById(R.id.btn_add)).setVisibility(View.GONE);
		}
	}
	
	private boolean isReadOnly(){
		// Read-only only when an owner is known and differs from the logged-in account; for
		// example owner 0 or owner equal to accountId both stay editable.
		return recordAccountId>0&&recordAccountId!=SharedPrefs.getLong("accountId");
	}

    private void registerUploadReceiver() {
		uploadReceiver = new UploadImgBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eldaro.palmdoctor.MultiUploadPhoto");
        // Registered in onCreate and unregistered in onDestroy, so progress broadcasts are handled
        // only while this screen exists.
        registerReceiver(uploadReceiver, filter);
	}
	
	@Override
	protected void onDestroy() 
	{
		if(uploadReceiver != null)
		{
			this.unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void doBack(View view){
		exitPage();
	}
	
	@Override
	public void onBackPressed() {
		exitPage();    
	}
	
	private void exitPage(){
		hideSoftKeyboard();

		// With unsaved changes a yes/no dialog decides; otherwise the refresh flag is handed back
		// as the activity result before finishing.
		if(hasUnsavedChanges){
			AlertDialog.Builder exitDialog = DialogUtils.createAlertDialog(this,true);					
			exitDialog.setMessage(this.getResources().getString(R.string.save_prompt2));
			exitDialog.setPositiveButton("是",new PatientRecordReloadDialogListener(this));
			exitDialog.setNegativeButton("否", new PatientRecordFinishDialogListener(this));
			exitDialog.create().show();					
		} else {
			if(needRefresh){
				Intent intent = new Intent();
				intent.putExtra("NEED_REFRESH", needRefresh);
				setResult(RESULT_OK, intent);	
			}
		    finish();
		}	
	}
		
	final void submitRecord(){
		hideSoftKeyboard();	
		// The date is the only required field; content may be empty.
		if(StringUtils.isEmpty(dateEdit.getEditText())){
			showCenterToast("请选择日期");
			return;
		} else {
			StringBuilder sb = new StringBuilder("");
    		if(photoList!=null&&photoList.size()>0){
    			for (MultiTypePhotoBean photo : photoList) {
    				// Only imported (type 3) photos with a signed URL are sent: the text from
    				// "?sign" onward is cut and every "https" becomes "http", so two such photos
    				// give "u1,u2," with a trailing comma.
    				if(photo.getType()==3&&photo.getOriginalUrl()!=null&&photo.getOriginalUrl().contains("?sign")){
    					sb.append(photo.getOriginalUrl().substring(0,photo.getOriginalUrl().indexOf("?sign")).replace("https", "http")).append(",");
    				}
				}
    		}
			MultiValueMap<String, String> args = new LinkedMultiValueMap<String, String>();
			args.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
			args.add("recordTime", dateEdit.getEditText());
			// An update identifies the record by id alone, while an add needs the record type and
			// patient id instead.
			if(!EmptyUtils.isEmpty(recordId)){
				args.add("id", recordId);
			} else {
				args.add("recordType", recordType);
				args.add("patientId", String.valueOf(patientId));
			}
			args.add("recordContent", contentEdit.getEditableText().toString());
			// accountType is "0" for a patient and "1" for any other role.
			if(ProjectUtils.isPatient()){
				args.add("accountType", "0");
			}else{
				args.add("accountType", "1");
			}
    		args.add("photoUrls", sb.toString());
    		
    		// subTaskId is sent only on an add that was opened from a task.
    		if(EmptyUtils.isEmpty(recordId)){
    			if(!EmptyUtils.isEmpty(taskId)){
    				args.add("subTaskId", taskId);
    			}
    			addRecord(args);
    		} else {
    			updateRecord(args);
    		}		
		}
    }
	
	private void uploadPendingImages() {
    	// Needs the upload service, a finished image selection and at least one photo; it must run
    	// after recordId is set so each queued file carries it.
    	if(AppContext.uploadService != null&& uploadPending && photoList!=null&&photoList.size()>0){		
			long accountId = SharedPrefs.getLong("accountId");
			int size = 0;
			for (MultiTypePhotoBean photo : photoList) {
				if(photo.getType()==1){
					size++;
					photo.setRecordId(recordId);
					UploadFileBean uf = new UploadFileBean();	
					uf.setFailTimes(0);
					uf.setLocalPathName(photo.getThumbUrl());
					// orderNum counts only type-1 photos, so with three pending photos they get 1,
					// 2 and 3, while totalCount is the size of the last selection.
					uf.setOrderNum(size);
					uf.setType(2);
					uf.setTotalCount(selectedImagePaths.size());
					uf.setStatus(0);
					// The photo's generated id becomes the upload row id, which lets deletePhoto
					// remove the same row and makes createIfNotExists skip a photo already queued.
					uf.setId(Long.valueOf(photo.getId()));
					uf.setAccountId(accountId);
					uf.setServiceId(recordId);
					Dao<UploadFileBean, Long> dao = DatabaseHelper.getInstance(this).getUploadFileDao();
				 	try {
						dao.createIfNotExists(uf);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
			}	
			// The upload service is started only if at least one row was queued.
			if(size>0)
				AppContext.uploadService.uploadPendingFile();			
    	}
	}	
		
	private void confirmDeletePhoto(int index){
		AlertDialog.Builder deleteDialog = DialogUtils.createAlertDialog(this,true);
		deleteDialog.setTitle("系统消息");
		deleteDialog.setMessage("是否删除该图片？");
		deleteDialog.setPositiveButton("是", new PatientRecordDeleteDialogListener(this, index));
		deleteDialog.setNegativeButton("否", new PatientRecordCancelDialogListener(this));
		deleteDialog.create().show();		
	}
	
	/**
	 * type:1 待上传 2：已保存 3：导入的图片
	 * @param index
	 */
	void deletePhoto(int index){
		// Pending photos also lose their upload-table row, saved photos are deleted on the server,
		// and imported photos are only dropped from the list.
		MultiTypePhotoBean photo = photoList.get(index);
		switch (photo.getType()) {
		case 1:
			if(photoList!=null){
				photoList.remove(photo);
				try {
					DeleteBuilder<UploadFileBean, Long> delete = uploadDao.deleteBuilder();
					Where<UploadFileBean, Long> where = delete.where();
					where.eq("id", photo.getId());
					delete.delete(); 
				} catch (SQLException e) {
					e.printStackTrace();
				} 
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if(photoList!=null){
				photoList.remove(photo);
				photoAdapter.notifyDataSetChanged();
			}
			// Here the argument is the photo id, not the record id, despite the parameter name of
			// deleteRecord.
			deleteRecord(photo.getId());
			break;
		case 3:
			if(photoList!=null){
				photoList.remove(photo);
				photoAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			submitRecord();
			break;
		case R.id.iv_add_pic:
			doAddPic(view);
			break;
		case R.id.ib_del:
			// The delete button's tag holds the photo's position in photoList.
			confirmDeletePhoto((Integer) view.getTag());
			break;
		}
	}
	
	public void doAddPic(View view){
		if (!isReadOnly()) {
			ArrayList<com.zaaach.toprightmenu.MenuItem> menuItems = new ArrayList<com.zaaach.toprightmenu.MenuItem>();
	        menuItems.add(new com.zaaach.toprightmenu.MenuItem("上传照片或从相册选择照片"));
	        menuItems.add(new com.zaaach.toprightmenu.MenuItem("从病历导入照片"));
			com.zaaach.toprightmenu.TopRightMenu mTopRightMenu;
			mTopRightMenu = new com.zaaach.toprightmenu.TopRightMenu(this, view, 200, 0, 0, menuItems, menuItems.size());
			// item的点击事件
			mTopRightMenu.setOnItemClickListener(
					new PatientRecordPopupMenuListener(this));
		}		
	}
	
	public void openOrderImageSelector() {
		// Request code 19 routes the returned selection to the import branch of onActivityResult.
		jumpintent.setClass(this, ActPatientRecordSelectOrderImg.class);
		jumpintent.putExtra("PATIENT_ID", patientId);
		startActivityForResult(jumpintent, 19);
	}
		
	public void pickImages() {
		if (!isReadOnly()) {
			showProgressDialog("操作中，请稍候...", false);
			// PatientRecordDismissProgressRunnable is posted to run 3 seconds later, while the
			// selector starts at once.
			new Handler().postDelayed(new PatientRecordDismissProgressRunnable(this), 3000);		
			Intent intent = new Intent(this, ImagesSelectorActivity.class);
	        // max number of images to be selected
	        intent.putExtra("selector_max_image_number", 30);
	        // min size of image which will be shown; to filter tiny images (mainly icons)
	        intent.putExtra("selector_min_image_size", 100000);
	        // show camera or not
	        intent.putExtra("selector_show_camera", true);
	        // pass current selected images as the initial value
	        intent.putStringArrayListExtra("selector_initial_selected_list", selectedImagePaths);
	        // start the selector
	        startActivityForResult(intent, 1110);
		} 
	}
			

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and only successful ones reach the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {	
			case 19:
				String imgs = data.getStringExtra("OBJECT");
				if(!EmptyUtils.isEmpty(imgs)){
					String[] allImgs = imgs.split(",");
					for (int i = 0; i < allImgs.length; i++) {
						String photo = allImgs[i];
						MultiTypePhotoBean photoBean = new MultiTypePhotoBean();
						// Each comma-separated entry is "thumb^original"; an entry without "^" is
						// still added as an imported photo with no URLs.
						if(photo!=null&&photo.contains("^")){
							String imgUrl = photo.substring(0, photo.indexOf("^"));
							String mobileUrl = photo.substring(photo.indexOf("^")+1);
							photoBean.setThumbUrl(imgUrl);
							photoBean.setOriginalUrl(mobileUrl);
						}
						photoBean.setType(3);
						photoList.add(photoBean);
					}
				}	
				photoAdapter.notifyDataSetChanged();
				break;
			case 1110: 
				Message message = handler.obtainMessage();
				// A new selection restarts upload progress from zero and allows queuing once the
				// record is saved.
				uploadedCount = 0;
				uploadPending = true;
	            progressBar.setProgress(0);
	        	if(data!=null){
	        		selectedImagePaths  = data.getStringArrayListExtra("selector_results");	
		        } else {
		        	selectedImagePaths =  new ArrayList<String>();
		        }
	        	// New paths are appended as pending photos; photos from an earlier selection stay
	        	// in the list.
	        	if(selectedImagePaths!=null&&selectedImagePaths.size()>0){
	            	hasUnsavedChanges = true;      	
					for (int i = 0; i < selectedImagePaths.size(); i++) {
						String imgName = selectedImagePaths.get(i);									
						MultiTypePhotoBean photo = new MultiTypePhotoBean();
						photo.setId(ProjectUtils.generateMsgId()+"");
						photo.setThumbUrl(imgName);
						photo.setOriginalUrl(imgName);
						photo.setType(1);
						photoList.add(photo);
						try {
							// Sleeps one millisecond between photos; an interrupt is only logged.
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}						
					}
					photoAdapter.notifyDataSetChanged();
	        	}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
		
	@Override
	public void handleMsg(Message msg) {
		int what = msg.what;
		// Response to deleting a saved photo: it only toasts and asks the caller to refresh.
		if(msg.what == 86)
		{
			isHttping = false;
			needRefresh = true;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;
			showCenterToast(result.getMsg());
		}
		else if(msg.what == 80)
		{
			// Add succeeded: the new record id is stored before uploadPendingImages so queued
			// files point at it, then the page finishes with refresh after 1.5 seconds.
			hasUnsavedChanges = false;
			needRefresh = true;
			isHttping = false;
			dimissProDialog();
			NursingrecordAddResp result = (NursingrecordAddResp) msg.obj;
			recordId = result.getId();
			showCenterToast(result.getMsg());
			uploadPendingImages();
			handler.postDelayed(new PatientRecordFinishWithRefreshRunnable(this), 1500);
		}
		if(msg.what == 84)
		{
			// Update succeeded: pending images are queued against the existing recordId, and the
			// page stays open.
			hasUnsavedChanges = false;
			needRefresh = true;
			isHttping = false;
			dimissProDialog();
			SimpleResp result = (SimpleResp) msg.obj;
			showCenterToast(result.getMsg());
			uploadPendingImages();
		}
		else if(msg.what == 82)
		{	
			// Task lookup returned: the owner and id are taken first so applyReadOnlyState can
			// lock the form before the fields are filled.
			isHttping = false;
			dimissProDialog();
			NursingrecordFindByTaskResp result = (NursingrecordFindByTaskResp) msg.obj;
			NursingRecordNewBean patientRecord = result.getObj();	
			if(patientRecord!=null){
				recordAccountId = patientRecord.getAccountId();
				recordId = patientRecord.getId();
				applyReadOnlyState();
				dateEdit.setEditTxt(patientRecord.getRecordTime());
				contentEdit.setText(patientRecord.getRecordContent());	
				ArrayList<PhotoBean> photos = patientRecord.getImgs();
				if(photos!=null){
					for (PhotoBean photo : photos) {
						MultiTypePhotoBean photoBean = new MultiTypePhotoBean();
						photoBean.setId(photo.getId());
						photoBean.setRecordId(photo.getRecordId());
						photoBean.setThumbUrl(photo.getThumbUrl());
						photoBean.setOriginalUrl(photo.getOriginalUrl());						
						photoBean.setType(2);
						photoList.add(photoBean);
					}
					photoAdapter.notifyDataSetChanged();
				}			
				// The watcher is attached only after the loaded text is set, and only when a
				// record was found.
				this.contentEdit.addTextChangedListener(contentWatcher);
			}
		}			
		else
		{
			super.handleMsg(msg);
		}
	}
	
	//删除已保存的图片
	private void deleteRecord(String recordId){
		// Sends the id of one saved photo to the server; the reply comes back to handleMsg.
		if( appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> args = new LinkedMultiValueMap<String, String>();
			args.add("id", recordId);
			this.startDeleteThread(handler, args);
		}else{
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
    private void startDeleteThread(Handler handler, MultiValueMap<String, String> args) {
        Runnable runnable = new PatientRecordSimpleRequest(this, handler, args);
        new Thread(runnable).start();
    }
    
	//根据任务ID查询指定记录
	private void loadRecordByTask(){
		// The task id is the only query argument; the reply is handled in handleMsg and fills the
		// form.
		if( appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> args = new LinkedMultiValueMap<String, String>();
			args.add("taskId", taskId);
			this.startLoadTaskThread(handler, args);
		}else{
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}
	}
	
    private void startLoadTaskThread(Handler handler, MultiValueMap<String, String> args) {
        Runnable runnable = new PatientRecordFindByTaskRequest(this, handler, args);
        new Thread(runnable).start();
    }
    
    private void updateRecord(MultiValueMap<String, String> args){
    	// Without a network connection, a toast is shown and nothing is sent.
    	if( appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			startUpdateThread(handler, args);
		}else{
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}		
	}
    
    private void startUpdateThread(Handler handler, MultiValueMap<String, String> args) {
        Runnable runnable = new PatientRecordUpdateRequest(this, handler, args);
        new Thread(runnable).start();
    }

    private void addRecord(MultiValueMap<String, String> args){
    	if( appContext.isNetworkConnected()){
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			startAddThread(handler, args);
		}else{
			Toast.makeText(this, this.getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
		}		
	}
    
    private void startAddThread(Handler handler, MultiValueMap<String, String> args) {
        Runnable runnable = new NursingRecordAddRequest(this, handler, args);
        new Thread(runnable).start();
    }
    	
	/**
	 * Counts only broadcasts whose serviceType is 2, the type set on rows queued by
	 * uploadPendingImages; for example 2 of 3 images gives round(66.67) = 67 percent.
	 */
	public class UploadImgBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("serviceType",0);
			if(type == 2){	
				if(selectedImagePaths!=null&&selectedImagePaths.size()>0){	
					uploadedCount++;
					if(progressBar!=null){
						int progress = Math.round((uploadedCount/(float)selectedImagePaths.size())*100f);
						progressBar.setProgress(progress);
					}
				}
			}
		}	
	}
}

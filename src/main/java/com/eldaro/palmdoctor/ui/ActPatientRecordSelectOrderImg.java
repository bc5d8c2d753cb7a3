/*
 * Shows a pull-to-refresh grid of a patient's existing record photos, page by page, and returns
 * the ones the user selects. Each page is fetched on a background thread and handled in handleMsg,
 * which replaces the list for page one and appends later pages. The confirm button's label tracks
 * the adapter's selection count, and confirming returns the adapter's selection string to the
 * caller under the OBJECT extra.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.kingter.common.utils.StringUtils;
import com.cyrilix.adapter.PhotoSelectAdapter;
import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MultiTypePhotoBean;
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.QueryGetPatientImgResp;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPatientRecordSelectOrderImg extends BaseActivity {

	private final String tag = "ActPatientRecordSelectOrderImg";
	private PhotoSelectAdapter photoAdapter;
	PullToRefreshGridView photoGrid;
	ArrayList<MultiTypePhotoBean> photoList;
	/**
	 * Number of the next page to request; it is raised right after a request is built, so it is
	 * one ahead of the last page requested.
	 */
	private int pageNo;
	private long patientId;
	
	private Button confirmButton;
	
	private CosUploadManager imageManager;
	private ArrayList<String> selectedPaths;
	int totalCount;
			
	public ActPatientRecordSelectOrderImg()
	{
		super();
	    pageNo = 1;
	    photoList = new ArrayList<MultiTypePhotoBean>();
		selectedPaths = new ArrayList<String>();
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_record_select_order_img);
		patientId = getIntent().getLongExtra("PATIENT_ID", 0);	
		
		initViews();
		
		imageManager = CosUploadManager.getInstance();
		imageManager.init(getApplicationContext());
		requestPhotoPage();
    }
    
    public void reloadPhotos(){
    	photoAdapter.notifyDataSetChanged();
    	int photoCount = photoAdapter.getSelectedCount();
    	updateConfirmText(photoCount);	
    }

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_action_bar_title);
		tvTitle.setText("选择病历图片");		
		confirmButton = (Button)findViewById(R.id.selector_button_confirm);
		photoGrid = (PullToRefreshGridView)findViewById(R.id.gv_picture);
		photoAdapter = new PhotoSelectAdapter(this, photoList, R.layout.gridview_select_order_picture_item,false);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new SelectOrderImgItemClickListener(this));
		photoGrid.setOnRefreshListener(new SelectOrderImgRefreshListener(this));
	    photoGrid.setOnLastItemVisibleListener(new SelectOrderImgLastItemListener(this));
	    updateConfirmText(0);
	}
	
	
	final void requestPhotoPage(){
		  showProgressDialog("操作中，请稍候...", false);
		  this.isHttping = true;
		  MultiValueMap<String, String> args = new LinkedMultiValueMap<String, String>();
		  args.add("patientId", String.valueOf(patientId));
		  // Posts the current page and then raises it: the first call sends page 1 and leaves
		  // pageNo at 2, 20 rows per page.
		  args.add("page", String.valueOf(pageNo++));
		  args.add("rows", String.valueOf(20));
		  startQueryThread(handler, args); 	
	}
	
	final void reloadFromStart(){
		// Going back to page 1 makes the next response replace the list rather than append to it.
		pageNo = 1;
		photoAdapter.clearSelection();
		clearSelection();
		requestPhotoPage();
	}
	
	public void updateConfirmText(int selectedCount){
		String text = this.getResources().getString(R.string.record_select_img, selectedCount);
		confirmButton.setText(text);
	}

	private void clearSelection() {
		if(photoList!=null){
			for (MultiTypePhotoBean photo : photoList) {
				// Zeroes each photo's selection index and the adapter's selection, then refreshes
				// the grid and resets the button count.
				photo.setImgIndex(0);
				photoAdapter.clearSelection();			
			}
			 reloadPhotos();
		}
	}	
	
    private void startQueryThread(Handler handler,
    		MultiValueMap<String, String> request) {
        Runnable runnable = new SelectOrderImgQueryTask(this, handler, request);
        new Thread(runnable).start();
    }

	@Override
	public void handleMsg(Message msg) {
		if(msg.what == 105){	
			isHttping = false;
			dimissProDialog();
			QueryGetPatientImgResp photos = (QueryGetPatientImgResp) msg.obj;
			totalCount = photos.getTotalCount();
			// pageNo equals 2 only after page 1 was requested, so the first page clears old photos
			// before adding the new ones.
			if(pageNo==2){					
				photoList.clear();				
			}
			ArrayList<PhotoBean> model = photos.getDatas();
			if(model!=null&&model.size()>0){
				for (PhotoBean photo : model) {
					MultiTypePhotoBean photoBean = new MultiTypePhotoBean();
					// Every photo is marked type 3, as imported photos, matching how the calling
					// screen stores them.
					photoBean.setType(3);
					photoBean.setOriginalUrl(photo.getOriginalUrl());
					photoBean.setThumbUrl(photo.getThumbUrl());	
					photoBean.setId(photo.getId());
					photoList.add(photoBean);
				}
				photoAdapter.notifyDataSetChanged();
			} else {
				photoAdapter.notifyDataSetChanged();
				showCenterToast("暂无图片记录");
			}
		} else if(msg.what == -1) {
			isHttping = false;
			dimissProDialog();
			// A failure shows the exception's own message if it has one, and otherwise its default
			// toast.
			AppException result = (AppException) msg.obj;
			String msg2 = result.getMsg();
			if (StringUtils.isEmpty(msg2))
				result.makeToast(this);
			else
				ProjectUtils.showToast(this, msg2);
        } else {
			SimpleResp result = (SimpleResp) msg.obj;
			isHttping = false;
			dimissProDialog();				
			if (!StringUtils.isEmpty(result.getMsg())){
				showCenterToast(result.getMsg());				
			}						
		}	
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.selector_button_confirm:
			// The calling screen splits this string by commas and each entry at "^" into thumbnail
			// and original URLs.
			String imgs = photoAdapter.getSelectionString();	
			Intent intent = new Intent();
			intent.putExtra("OBJECT", imgs);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_cancel:
			clearSelection();
			break;
		}	
	}
}

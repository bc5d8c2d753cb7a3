/*
 * Shows the images attached to one service order in a grid, lets the user delete them one by one,
 * and queues newly picked images for background upload. Server calls run on worker threads, and
 * their results come back through handleMsg: code 105 refills the photo list and code 93 marks a
 * finished delete, which triggers a reload. Picked files are written as UploadFileBean rows, and
 * the shared upload service is asked to send pending files. Each upload broadcast then advances
 * the progress bar and reloads the list. On exit the caller receives NEED_REFRESH, which tells it
 * whether anything changed.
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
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
import com.eldaro.palmdoctor.beans.PhotoBean;
import com.eldaro.palmdoctor.beans.UploadFileBean;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActAddPhotoDetail extends BaseActivity {
    private final String tag="ActAddPhotoDetail";
    /**
     * Order id from the "ID" extra, 0 if absent; it is sent as orderId when loading and stored as
     * serviceId on every queued upload row.
     */
    private long serviceId;
    /**
     * The same list object is given to photoAdapter, so refreshes clear and refill it in place
     * rather than replacing it.
     */
    ArrayList<PhotoBean> photos=new ArrayList<PhotoBean>();
    private GridView pictureGrid;
    private PhotoAdapter photoAdapter;
    private ProgressBar progressBar;
    private UploadImgDetailBroadcast uploadReceiver;
    private CosUploadManager uploadManager;
    /**
     * Set true after any completed delete or any upload broadcast, and reported to the caller in
     * doBack.
     */
    private boolean needRefresh=false;
    /**
     * Counts type-1 upload broadcasts since the last picker result; it is reset to 0 each time a
     * pick result arrives.
     */
    private int uploadedCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_photo_detail);
        serviceId=getIntent().getLongExtra("ID",0);
        initViews();
        loadOrderImages();
        uploadManager=CosUploadManager.getInstance();
        // The application context is passed, so the manager is not tied to this activity's
        // lifetime.
        uploadManager.init(getApplicationContext());
        registerUploadReceiver();
    }

    /**
     * Listens for the multi-upload action so that progress and the grid can follow uploads done
     * elsewhere; the receiver is removed in onDestroy.
     */
    private void registerUploadReceiver() {
        uploadReceiver=  new UploadImgDetailBroadcast();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.eldaro.palmdoctor.MultiUploadPhoto");
        registerReceiver(uploadReceiver, filter);
        super.onStart();
    }
    @Override
    protected void onDestroy(){
        // The receiver is only unregistered when registration was reached, which avoids
        // unregistering a receiver that was never registered.
        if(uploadReceiver!=null) {
            unregisterReceiver(uploadReceiver);
        }
        super.onDestroy();
    }

    private void initViews() {
            progressBar=(ProgressBar)findViewById(R.id.progress_bar_detail);
        progressBar.setVisibility(View.GONE);
        TextView title=(TextView)findViewById(R.id.tv_action_bar_title);
        title.setText("上传资料图片");
        pictureGrid = (GridView) findViewById(R.id.gv_picture);
        photoAdapter=new PhotoAdapter(this,photos,R.layout.gridview_picture_item,false);
        pictureGrid.setAdapter(photoAdapter);
        pictureGrid.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    public void doClick(View view){
        switch(view.getId()){
            case R.id.btn_commit:
                doBack(null);
                break;
            case R.id.iv_add_pic:
                pickImages();
                break;
            case R.id.ib_del:
                // The delete button's tag carries the adapter position, so the adapter must set an
                // Integer tag on it.
                showDeleteConfirm((int)view.getTag());
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back press takes the same path as the commit button, so the caller always gets a result
        // carrying NEED_REFRESH.
        doBack(null);
    }
    @Override
    public void doBack(View view) {
        Intent intent=new Intent();
        intent.putExtra("NEED_REFRESH",needRefresh);
        setResult(RESULT_OK,intent);
        this.finish();
    }

    private void showDeleteConfirm(final int position){
        AlertDialog.Builder dialog = DialogUtils.createAlertDialog(this, true);
        dialog.setTitle("系统消息");
        dialog.setMessage("是否删除该图片？");
        dialog.setPositiveButton("是", new PhotoDeleteConfirmListener(this,position));
        dialog.setNegativeButton("否", new PhotoDialogDismissListener(this));
        AlertDialog alert = dialog.create();
        alert.show();
    }

    final void deletePhotoAt(int position){
        // The position indexes photos, but deletion goes to the server by image id; the local list
        // is only updated by the reload after code 93.
        deleteImage(photos.get(position).getId());
    }

    /**
     * This list holds the latest batch returned by the selector, and each pick result
     * replaces it.
     */
    private ArrayList<String> selectedPaths=new ArrayList<>();
    public void pickImages(){
        // The busy dialog closes itself after 3000 ms, because the picker result may never arrive
        // if the user backs out.
        showProgressDialog("操作中，请稍候...", true);
        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            public void run() {
                dimissProDialog();
            }
        }, 3000);
        Intent imagePickerIntent = new Intent(this, ImagesSelectorActivity.class);
        // Allows up to 30 images, offers the camera, and starts with nothing preselected; the
        // result comes back under request code 1110.
        imagePickerIntent.putExtra("selector_max_image_number", 30);
        imagePickerIntent.putExtra("selector_min_image_size", 100000);
        imagePickerIntent.putExtra("selector_show_camera", true);
        imagePickerIntent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
        startActivityForResult(imagePickerIntent, 1110);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case 1110:
                // Each new pick starts a fresh batch, so the count and the progress restart from
                // 0.
                uploadedCount=0;
                progressBar.setProgress(0);
                // An intent without data, such as one returned after a cancel, is treated as an
                // empty selection.
                if (data != null) {
                    selectedPaths = data.getStringArrayListExtra("selector_results");
                } else {
                    selectedPaths=new ArrayList<String>();
                }

            // With nothing selected, the progress bar stays hidden and no rows are queued.
            if(selectedPaths==null||selectedPaths.size()<=0){
                selectedPaths=new ArrayList<>();
                progressBar.setVisibility(View.GONE);
                    dimissProDialog();
            }else{
                    long accountId=SharedPrefs.getLong("accountId");
                    for(int i=0;i<selectedPaths.size();i++){
                        String path=selectedPaths.get(i);
                        UploadFileBean fileBean=new UploadFileBean();
                        fileBean.setFailTimes(0);
                        fileBean.setLocalPathName(path);
                        // orderNum is the 1-based place in the batch and totalCount is the batch
                        // size; for example, 3 paths give orderNum 1, 2 and 3, each with
                        // totalCount 3.
                        fileBean.setOrderNum(i+1);
                        fileBean.setType(1);
                        fileBean.setTotalCount(selectedPaths.size());
                        fileBean.setStatus(0);
                        long msgId=ProjectUtils.generateMsgId();
                        fileBean.setId(msgId);
                        fileBean.setAccountId(accountId);
                        fileBean.setServiceId(Long.toString(serviceId));

                        Dao<UploadFileBean,Long> dao=DatabaseHelper.getInstance(this).getUploadFileDao();
                        try {
                            // A row whose id already exists is not inserted again; a failed insert
                            // is only printed, and the loop goes on with the next path.
                            dao.createIfNotExists(fileBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // keeps the generated ids of consecutive files apart
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                      }
                    // Without a running upload service, the rows stay stored in pending state
                    // (status 0) and nothing is sent now.
                    if(AppContext.uploadService!=null){
                        AppContext.uploadService.uploadPendingFile();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    showProgressDialog("正在上传图片",true);
            }
          break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadOrderImages(){
        // When offline, only a toast is shown, and the grid keeps whatever it already holds.
        if(appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            // isHttping marks a request in flight and is cleared in handleMsg when the matching
            // result code arrives.
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("orderId", String.valueOf(serviceId));
            fetchOrderImages(handler, params);
        }else{
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }
    private void fetchOrderImages(Handler handler,MultiValueMap<String, String> params){
        new Thread(new OrderImgListTask(this,handler,params)).start();
    }

    private void deleteImage(String imgId){
        if(appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("imgId", String.valueOf(imgId));
            sendDeleteRequest(handler, params);
        }else{
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }
    private void sendDeleteRequest(Handler handler,MultiValueMap<String, String> params){
        new Thread(new SimpleRequestTask(this,handler,params)).start();
    }

    @Override
    public void handleMsg(Message msg) {
        int flag=msg.what;
        // 105: order image list loaded
        if(msg.what==105){
            isHttping = false;
            dimissProDialog();
            // Clearing before addAll makes the grid mirror the server list exactly, without
            // duplicates from earlier loads.
            photos.clear();
            FindOrderImgListResp resp = (FindOrderImgListResp) msg.obj;
            photos.addAll(resp.getDatas());
            photoAdapter.notifyDataSetChanged();
        // 93: image deleted
        }else if(msg.what==93){
            isHttping = false;
            needRefresh=true;
            dimissProDialog();
            SimpleResp resp=(SimpleResp)msg.obj;
            // The list is reloaded from the server instead of removing the item locally, so the
            // positions match the server order.
            loadOrderImages();
        }else {
            super.handleMsg(msg);
        }
    }
    public class UploadImgDetailBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without serviceType default to 0 and only set needRefresh; only type 1
            // advances the batch progress.
            int type=intent.getIntExtra("serviceType",0);
            needRefresh=true;
            if(type==1){
                if( selectedPaths!=null&&selectedPaths.size()>0){
                uploadedCount = uploadedCount + 1;
                // The busy dialog closes once the count reaches the batch size; the grid still
                // reloads after every single upload.
                if(uploadedCount==selectedPaths.size()){
                   dimissProDialog();
                }
                loadOrderImages();
                if(progressBar!=null){
                    // Percent of the batch done, rounded; for example, 2 of 3 uploads gives 0.6667
                    // × 100 = 66.67, which rounds to 67.
                    int p=Math.round(uploadedCount*1.0f/(selectedPaths.size()*1.0f)*100);
                    progressBar.setProgress(p);
                }}
            }
        }
    }
}

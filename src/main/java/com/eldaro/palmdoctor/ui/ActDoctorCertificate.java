/*
 * Lets a doctor view and upload five certification photos, then commit them for review. Tapping a
 * photo stores its view id in selectedPicId and opens a picker. The picked image returns through
 * onActivityResult, where request 3 is the crop started here, and is then compressed into the
 * cache and uploaded on a background thread. Results come back through handler to handleMsg, keyed
 * by msg.what: 2002 carries the storage result whose URL is then saved, 35 shows the saved image
 * and reloads the URL set, 60 delivers that set, and 2 is the commit reply. selectedPicId,
 * certType and picPath are fields shared across these steps, so one upload has to finish before
 * another picture is picked.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.ImageUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetDoctorCertPhotoUrlResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.IOException;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActDoctorCertificate extends BaseActivity {
    private final String tag = "ActDoctorCertificate";

    /**
     * True when the activity was started with the REGISTER extra; handleMsg uses it to decide
     * whether a successful commit moves on to ActRegisterOver or shows a toast and schedules
     * FinishActivityTask.
     */
    private boolean isRegister;
    private long accountId;
    /**
     * Set by uploadPicture and read again when message 2002 arrives, so it names the photo whose
     * URL is being saved.
     */
    private String certType;
    private DisplayImageOptions imageOptions;
    /**
     * Latest URLs from the server, null until message 60 arrives; while it is null, showPicPicker
     * finds no URL and offers only two items.
     */
    private GetDoctorCertPhotoUrlResp certPhotoUrls;
	
	private ImageView manPhotoView;
	private ImageView idCardView;
	private ImageView qualiCertView;
	private ImageView practCertView;
	private ImageView titleCertView;

    private LinearLayout servicePhoneLayout;
    private TextView servicePhoneText;

	/**
	 * View id of the last tapped photo. It names the cache file "<id>.jpg", selects the certType
	 * and is the view redrawn on message 35.
	 */
	int selectedPicId;
	/**
	 * The file actually uploaded: the compressed cache copy, or the original path if compression
	 * threw.
	 */
	String picPath;

    CosUploadManager photoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_doctor_certificate);

        // accountId is read before loadCertPhotoUrls runs below, since every request map carries
        // it.
        accountId = SharedPrefs.getLong("accountId");
        isRegister = getIntent().getBooleanExtra("REGISTER", false);

        // The add_pic placeholder shows while loading, for an empty URL and on failure; RGB_565
        // stores two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.add_pic)
                .showImageForEmptyUri(R.drawable.add_pic).showImageOnFail(R.drawable.add_pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        initViews();
        // Starts the URL fetch; its result, message 60, fills certPhotoUrls and the five image
        // views.
        loadCertPhotoUrls();

        photoManager = CosUploadManager.getInstance();
        photoManager.init(getApplicationContext());

        ProjectUtils.requestPermissions(this);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("提交备案资料");

		manPhotoView = (ImageView)findViewById(R.id.iv_pic01);
		idCardView = (ImageView)findViewById(R.id.iv_pic02);
		qualiCertView = (ImageView)findViewById(R.id.iv_pic11);
		practCertView = (ImageView)findViewById(R.id.iv_pic12);
		titleCertView = (ImageView)findViewById(R.id.iv_pic13);
        servicePhoneLayout = (LinearLayout) findViewById(R.id.ll_service_phone);
        servicePhoneText = (TextView) findViewById(R.id.tv_service_phone);
    }

    private void showCertPhotos()
    {
        // Returns at once when the response is empty; a slot with an empty URL keeps its layout
        // image.
        if (EmptyUtils.isEmpty(certPhotoUrls))
            return;

        if (!EmptyUtils.isEmpty(certPhotoUrls.getManPhotoUrl()))
            ImageLoader.getInstance().displayImage(certPhotoUrls.getManPhotoUrl(), manPhotoView, imageOptions);
        if (!EmptyUtils.isEmpty(certPhotoUrls.getIdCardUrl()))
            ImageLoader.getInstance().displayImage(certPhotoUrls.getIdCardUrl(), idCardView, imageOptions);
        if (!EmptyUtils.isEmpty(certPhotoUrls.getQualiCertUrl()))
            ImageLoader.getInstance().displayImage(certPhotoUrls.getQualiCertUrl(), qualiCertView, imageOptions);
        if (!EmptyUtils.isEmpty(certPhotoUrls.getPractCertUrl()))
            ImageLoader.getInstance().displayImage(certPhotoUrls.getPractCertUrl(), practCertView, imageOptions);
        if (!EmptyUtils.isEmpty(certPhotoUrls.getTitleCertUrl()))
            ImageLoader.getInstance().displayImage(certPhotoUrls.getTitleCertUrl(), titleCertView, imageOptions);
    }

	public void doClick(View v) {
        int id = v.getId();
		switch (id) {
            case R.id.btn_commit:
                commitCertificate();
                break;
            case R.id.tv_help:
                // Shows the help panel with the service phone number; btn_cancel or a tap on the
                // panel itself hides it again.
                servicePhoneLayout.setVisibility(LinearLayout.VISIBLE);
                break;
            case R.id.btn_cancel:
            case R.id.ll_service_phone:
                servicePhoneLayout.setVisibility(LinearLayout.GONE);
                break;
            case R.id.btn_call:
                servicePhoneLayout.setVisibility(LinearLayout.GONE);
                String phoneNo=servicePhoneText.getText().toString();
                // Dials straight away once the CALL_PHONE permission is granted.
                ProjectUtils.callPhone(this, phoneNo);
                break;
            case R.id.iv_pic01:
            case R.id.iv_pic02:
            case R.id.iv_pic11:
            case R.id.iv_pic12:
            case R.id.iv_pic13:
                // Stored before the picker opens, because the result arrives later in
                // onActivityResult, which relies on this field to know which photo to replace.
                selectedPicId = id;
                showPicPicker();
                break;
		}
	}

    public void showPicPicker() {
        // Stays null when the URLs have not loaded or the id matches none of the five slots, which
        // leaves the dialog with two items.
        String photoUrl = null;
        if (certPhotoUrls != null)
        {
            switch (selectedPicId) {
                case R.id.iv_pic01:
                    photoUrl = certPhotoUrls.getManPhotoUrl();
                    break;
                case R.id.iv_pic02:
                    photoUrl = certPhotoUrls.getIdCardUrl();
                    break;
                case R.id.iv_pic11:
                    photoUrl = certPhotoUrls.getQualiCertUrl();
                    break;
                case R.id.iv_pic12:
                    photoUrl = certPhotoUrls.getPractCertUrl();
                    break;
                case R.id.iv_pic13:
                    photoUrl = certPhotoUrls.getTitleCertUrl();
                    break;
            }
        }

        CharSequence[] items;
        // The third item is offered only when the server already holds a URL for this slot;
        // CertificateDialogListener receives the same URL.
        if (!EmptyUtils.isEmpty(photoUrl)) {
            items = new CharSequence[] { "相册选取", "手机拍照", "查看照片" };
        }
        else
            items = new CharSequence[] { "相册选取", "手机拍照" };

        DialogUtils.createAlertDialog(this, true)
                .setTitle("图片上传").setItems(items, new CertificateDialogListener(this, photoUrl)).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave all state untouched and skip the super call.
        if (resultCode == RESULT_OK) {
            String path = "";
            switch (requestCode) {
                // Request 2 expects the image already written to the cache file named after
                // selectedPicId; for example, id 7 gives cacheDir + "7.jpg".
                case 2:
                    path = ProjectUtils.getCacheDir(appContext)
                            + String.format("%d.jpg", selectedPicId);
                    if ( selectedPicId == R.id.iv_pic01)
                    {
                        startCrop(path);
                    }
                    else{
                        uploadPicture(selectedPicId, path);
                    }
                    break;
                case 1:
                    // Request 1 carries a content URI in data, which is resolved to a file path; a
                    // missing intent or URI uploads nothing.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            path = ImageUtils.getRealPathFromUri(this, uri);
                            if ( selectedPicId == R.id.iv_pic01)
                            {
                                startCrop(path);
                            }
                            else{
                                uploadPicture(selectedPicId, path);
                            }
                            AppLog.log(tag, path);
                        }
                    }
                    break;
                // Request 3 is the crop launched by startCrop; the result is read from the cache
                // path built from selectedPicId.
                case 3:
                    path = ProjectUtils.getCacheDir(appContext)
                            + String.format("%d.jpg", selectedPicId);
                    uploadPicture(selectedPicId, path);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startCrop(String path) {
        // Target for the cropped image, which the crop activity writes through the output extra
        // below.
        String cropPath = ProjectUtils.getCacheDir(appContext) + String.format("/%d.jpg", selectedPicId);
        Uri imgUri = Uri.fromFile(new File(cropPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24)
        {
            Uri sourceUri = FileProvider.getUriForFile(ActDoctorCertificate.this,
                    getApplicationContext().getPackageName() + ".FileProvider",
                    new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);
            intent.setDataAndType(sourceUri, "image/*");
        }
        else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24)
        {
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        }
        else
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // The 1:1 aspect ratio and the 400×400 output below give a square image.
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);

        intent.putExtra("output", imgUri);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, 3);
    }

	private void uploadPicture(int picId, String path) {
        // Reset first, so an id outside the five slots uploads with an empty certType.
        certType = "";
		switch(picId) {
            case R.id.iv_pic01:
                certType = "ManPhoto";
                break;
            case R.id.iv_pic02:
                certType = "IdCard";
                break;
            case R.id.iv_pic11:
                certType = "QualiCert";
                break;
            case R.id.iv_pic12:
                certType = "PractCert";
                break;
            case R.id.iv_pic13:
                certType = "TitleCert";
                break;
        }

        // The compressed copy goes to the cache name "<picId>.jpg", the same name request 2 reads
        // from; on IOException the original path is uploaded instead.
        picPath = ProjectUtils.getCacheDir(appContext) + String.format("%d.jpg", picId);
        try {
            ImageUtils.compressAndRotate(this, path, picPath);
        } catch (IOException e) {
            e.printStackTrace();
            picPath = path;
        }

        // The progress dialog stays up until a handled message in handleMsg dismisses it.
        showProgressDialog("操作中，请稍候...", false);
        // The upload runs on a new thread so the UI thread is not blocked.
        new Thread(new CertificateUploadTask(this)).start();
    }

    private void saveCertPhotoUrl(String certType, String photoUrl)
    {
        // When appContext.isNetworkConnected() is false, only a toast is shown and nothing is queued.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            // isHttping stays true until a handled message in handleMsg resets it.
            isHttping = true;
            // Carries accountId, certType and the stored URL; for example, iv_pic11 sends
            // "QualiCert".
            MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            map.add("accountId", String.valueOf(accountId));
            map.add("certType", certType);
            map.add("photoUrl", photoUrl);
            sendPhotoUrlRequest(handler, map);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void sendPhotoUrlRequest(Handler handler,
                                      MultiValueMap<String, String> map) {
        new Thread(new CertificateSubmitTask(this, handler, map)).start();
    }

	@Override
    public void handleMsg(Message msg) {
        // Message 35 means the photo was saved: the view for selectedPicId is redrawn from
        // picPath, then the URL set is fetched again so the picker's third item stays current.
        if (msg.what == 35) {
			isHttping = false;
			dimissProDialog();
            ImageView img = (ImageView)findViewById(selectedPicId);
            if (img != null)
            {
                img.setImageBitmap(BitmapFactory.decodeFile(picPath));
            }
            switch (selectedPicId) {
                // Only the first slot sends the MSG_REFRESH_HEAD_PHOTO broadcast, so any
                // registered receiver can reload that image.
                case R.id.iv_pic01:
                    Intent intent = new Intent();
                    // 设置intent的Action属性
                    intent.setAction("MSG_REFRESH_HEAD_PHOTO");
                    // 发送广播
                    appContext.sendBroadcast(intent);
                    break;
            }

			showCenterToast("上传成功");
			loadCertPhotoUrls();
        } else if (msg.what == 2) {
            isHttping = false;
            dimissProDialog();

            SimpleResp result = (SimpleResp) msg.obj;
            // The REGISTER extra set by ActDoctorAddSuccess chooses the next step.
            if (isRegister) {
                jumpintent.setClass(this, ActRegisterOver.class);
                jumpintent.putExtra("ACCOUNT_TYPE", "Doctor");
                startActivity(jumpintent);
            } else {
                showCenterToast(result.getMsg());

                // FinishActivityTask is posted on the same handler to run 3000 ms after the toast.
                handler.postDelayed(new FinishActivityTask(this), 3000);
            }

        } else if (msg.what == 60) {
            isHttping = false;
            dimissProDialog();

            certPhotoUrls = (GetDoctorCertPhotoUrlResp) msg.obj;
            showCertPhotos();
		} else if (msg.what == 2000) {
            isHttping = false;
            dimissProDialog();

            showCenterToast("获取签名失败");
        } else if (msg.what == 2001) {
            isHttping = false;
            dimissProDialog();

            showCenterToast("上传文件失败");
        } else if (msg.what == 2002) {
            isHttping = false;
            dimissProDialog();

            // Message 2002 carries the storage service's PutObjectResult; its source_url is saved
            // under the certType recorded by uploadPicture, and saving opens a second progress
            // dialog.
            PutObjectResult putObjectResult = (PutObjectResult) msg.obj;
            saveCertPhotoUrl(certType, putObjectResult.source_url);
        } else
			super.handleMsg(msg);
	}

    // 提交证书审核
    private void commitCertificate() {
        // The commit sends only accountId; each photo URL was already saved one at a time.
        if (appContext.isNetworkConnected()) {
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
            map.add("accountId", String.valueOf(accountId));
            sendCommitRequest(handler, map);
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void sendCommitRequest(Handler handler,
                         MultiValueMap<String, String> map) {
        new Thread(new CertificateSaveTask(this, handler, map)).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void loadCertPhotoUrls() {
		// Runs from onCreate and again after each saved photo (message 35).
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			map.add("accountId", String.valueOf(accountId));
			sendLoadRequest(handler, map);
		} else {
			Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void sendLoadRequest(Handler handler,
							   MultiValueMap<String, String> map) {
		// CertificatePhotoUrlLoader runs on its own thread and receives handler, so its result is
		// not delivered on the UI thread directly.
		new Thread(new CertificatePhotoUrlLoader(this, handler, map)).start();
	}
}

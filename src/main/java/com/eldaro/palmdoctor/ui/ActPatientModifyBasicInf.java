/*
 * Edits the account's name and avatar, either as a registration step (REGISTER extra true) or for
 * an existing account whose current name and photo are fetched first. An avatar from the picker
 * dialog goes through the system crop activity into a fixed cache file and is shown once cropping
 * returns. On submit, a changed avatar is uploaded from that file on a worker thread, and the 2002
 * result's URL then goes with the name into the update request; an unchanged avatar sends an empty
 * photoUrl. Responses reach handleMsg by message code, and back navigation returns NEED_REFRESH to
 * the caller.
 */
package com.eldaro.palmdoctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.beans.SimpleResp;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ImageUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.GetAccountBaseInfoResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActPatientModifyBasicInf extends BaseActivity {

	private ImageView headImage;
	private LabelEditText nameEdit;

	private DisplayImageOptions imageOptions;
	/**
	 * Set only when a crop result (request 3) arrives; decides whether submit uploads first or
	 * updates directly.
	 */
	private boolean avatarChanged = false;
	/**
	 * Becomes true after a successful update outside registration and is handed back as
	 * NEED_REFRESH on back.
	 */
	private boolean needRefresh = false;

	/**
	 * From the REGISTER extra: true skips fetching existing info and makes a successful update
	 * move on to ActAddPatient.
	 */
	private boolean register;
	private Button commitButton;
	CosUploadManager uploadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_modify_basic_inf);
		register = getIntent().getBooleanExtra("REGISTER", false);
		// The placeholder avatar shows while loading, for an empty URL and on failure; RGB_565
		// uses two bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.patient_avatar)
				.showImageForEmptyUri(R.drawable.patient_avatar)
				.showImageOnFail(R.drawable.patient_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		initViews();

		// The upload manager is set up with the application context here, before submit can start
		// an upload.
		uploadManager = CosUploadManager.getInstance();
		uploadManager.init(getApplicationContext());
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_action_bar_title);
		title.setText("信息资料管理");

		headImage = (ImageView) findViewById(R.id.iv_head);
		nameEdit = (LabelEditText) findViewById(R.id.et_name);
		commitButton = (Button) findViewById(R.id.btn_commit);

		if (!register)
			loadBasicInfo();
		else {
			title.setText("填写账号资料");
			commitButton.setText("下一步");
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			showPickImageDialog();
			break;
		case R.id.btn_commit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String name = nameEdit.getEditTxt();
		if (EmptyUtils.isEmpty(name)) {
			showCenterToast("请输入姓名");
		} else {
			if (avatarChanged) {
				// Same file cropImage writes to and request 3 decodes, all built from
				// R.id.iv_head, so the upload sends exactly the cropped image.
				final String path = ProjectUtils.getCacheDir(appContext)
						+ String.format("/%d.jpg", R.id.iv_head);
				new Thread(new PhotoUploadRunnable(ActPatientModifyBasicInf.this,path)).start();
			} else {
				updateBasicInfo(name, "");
			}

		}
	}

	public void showPickImageDialog() {
		// Two choices: pick from the album, then take a photo with the phone.
		CharSequence[] items = new CharSequence[] { "相册选取", "手机拍照" };
		new AlertDialog.Builder(this).setTitle("图片上传").setItems(items, new AvatarPickDialogListener(this)).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A picked image returns its Uri in data; without data or Uri nothing is cropped.
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						String path = ImageUtils.getRealPathFromUri(this, uri);
						cropImage(path);
						AppLog.log(TAG, path);
					}
				}
				break;
			case 2:
				// This request returns no data, so the image is read from a fixed cache path
				// before cropping.
				final String path = ProjectUtils.getCacheDir(appContext) + String.format("/%d.jpg", R.id.btn_add);
				cropImage(path);

				break;
			case 3:
				final String retPath = ProjectUtils.getCacheDir(appContext) + String.format("/%d.jpg", R.id.iv_head);
				// Request 3 is the crop result; decoding the output file shows the new avatar and
				// marks it for upload, then falls through to default's break.
				Bitmap bmp = BitmapFactory.decodeFile(retPath);
				headImage.setImageBitmap(bmp);
				avatarChanged = true;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void cropImage(String path) {
		String rectifyPath = ProjectUtils.getCacheDir(appContext) + String.format("/%d.jpg", R.id.iv_head);
		final Uri outputUri = Uri.fromFile(new File(rectifyPath));
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= 24) {
			Uri uriImg = FileProvider.getUriForFile(ActPatientModifyBasicInf.this, getApplicationContext().getPackageName() + ".FileProvider", new File(path));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("noFaceDetection", true);
			intent.setDataAndType(uriImg, "image/*");
		} else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) {
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		} else {
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		}
		// 设置剪切参数
		intent.putExtra("crop", "true");
		// A 1:1 aspect and 400×400 output give a square avatar, written as JPEG to outputUri, the
		// file submit later uploads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("output", outputUri);
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, 3);
	}

	@Override
	public void handleMsg(Message msg) {
		int errCode = msg.what;
		// 32: basic info updated
		if (msg.what == 32) {
			isHttping = false;
			dimissProDialog();
			SimpleResp resp = (SimpleResp) msg.obj;
			// Stores the name currently in the field, which is the one just sent.
			SharedPrefs.putString("name", nameEdit.getEditTxt());

			if (register) {
				jumpintent.setClass(this, ActAddPatient.class);
				jumpintent.putExtra("REGISTER", true);
				startActivity(jumpintent);
				// finish removes this screen, so back from ActAddPatient skips it.
				finish();
			} else {
				showCenterToast(resp.getMsg());
				needRefresh = true;
			}
		// 58: account base info loaded
		} else if (msg.what == 58) {
			isHttping = false;
			dimissProDialog();
			GetAccountBaseInfoResp resp = (GetAccountBaseInfoResp) msg.obj;

			nameEdit.setEditTxt(resp.getName());

			ImageLoader.getInstance().displayImage(resp.getPhotoUrl(), headImage, imageOptions);
		} else if (msg.what == 2000) {
			// Signature or upload failure; avatarChanged stays true, so the next submit tries the
			// upload again.
			isHttping = false;
			dimissProDialog();

			showCenterToast("获取签名失败");
		} else if (msg.what == 2001) {
			isHttping = false;
			dimissProDialog();

			showCenterToast("上传文件失败");
		// 2002: photo uploaded
		} else if (msg.what == 2002) {
			isHttping = false;
			dimissProDialog();

			PutObjectResult putObjectResultCamera = (PutObjectResult) msg.obj;

			// The uploaded object's source_url becomes photoUrl, so the update runs only after a
			// successful upload.
			updateBasicInfo(nameEdit.getEditTxt(), putObjectResultCamera.source_url);
		} else {
			super.handleMsg(msg);
		}
	}

	@Override
	public void doBack(View view) {

		// The view argument is unused, which lets onKeyDown pass null.
		Intent intent = new Intent(this, ActMainPatient.class);
		intent.putExtra("NEED_REFRESH",needRefresh);
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed through doBack so the caller always receives RESULT_OK with
			// NEED_REFRESH; returning true stops the default finish.
			doBack(null);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void updateBasicInfo(String name, String url) {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			MultiValueMap<String, String> paramMap = new LinkedMultiValueMap<>();
			paramMap.add("accountId",
					String.valueOf(SharedPrefs.getLong("accountId")));
			paramMap.add("name", name);
			// An empty string when the avatar was not changed.
			paramMap.add("photoUrl", url);

			sendUpdateRequest(handler, paramMap);
		} else {
			Toast.makeText(ActPatientModifyBasicInf.this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendUpdateRequest(Handler handler,
			MultiValueMap<String, String> paramMap) {
		new Thread(new ModifyBasicInfoRunnable(
				ActPatientModifyBasicInf.this, handler, paramMap)).start();
	}

	private void loadBasicInfo() {
		if (appContext.isNetworkConnected()) {
			showProgressDialog("操作中，请稍候...", false);
			isHttping = true;

			MultiValueMap<String, String> paramMap = new LinkedMultiValueMap<>();
			paramMap.add("accountId",
					String.valueOf(SharedPrefs.getLong("accountId")));

			sendLoadRequest(handler, paramMap);
		} else {
			Toast.makeText(ActPatientModifyBasicInf.this,
					getResources().getString(R.string.net_unavailable_txt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendLoadRequest(Handler handler,
			MultiValueMap<String, String> paramMap) {
		new Thread(
				new AccountBaseInfoRunnable(ActPatientModifyBasicInf.this,
						handler, paramMap)).start();
	}

}

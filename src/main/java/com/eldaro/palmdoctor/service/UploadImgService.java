/*
 * Works through a per-account queue of pending image uploads stored as UploadFileBean rows, one
 * file at a time. uploadPendingFile picks the row with the highest orderNum, counts an attempt and
 * starts a PendingUploadTask thread. Upload results come back as messages on handler, which calls
 * onUploadMessage. On message 2002 it takes the row id from the uploaded file name and starts an
 * UploadUrlTask, which posts the URL through uploadToServer. A zero response code deletes the row,
 * sends a broadcast and calls uploadPendingFile again, so the loop continues until no row remains.
 * onCreate must run first because it sets dao and initialises uploader.
 */
package com.eldaro.palmdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyrilix.app.AppContext;
import com.cyrilix.app.AppException;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.db.DatabaseHelper;
import com.cyrilix.utils.CosUploadManager;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.beans.UploadFileBean;
import com.tencent.cos.model.PutObjectResult;

import java.sql.SQLException;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class UploadImgService extends Service {

	/**
	 * Created while the service is constructed, so it is bound to that thread's looper, which for
	 * a Service is the main thread; onUploadMessage runs there.
	 */
	protected Handler handler = new UploadImgHandler(this);

	CosUploadManager uploader;

	private long lastUploadTime = 0;

	public class UploadImgBinder extends Binder {

	}

	/**
	 * Null until onCreate; every query below depends on it.
	 */
	Dao<UploadFileBean, Long> dao = null;

	@Override
	public void onCreate() {
		super.onCreate();
		DatabaseHelper helper = DatabaseHelper.getInstance(this);
		dao = helper.getUploadFileDao();
		AppContext.uploadService = this;
		uploader = CosUploadManager.getInstance();
		uploader.init(getApplicationContext());
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return new UploadImgBinder();
	}

	/**
	 * Does nothing when offline. Only the first row of the ordered query is handled in each call.
	 */
	public void uploadPendingFile() {
		if (AppContext.getInstance().isNetworkConnected()) {
			try {
				QueryBuilder<UploadFileBean, Long> qb = dao.queryBuilder();
				long accountId = SharedPrefs.getLong("accountId");
				qb.where().eq("accountId", accountId);
				// false means descending, so list.get(0) is the row with the highest orderNum.
				qb.orderBy("orderNum", false);
				List<UploadFileBean> list = qb.query();
				if (list != null && list.size() > 0) {
					UploadFileBean uploadFileBean = list.get(0);
					// The attempt is counted before uploading. For example, failTimes 3 becomes 4
					// and the row is kept; on the next call 4 is above 3, so the row is deleted,
					// and the upload below still starts in that call.
					if (uploadFileBean.getFailTimes() > 3) {
						dao.delete(uploadFileBean);
					} else {
						uploadFileBean.setFailTimes(uploadFileBean.getFailTimes() + 1);
						dao.update(uploadFileBean);
					}
					// A row without a local path still has its attempt counted but starts no
					// upload.
					if (uploadFileBean.getLocalPathName() == null || uploadFileBean.getLocalPathName().length() == 0) {
						return;
					}
					final String localPathName = uploadFileBean.getLocalPathName();
					final long fileId = uploadFileBean.getId();
					trackAction("uploadImgAction");

					new Thread(new PendingUploadTask(this, fileId, localPathName)).start();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void trackAction(String key) {
	}

	/**
	 * Runs on the UploadUrlTask thread. An AppException or an unknown type leaves simpleResp null,
	 * so the row is not deleted and stays in the queue.
	 */
	final void uploadToServer(MultiValueMap<String, String> map, String photoUrl, String serviceId, int type, String fileName) {
		trackAction("doUploadImgUrl");

		SimpleResp simpleResp = null;
		// type 1 attaches the photo to an order, type 2 to a record
		if (type == 1) {
			try {
				map.add("orderId", serviceId);
				simpleResp = AppContext.getInstance().getHelper().uploadImgUrl(AppContext.getInstance(), map);
			} catch (AppException e) {

			}
		} else if (type == 2) {
			try {
				map.add("recordId", serviceId);
				simpleResp = AppContext.getInstance().getHelper().addNursingRecordImg(AppContext.getInstance(), map);
			} catch (AppException e) {

			}

		}
		if (simpleResp == null) {
			return;
		}
		handleUploadResult(simpleResp.getCode(), fileName, type);
	}

	/**
	 * Acts only on code 0 with type 1 or 2. The row whose id equals fileName is deleted; after a
	 * deletion it broadcasts the serviceType and waits one second on this worker thread.
	 * uploadPendingFile is called whether or not a row was deleted.
	 */
	private void handleUploadResult(int code, String fileName, int type) {
		trackAction("deleteLocalUploadedImgs");
		if (code == 0) {
			if (type == 1 || type == 2) {
				final DatabaseHelper dbHelper = DatabaseHelper.getInstance(UploadImgService.this);
                final Dao<UploadFileBean, Long> historyDao = dbHelper.getUploadFileDao();

				try {
					DeleteBuilder<UploadFileBean, Long> db = historyDao.deleteBuilder();
					db.where().eq("id", fileName);
					if (db.delete() > 0) {
						Intent localIntent = new Intent();
						localIntent.setAction("com.eldaro.palmdoctor.MultiUploadPhoto");
						localIntent.putExtra("serviceType", type);
						sendBroadcast(localIntent);

						lastUploadTime = System.currentTimeMillis();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					uploadPendingFile();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 2000 and 2001 are ignored. 2002 falls into the block below, which gets a PutObjectResult in
	 * msg.obj.
	 */
	public void onUploadMessage(Message msg) {
		switch (msg.what) {
		case 2000: {
			break;
		}

		case 2001: {
			break;
		}

		case 2002:
			trackAction("SUCCESS_UPLOAD_TO_COS");
		{
			PutObjectResult result = (PutObjectResult) msg.obj;
			MultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
			long accountId = SharedPrefs.getLong("accountId");
			map.add("accountId", String.valueOf(accountId));
			map.add("photoUrl", result.source_url);
			if (result.source_url != null) {
				// Takes the part between the last slash and the last dot, e.g. a source_url ending
				// in /img/12345.jpg gives 12345, which is then compared with the row id.
				final String fileName = result.source_url.substring(result.source_url.lastIndexOf("/") + 1, result.source_url.lastIndexOf("."));
				DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
				try {
					QueryBuilder<UploadFileBean, Long> qb = dao.queryBuilder();
					qb.where().eq("id", fileName);
					List<UploadFileBean> list = qb.query();
					if (list != null && list.size() > 0) {
						UploadFileBean uploadFileBean = list.get(0);
						final String serviceId = uploadFileBean.getServiceId();
						final int secondType = uploadFileBean.getType();
						final String photoUrl = result.source_url;
						// The server call runs on its own thread, off the handler's looper thread.
						new Thread(new UploadUrlTask(this, map, photoUrl, serviceId, secondType, fileName)).start();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		break;

		default:
			break;
		}

	}
}

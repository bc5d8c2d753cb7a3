/*
 * Static helpers for an Android client app. They build storage paths under external storage and
 * format dates. They read the signed-in account's id and type from SharedPrefs to work out roles
 * and order counterparts. They map an integer order type to service names, tips, detail screens
 * and list screens, and send chat messages and broadcasts. They also query and sync cached model
 * messages through ORMLite and rebuild per-patient unread counts in chat conversations. The same
 * order-type numbers drive getServiceName, getCompletedTip, getCloseConfirmTip, openOrderDetail,
 * openOrderList, getTypeCodes and isUnionOrderType, so a new type has to be added to each of them.
 * formatIdPadded yields the search key that updatePatientIdInMessages and countUnreadMessages both
 * use to find a patient's messages.
 */
package com.cyrilix.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.ActChat;
import com.hyphenate.chat.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.runtimepermissions.PermissionsManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.kingter.common.utils.AppManager;
import com.cyrilix.app.AppContext;
import com.cyrilix.config.AppFlags;
import com.cyrilix.db.DatabaseHelper;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.ChatOrderBean;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.eldaro.palmdoctor.beans.NameValueBean;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.eldaro.palmdoctor.beans.PatientBean;
import com.eldaro.palmdoctor.beans.UnionSimpleBean;
import com.eldaro.palmdoctor.ui.ActLogin;
import com.eldaro.palmdoctor.ui.ActMainDoctor;
import com.eldaro.palmdoctor.ui.ActMainPatient;
import com.eldaro.palmdoctor.ui.ActOrderDetailClinicAsk;
import com.eldaro.palmdoctor.ui.ActOrderDetailDoorService;
import com.eldaro.palmdoctor.ui.ActOrderDetailHomeDoctor;
import com.eldaro.palmdoctor.ui.ActOrderDetailHomeDoctorConsult;
import com.eldaro.palmdoctor.ui.ActOrderDetailNetConsult;
import com.eldaro.palmdoctor.ui.ActOrderDetailNetVisit;
import com.eldaro.palmdoctor.ui.ActOrderDetailRequestConsult;
import com.eldaro.palmdoctor.ui.ActOrderDetailRequestOperation;
import com.eldaro.palmdoctor.ui.ActOrderDetailRequestTransfer;
import com.eldaro.palmdoctor.ui.ActOrderDetailReviewConsult;
import com.eldaro.palmdoctor.ui.ActOrderListHomeDoctor;
import com.eldaro.palmdoctor.ui.ActOrderListLaunch;
import com.eldaro.palmdoctor.ui.ActOrderListMain;
import com.eldaro.palmdoctor.ui.ActOrderListUnion;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ProjectUtils {

	/**
	 * Read once when the class loads, so a later change to AppFlags.debugEnabled is not seen here;
	 * it only gates logging.
	 */
	private static final boolean DEBUG = AppFlags.debugEnabled;

	/**
	 * The result is the 17-digit local timestamp with milliseconds, which fits in a long (whose
	 * limit is 19 digits). Two calls in the same millisecond return the same value. The logged
	 * value comes from a separate Date, so it can differ from the returned one.
	 */
	public static final long generateMsgId() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

		if (DEBUG) {
			Log.i("ProjectUtils", "msgid=" + sdf.format(new Date()));
		}

		return Long.parseLong(sdf.format(new Date()));
	}

	/**
	 * The result is the external storage root, then the cache_path string resource between
	 * slashes. For a root "/storage/x" and a resource "name" it is "/storage/x/name/". The
	 * trailing slash lets callers append subdirectory names directly.
	 */
	public static String getAppRootPath(Context context) {
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String appRootName = "/"
				+ context.getResources().getString((R.string.cache_path));
		return root + appRootName + "/";
	}

	/**
	 * Only builds the path; the directory is not created here.
	 */
	public static String getCacheDir(Context context) {
		return getAppRootPath(context) + "cache/";
	}
	
	public static String getAttachmentDir(Context context) {
		return getAppRootPath(context) + "attachments/";
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1, so a month index of 0 prints as "01". Fields
	 * come from the default time zone.
	 */
	public static String formatDateTime(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);

		return String.format("%d-%02d-%02d %02d:%02d", cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}
	
	/**
	 * Same zero-based month handling as formatDateTime, applied to the current moment.
	 */
	public static String getCurrentDate() {
		Calendar cal = Calendar.getInstance();

		return String.format("%d-%02d-%02d", cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * SimpleDateFormat keeps internal state, so the caller's sdf must not be shared across threads
	 * while this runs.
	 */
	public static String formatTime(long time, SimpleDateFormat sdf) {
		Date date = new Date();
		date.setTime(time);
		return sdf.format(date);
	}

	/**
	 * 清除旧的cache文件。
	 * 
	 * @param days
	 *            需要保留的n天内的数据
	 */
	public static void clearOldFiles(Context context, int days) {
		// The 24L makes the product a long. With int arithmetic, days = 30 would give
		// 2,592,000,000 ms and overflow the int range.
		long expires = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;

		if (DEBUG) {
			Log.i("ProjectUtils", getAppRootPath(context));
		}
		// Creating a missing root means listFiles then sees an empty directory, not a missing one.
		File rootDir = new File(getAppRootPath(context));
		if (rootDir != null && !rootDir.exists()) {
			rootDir.mkdirs();
		}

		// listFiles returns null when the path is not a readable directory, and the loop guard
		// treats that as nothing to delete.
		File[] files = rootDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only plain files directly under the root are considered, so the cache/ and
			// attachments/ subdirectories and their contents are never touched.
			if (files[i].isFile()) {
				File file = files[i];
				long fileModify = file.lastModified();
				// The expires > 0 test stops deletion when days is so large that the cutoff falls
				// before the epoch.
				if (expires > 0 && fileModify < expires) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Returns "" both when the package lookup fails and when versionName is null or empty, so
	 * callers never get null.
	 */
	public static String getVersionName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			if (verName == null || verName.length() <= 0) {
				verName = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return verName;
	}

	/**
	 * A null context yields "" instead of a lookup.
	 */
	public static String getResString(int resId, Context context) {
		String str = "";
		if (context != null) {
			str = context.getResources().getString(resId);
		}
		return str;
	}

	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * matches() requires the whole string to be exactly 11 digits starting with 1, so extra
	 * characters fail. Pattern.matcher throws on a null argument.
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		Pattern p = Pattern.compile("1[0-9]{10}");
		return p.matcher(phoneNumber).matches();
	}
	
	/**
	 * For account id 42 and time 1000 the result is "/app/<fixed segment>/42/1000.jpg". The time
	 * value keeps names unique within one account.
	 */
	public static String getImageUploadPath(long time) {
		return String.format("/app/%s/%d/%d.jpg", "palmdoctor", SharedPrefs.getLong("accountId"), time);
	}

	/**
	 * The 86,400,000 ms offset fits in an int. The message searches below use this as their upper
	 * time bound so that every stored message is included.
	 */
	public static long getTomorrowMillis() {
		return System.currentTimeMillis() + 24*60*60*1000;
	}
	
	/**
	 * Adding 0.5 before truncating rounds positive values to the nearest pixel, so 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * When the current account is the requester the responder is returned; in every other case,
	 * including an account that is neither party, the requester is returned.
	 */
	public static String getCounterpartAccount(OrderBean order) {
		long accountId = SharedPrefs.getLong("accountId");
		
		return String.valueOf(order.getRequestAccount() == accountId ? order.getResponseAccount() : order.getRequestAccount());
	}
	
	/**
	 * Same party choice as getCounterpartAccount. An empty name falls back to that party's account
	 * number as text.
	 */
	public static String getCounterpartName(OrderBean order) {
		long accountId = SharedPrefs.getLong("accountId");
		long responseAccount;
		String responseName;
		
		if (order.getRequestAccount() == accountId) {
			responseAccount = order.getResponseAccount();
			responseName = order.getResponseName();
		} else {
			responseAccount = order.getRequestAccount();
			responseName = order.getRequestName();
		}
		
		return EmptyUtils.isEmpty(responseName) ? String.valueOf(responseAccount) : responseName;
	}
	
	/**
	 * Same rule as getCounterpartAccount, using the ChatOrderBean id getters.
	 */
	public static String getCounterpartAccountId(ChatOrderBean order) {
		long accountId = SharedPrefs.getLong("accountId");
		
		return String.valueOf(order.getRequestAccountId() == accountId ? order.getResponseAccountId() : order.getRequestAccountId());
	}
	
	/**
	 * Exact, case-sensitive match; a missing or other accountType makes both isPatient and
	 * isDoctor false.
	 */
	public static boolean isPatient() {
		String accountType = SharedPrefs.getString("accountType");
		return "Patient".equals(accountType);
	}
	
	public static boolean isDoctor() {
		String accountType = SharedPrefs.getString("accountType");
		return "Doctor".equals(accountType);
	}

	/**
	 * Empty input becomes a fixed placeholder word so that history lines below never end blank.
	 */
	public static String emptyToNone(String src) {
		if (EmptyUtils.isEmpty(src)) {
			return "无";
		}
		return src;
	}
	
	/**
	 * A null patient appends nothing. Each history line ends with a newline except the last
	 * (family history), so callers control what follows. Extra detail, when present, is appended
	 * in parentheses after the history name.
	 */
	public static void appendPatientInfo(StringBuilder sb, PatientBean patient) {
		if (patient != null) {
			sb.append(patient.getName()).append("，").append(patient.getSex()).append("，").append(patient.getBirthday()).append("生").append("\n");
			sb.append("身高").append(patient.getHeight()).append("厘米，").append("体重").append(patient.getWeight()).append("公斤").append("\n");
			sb.append("个人史：").append(emptyToNone(patient.getPersonHisName()));
			if (!EmptyUtils.isEmpty(patient.getPersonExtra())) {
				sb.append("(").append(patient.getPersonExtra()).append(")\n");
			} else {
				sb.append("\n");
			}
			sb.append("过敏史：").append(emptyToNone(patient.getAllergicHisName())); 
			if (!EmptyUtils.isEmpty(patient.getAllergicHisExtra())) {
				sb.append("(").append(patient.getAllergicHisExtra()).append(")\n");
			} else {
				sb.append("\n");
			}
			sb.append("既往史：").append(emptyToNone(patient.getPastHisName()));
			if (!EmptyUtils.isEmpty(patient.getPastExtra())) {
				sb.append("(").append(patient.getPastExtra()).append(")\n");
			} else {
				sb.append("\n");
			}
			sb.append("婚姻生育史：").append(emptyToNone(patient.getMaritalHisName()));
			if (!EmptyUtils.isEmpty(patient.getMaritalExtra())) {
				sb.append("(").append(patient.getMaritalExtra()).append(")\n");
			} else {
				sb.append("\n");
			}
			sb.append("月经史：").append(emptyToNone(patient.getMenstrualHisName()));
			if (!EmptyUtils.isEmpty(patient.getMenstrualExtra())) {
				sb.append("(").append(patient.getMenstrualExtra()).append(")\n");
			} else {
				sb.append("\n");
			}
			sb.append("家族史：").append(emptyToNone(patient.getFamilyHisName()));
			if (!EmptyUtils.isEmpty(patient.getFamilyExtra())) {
				sb.append("(").append(patient.getFamilyExtra()).append(")");
			}
		}
	}

	/**
	 * Types outside the listed cases return "". Type 14 shares the text of the 0/1/3/6/7 group
	 * here, but getCloseConfirmTip gives it its own text.
	 */
	public static String getCompletedTip(int type) {
		String tip = "";
		
		switch (type) {
		case 0:
		case 1:
		case 3:
		case 6:
		case 7:
		case 14:
			tip = "本次问诊已完成";
			break;
		case 2:
		case 9:
			tip = "本次会诊已完成";
			break;
		case 4:
		case 8:
			tip = "本次手术已完成";
			break;
		case 5:
			tip = "本次会诊已完成";
			break;
		case 10:
		case 11:
		case 12:
			tip = "转诊信息提交成功";
			break;
		case 13:
			tip = "本次问诊已完成";
			break;
		}
		
		return tip;
	}
	
	/**
	 * Unknown types return "", so callers should expect an empty confirmation text.
	 */
	public static String getCloseConfirmTip(int type) {
		String tip = "";
		
		switch (type) {
		case 0:
		case 1:
		case 3:
		case 6:
		case 7:
			tip = "如果本次问诊尚未完成或需继续聊天交流，请点击保存按钮。完成问诊后，将无法修改诊断和建议。是否完成本次问诊？";
			break;
		case 2:
		case 9:
			tip = "如果本次会诊尚未完成或需继续聊天交流，请点击保存会诊按钮。完成会诊后，将无法修改诊断和建议。是否完成本次会诊？";
			break;
		case 4:
		case 8:
			tip = "关闭订单后，本次手术将不能继续聊天交流，是否关闭订单？";
			break;
		case 5:
			tip = "是否结束本次会诊？";
			break;
		case 10:
		case 11:
		case 12:
			tip = "如果本次转诊尚未完成或需继续聊天交流，请点击保存转诊按钮。提交转诊信息后，转诊信息将无法修改，也无法继续聊天。是否提交转诊信息？";
			break;
		case 13:
			tip = "如果本次问诊尚未完成或需继续聊天交流，请点击保存问诊按钮。完成问诊后，将无法修改诊断和建议。是否完成本次问诊？";
			break;
		case 14:
			tip = "如果本次问诊尚未完成，请点击保存按钮。结束问诊后，将无法修改健康指导、出院医嘱和下次复查时间等信息。是否结束本次问诊？";
			break;
		}
		
		return tip;
	}

	/**
	 * The text goes to the union's group id as a group chat. orderId and orderType are attached as
	 * strings, and the union is attached as a Gson JSON string so a receiver can rebuild it.
	 * userPic and userName are attached only when present in SharedPrefs.
	 */
	public static void sendUnionOrderMessage(UnionSimpleBean union,
			OrderBean order, String text, boolean isTextOrder) {
		EMMessage message = EMMessage.createTxtSendMessage(text, union.getGroupId());
		message.setChatType(EMMessage.ChatType.GroupChat);
		
		message.setAttribute("is_text_order", isTextOrder);
		message.setAttribute("orderId", String.valueOf(order.getId()));
		message.setAttribute("orderType", String.valueOf(order.getOrderType()));
		
		String userPic = SharedPrefs.getString("userPic");
		if (!EmptyUtils.isEmpty(userPic)) {
			message.setAttribute("userPic", userPic);
		}
		String userName = SharedPrefs.getString("userName");
		if (!EmptyUtils.isEmpty(userName)) {
			message.setAttribute("userName", userName);
		}
		
		Gson gson = new Gson();
		message.setAttribute("union", gson.toJson(union));
		
		EMClient.getInstance().chatManager().sendMessage(message);
	}
	
	/**
	 * Zero is treated as an unset id and shown as empty text instead of "0".
	 */
	public static String idToString(long id) {
		return (id == 0) ? "" : String.valueOf(id);
	}
	
	/**
	 * With restart, every tracked activity is finished and the login screen is opened without
	 * calling the SDK logout. Otherwise a progress dialog is shown that cannot be dismissed by
	 * touching outside it. The dialog and isExit are then passed to LoginCallback for the SDK
	 * logout.
	 */
	public static void logout2(final Activity activity, final boolean isExit, final boolean restart) {
		if (restart) {
			AppManager.getAppManager().finishAllActivity();
			Intent intent = new Intent();
			intent.setClass(activity, ActLogin.class);
			activity.startActivity(intent);
		} else {
			final ProgressDialog pd = new ProgressDialog(activity);
			pd.setMessage(activity.getResources().getString(R.string.Are_logged_out));
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			DemoHelper.getInstance().logout(false, new LoginCallback(activity, pd, isExit));
		}
	}

	/**
	 * Type 6 resolves to different resources for doctors and non-doctors. Types with no case
	 * return "".
	 */
	public static String getServiceName(Context context, int orderType) {
		String name = "";
		
		switch (orderType) {
		case 0:
			name = context.getResources().getString(R.string.service_home_doctor);
			break;
		case 1:
			name = context.getResources().getString(R.string.service_door_service);
			break;
		case 2:
			name = context.getResources().getString(R.string.service_dif_consult);
			break;
		case 3:
			name = context.getResources().getString(R.string.service_net_consult);
			break;
		case 4:
			name = context.getResources().getString(R.string.service_offsite_operation);
			break;
		case 5:
			name = context.getResources().getString(R.string.service_union);
			break;
		case 6:
			if (isDoctor()) {
				name = context.getResources().getString(R.string.service_net_visit_doctor);
			} else {
				name = context.getResources().getString(R.string.service_net_visit_patient);
			}
			break;
		case 7:
			name = context.getResources().getString(R.string.service_home_doctor_consult);
			break;
		case 8:
			name = context.getResources().getString(R.string.service_union_offsite_operation);
			break;
		case 9:
			name = context.getResources().getString(R.string.service_union_dif_consult);
			break;
		case 10:
			name = context.getResources().getString(R.string.service_union_transfer);
			break;
		case 11:
			name = context.getResources().getString(R.string.service_dif_consult_transfer);
			break;
		case 12:
			name = context.getResources().getString(R.string.service_offsite_operation_transfer);
			break;
		case 13:
			name = context.getResources().getString(R.string.service_clinic_ask);
			break;
		case 14:
			name = context.getResources().getString(R.string.service_recheck_consult);
			break;
		}
		
		return name;
	}
	
	public static void sendActionBroadcast(Context context, String action) {
		Intent intent = new Intent();
    	intent.setAction(action);
        context.sendBroadcast(intent);
	}
	
	/**
	 * ORDER_ID is put as a String extra, whereas openOrderDetail puts TYPE and ID as numbers, so
	 * receivers must read the matching extra type.
	 */
	public static void sendOrderBroadcast(Context context, String action, String orderId) {
		Intent intent = new Intent();
    	intent.setAction(action);
    	intent.putExtra("ORDER_ID", orderId);
        context.sendBroadcast(intent);
	}
	
	/**
	 * Unlike openOrderDetail, TYPE is a String extra here.
	 */
	public static void sendOrderTypeBroadcast(Context context, String action, String orderId, String orderType) {
		Intent intent = new Intent();
    	intent.setAction(action);
    	intent.putExtra("ORDER_ID", orderId);
    	intent.putExtra("TYPE", orderType);
        context.sendBroadcast(intent);
	}

	/**
	 * Html.fromHtml(String) is deprecated from API 24, where the flag form with
	 * FROM_HTML_MODE_LEGACY is used.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned toHtml(String content) {
		if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(content);
        }
	}
	
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * savePath must have a parent directory, because getParentFile() is dereferenced before the
	 * camera starts. The parent is created first so the camera app can write the output file.
	 */
	public static void takePhoto(Activity activity, String savePath, int requestCode) {
		// 若SD卡已挂载
		if (isSdCardMounted()) {
			Intent takePictureForCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(savePath);
			// 7.0以上用FileProvider
			if (Build.VERSION.SDK_INT >= 24) {
				// The authority is the package name plus ".FileProvider" and must match a provider
				// declared in the manifest, or getUriForFile throws.
				Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".FileProvider", file);
				takePictureForCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				takePictureForCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {
				takePictureForCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			}
			file.getParentFile().mkdirs();
			activity.startActivityForResult(takePictureForCameraIntent, requestCode);
		} else {
			Toast.makeText(activity, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Below API 19 a generic image GET_CONTENT chooser is used; from 19 on, ACTION_PICK targets
	 * MediaStore external images. The result arrives in the caller's onActivityResult under
	 * requestCode.
	 */
	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
        	intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, requestCode);
	}
	
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity) {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(activity, new EmptyPermissionsResultAction());
    }

    /**
     * Dials phoneNo at once (ACTION_CALL) where the CALL_PHONE permission is granted; else asks for
     * it, and the next tap dials.
     */
    public static void callPhone(Activity activity, String phoneNo) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo)));
        } else {
            // The request code is fixed at 0, so the permission result reaches the activity's
            // onRequestPermissionsResult with code 0.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, 0);
        }
    }
    
    /**
     * requestCode is used as follows. One value starts the screen for a result with that code. Two
     * values put the second into the SOURCE extra and start normally, ignoring the first. None
     * starts normally. Unknown types, including 5, return early to the role's main screen with
     * CLEAR_TOP and without TYPE or ID extras.
     */
    public static void openOrderDetail(Context context, int orderType, long id, int... requestCode) {
    	Intent intent = new Intent();
    	
    	switch (orderType) {
		case 0:
			intent.setClass(context, ActOrderDetailHomeDoctor.class);
			break;
		case 1:
			intent.setClass(context, ActOrderDetailDoorService.class);
			break;
		case 2:
		case 9:
			intent.setClass(context, ActOrderDetailRequestConsult.class);
			break;
		case 3:
			intent.setClass(context, ActOrderDetailNetConsult.class);
			break;
		case 4:
		case 8:
			intent.setClass(context, ActOrderDetailRequestOperation.class);
			break;
		case 6:
			intent.setClass(context, ActOrderDetailNetVisit.class);
			break;
		case 7:
			intent.setClass(context, ActOrderDetailHomeDoctorConsult.class);
			break;
		case 10:
		case 11:
		case 12:
			intent.setClass(context, ActOrderDetailRequestTransfer.class);
			break;
		case 13:
			intent.setClass(context, ActOrderDetailClinicAsk.class);
			break;
		case 14:
			intent.setClass(context, ActOrderDetailReviewConsult.class);
			break;
		case 200:
			// 打开联盟订单列表，列表类型为5
			intent.setClass(context, ActOrderListUnion.class);
	    	// The list screen receives TYPE 5, not 200, in the extras below.
	    	orderType = 5;
			break;
		default:
			if (isPatient()) {
				intent.setClass(context, ActMainPatient.class);
			} else {
				intent.setClass(context, ActMainDoctor.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			return;
		}
    	
    	intent.putExtra("TYPE", orderType);
    	intent.putExtra("ID", id);

    	// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and on
    	// that path requestCode is ignored.
    	if (!(context instanceof Activity)) {
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(intent);
    	} else {
    		Activity activity = (Activity) context;
    		if (requestCode.length == 1) {
    			activity.startActivityForResult(intent, requestCode[0]);
    		} else if (requestCode.length == 2) {
    			// With two codes the first value is unused and no result is requested.
    			intent.putExtra("SOURCE", requestCode[1]);
    			activity.startActivity(intent);
    		} else {
    			activity.startActivity(intent);
    		}
    	}
    }
    
    /**
     * Patients with types 0/1/3/6/7 go to the patient main screen at INDEX 1. Doctors go to a
     * type-specific list that starts and returns inside the inner switch. Types 2 and 4 go to the
     * launch list, and 8/9/10 go to the union list. Type 13 depends on clinic access. Every other
     * type, such as 5, 11, 12 or 14, finishes the current activity.
     */
    public static void openOrderList(Activity activity, int orderType) {
    	Intent intent = new Intent();
    	
    	switch (orderType) {
		case 0:
		case 1:
		case 3:
		case 6:
		case 7:
			if (isPatient()) {
				intent.setClass(activity, ActMainPatient.class);
				intent.putExtra("INDEX", 1);
			} else {
				// Each doctor branch starts its screen and returns, so the shared tail below never
				// runs for doctors.
				switch (orderType) {
				case 0:
				case 7:
					intent.setClass(activity, ActOrderListHomeDoctor.class);
					intent.putExtra("TYPE", orderType);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					return;
				case 1:
				case 3:
				case 6:
					intent.setClass(activity, ActOrderListMain.class);
					intent.putExtra("TYPE", orderType);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					return;
				default:
					intent.setClass(activity, ActOrderListMain.class);
					intent.putExtra("TYPE", orderType);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					return;
				}
			}
			break;
		case 2:
		case 4:
			intent.setClass(activity, ActOrderListLaunch.class);
			break;
		case 8:
		case 9:
		case 10:
			// When AppManager still tracks a chat activity, only the current activity is finished
			// and no list is opened.
			if (AppManager.getAppManager().getActivity(ActChat.class) != null) {
				activity.finish();
				return;
			}
			intent.putExtra("INDEX", 1);
			intent.setClass(activity, ActOrderListUnion.class);
			break;
		case 13:
			// The choice between the two lists follows isClinicAccessible, whose result depends on
			// authStatus and level values in SharedPrefs.
			if (isClinicAccessible()) {
				intent.setClass(activity, ActOrderListLaunch.class);
			} else {
				intent.setClass(activity, ActOrderListMain.class);
			}
			break;
		default:
			activity.finish();
			return;
		}
    	
    	// This is the shared tail for every case that breaks out of the switch; setFlags replaces
    	// any earlier flags with CLEAR_TOP.
    	intent.putExtra("TYPE", orderType);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
    }
    
    /**
     * Expands a list type into the comma-separated codes it covers: 5 gives "8,9,10", 0 gives
     * "7,0", and any other value, such as 3, gives "3".
     */
    public static String getTypeCodes(int orderType) {
    	if (orderType == 5) {
    		return String.valueOf(8) + "," + String.valueOf(9) + "," + String.valueOf(10);
    	}
    	
    	if (orderType == 0) {
    		return String.valueOf("7," + String.valueOf(0));
    	}
    	
    	return String.valueOf(orderType);
    }
    
    /**
     * Statuses outside 0..7 return "".
     */
    public static String getOrderStatusText(int orderStatus) {
    	String text = "";
    	
    	switch (orderStatus) {
		case 0:
			text = "待发布";
			break;
		case 1:
			text = "待接单";
			break;
		case 2:
			text = "待付款";
			break;
		case 3:
			text = "进行中";
			break;
		case 4:
			text = "已完成";
			break;
		case 5:
			text = "已取消";
			break;
		case 6:
			text = "已超时";
			break;
		case 7:
			text = "已被拒绝";
			break;
		}
    	
    	return text;
    }
    
    /**
     * 当前用户是否为订单的请求方或响应方
     */
    public static boolean isRelatedToOrder(FindOrderResp orderEntity) {
    	long accountId = SharedPrefs.getLong("accountId");
    	if (orderEntity.getRequestAccount() == accountId 
    			|| orderEntity.getResponseAccount() == accountId) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * These are the same codes as getTypeCodes(5) plus 5 itself.
     */
    public static boolean isUnionOrderType(int orderType) {
    	return orderType == 5 
    			|| orderType == 9
    			|| orderType == 8
    			|| orderType == 10;
    }
    
    /**
     * The map is rebuilt on each call. provinceName must match a key exactly, including its
     * suffix, because a missing key returns null and unboxing null to int throws
     * NullPointerException.
     */
    public static int getProvinceCode(String provinceName) {
    	Map<String, Integer> map = new HashMap<>();
    	map.put("北京市", 110000);
    	map.put("天津市", 120000);
    	map.put("河北省", 130000);
    	map.put("山西省", 140000);
    	map.put("内蒙古自治区", 150000);
    	map.put("辽宁省", 210000);
    	map.put("吉林省", 220000);
    	map.put("黑龙江省", 230000);
    	map.put("上海市", 310000);
    	map.put("江苏省", 320000);
    	map.put("浙江省", 330000);
    	map.put("安徽省", 340000);
    	map.put("福建省", 350000);
    	map.put("江西省", 360000);
    	map.put("山东省", 370000);
    	map.put("河南省", 410000);
    	map.put("湖北省", 420000);
    	map.put("湖南省", 430000);
    	map.put("广东省", 440000);
    	map.put("广西壮族自治区", 450000);
    	map.put("海南省", 460000);
    	map.put("重庆市", 500000);
    	map.put("四川省", 510000);
    	map.put("贵州省", 520000);
    	map.put("云南省", 530000);
    	map.put("西藏自治区", 540000);
    	map.put("陕西省", 610000);
    	map.put("甘肃省", 620000);
    	map.put("青海省", 630000);
    	map.put("宁夏回族自治区", 640000);
    	map.put("新疆维吾尔自治区", 650000);
    	map.put("台湾省", 710000);
    	map.put("香港特别行政区", 810000);
    	map.put("澳门特别行政区", 820000);

    	return map.get(provinceName);
    }
	
    public static String getAdviceTypeIds() {
		return String.format("%d,%d", 2, 3);
    }
    
    public static String getInquiryTypeIds() {
    	return String.format("%d,%d", 0, 1);
    }
    
    /**
     * The order 4,5,7,6 is kept exactly as written in the string.
     */
    public static String getAllTypeIds() {
    	return String.format("%d,%d,%d,%d", 4, 5, 7, 6);
    }
    
    public static String getPatientTypeIds() {
    	return String.format("%d,%d", 3, 4);
    }
    
    /**
     * Nothing happens when offline. The request carries the account id and the newest updateTime
     * already stored locally for ModelMessage. The sync runs on a new plain thread, so this method
     * returns before any data arrives.
     */
    public static void syncModelMessages(AppContext appContext) {
    	if (appContext.isNetworkConnected()) {
    		DatabaseHelper helper = DatabaseHelper.getInstance(appContext);

    		MultiValueMap<String, String> mapParams = new LinkedMultiValueMap<String, String>();
    		mapParams.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
    		mapParams.add("updateTime", String.valueOf(DatabaseHelper.queryMaxUpdateTime(helper.getModelMessageDao(), "ModelMessage")));

    		Thread task = new Thread(new FollowupSyncTask(appContext, mapParams, helper));
    		task.start();
    	}
    }
    
    /**
     * Rows are ordered by displayOrder ascending, then useTimes and updateTime descending. On
     * SQLException the error is printed and the list stays empty, so the result is never null.
     */
    public static List<ModelMessageBean> queryModelMessages(AppContext context, String remindType) {
    	DatabaseHelper helper = DatabaseHelper.getInstance(context);
    	QueryBuilder<ModelMessageBean, String> queryBuilder = helper.getModelMessageDao().queryBuilder();
    	
    	List<ModelMessageBean> beans = new ArrayList<>();
		try {
			Where<ModelMessageBean, String> whereBuilder = queryBuilder.where();
	    	whereBuilder.eq("remindType", remindType);
	    	queryBuilder.orderByRaw("displayOrder, useTimes desc, updateTime desc");
	    	
			List<ModelMessageBean> temp = queryBuilder.query();
			beans.addAll(temp);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
		return beans;
    }
    
    /**
     * Uses the same ordering as queryModelMessages and returns the top row. The result is null
     * when no row matches or the query throws.
     */
    public static ModelMessageBean queryModelMessage(AppContext context, String remindType, String typeId) {
    	DatabaseHelper helper = DatabaseHelper.getInstance(context);
    	QueryBuilder<ModelMessageBean, String> queryBuilder = helper.getModelMessageDao().queryBuilder();
    	
    	ModelMessageBean temp = null;
		try {
			Where<ModelMessageBean, String> whereBuilder = queryBuilder.where();
	    	whereBuilder.eq("remindType", remindType)
	    		.and().eq("typeId", typeId);
	    	queryBuilder.orderByRaw("displayOrder, useTimes desc, updateTime desc");
	    	
			temp = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
		return temp;
    }

	/**
	 * Only the text between the first and second "?" is kept, so "a?x=1?y" gives "x=1". split
	 * drops trailing empty strings, so "a?" splits to ["a"] and, like a URL without "?", returns
	 * null.
	 */
	private static String getQueryString(String url) {
		String oldurl = url.trim();
		String[] urls = oldurl.split("[?]");
		String query = null;
		if (oldurl.length() > 1 && urls.length > 1 && urls[1] != null) {
			query = urls[1];
		}
		return query;
	}
	
	/**
	 * 获取url后的参数列表
	 * @param url 需要获取参数键值对的url
	 * @return 包含参数键值对的Map对象
	 */
	public static Map<String, String> parseQueryParams(String url) {
		// Values are not URL-decoded. Tracing "p?id=7&flag&=x" gives id=7, flag mapped to "", and
		// an empty key mapped to x. For "k=v=w" only v is kept. A repeated key keeps its last
		// value, and empty segments between "&&" are skipped.
		Map<String, String> queryParams = new HashMap<String, String>();
		String query = getQueryString(url);
		if (query != null) {
			String[] params = query.split("[&]");
			
			for (String param : params) {
				String[] keyVal = param.split("[=]");
				
				if (keyVal.length > 1) {
					queryParams.put(keyVal[0], keyVal[1]);
				} else if (!keyVal[0].isEmpty()) {
					queryParams.put(keyVal[0], "");
				}
			}
		}
		return queryParams;
	}

	/**
	 * Only "3" and "5" have names here; the "6" and "-1" types listed by getRemindTypes return "".
	 */
	public static String getCheckTypeName(String type) {
		if ("3".equals(type)) {
			return "检查检验";
		}
		if ("5".equals(type)) {
			return "药品";
		}
		return "";
	}

	/**
	 * A new list is built on each call, in the fixed order 3, 5, 6, -1.
	 */
	public static List<NameValueBean> getRemindTypes() {
		List<NameValueBean> beans = new ArrayList<>();
		
		NameValueBean bean = new NameValueBean();
		bean.setName("检查检验");
		bean.setType("3");
		beans.add(bean);
		
		bean = new NameValueBean();
		bean.setName("药品");
		bean.setType("5");
		beans.add(bean);
		
		bean = new NameValueBean();
		bean.setName("健康指导");
		bean.setType("6");
		beans.add(bean);
		
		bean = new NameValueBean();
		bean.setName("其他");
		bean.setType("-1");
		beans.add(bean);
		
		return beans;
	}
	
	/**
	 * Entries with an empty value are skipped, and a newline separates blocks only after the
	 * first. For example, {A:"x"}, {B:""}, {C:"y"} gives "[A]\nx\n[C]\ny".
	 */
	public static String buildNoteText(ArrayList<NameValueBean> noteList) {
		StringBuilder sb = new StringBuilder();

		for (NameValueBean v : noteList) {
			if (!EmptyUtils.isEmpty(v.getValue())) {
				if (!EmptyUtils.isEmpty(sb.toString())) {
					sb.append("\n");
				}
				sb.append("[").append(v.getName()).append("]\n").append(v.getValue());
			}
		}
		
		return sb.toString();
	}

	/**
	 * Only statuses 4 and 6 count as finished; 5 and 7 do not.
	 */
	public static boolean isFinishedStatus(int orderStatus) {
		return orderStatus == 4 
				|| orderStatus == 6;
	}
	
	/**
	 * 将id格式化为方括号包围、宽度12位（高位补空格）的字符串，用于在聊天消息中检索病人ID。
	 */
	public static String formatIdPadded(long id) {
		// Id 42 gives "[" + 10 spaces + "42]". The brackets and fixed width keep one id's key from
		// appearing inside another's, so id 2 does not match inside id 12. Ids over 12 digits are
		// not padded.
		return String.format("[%12d]", id);
	}
	
	/**
	 * For each comma-separated counterpart conversation, up to 100000 messages before tomorrow
	 * that match the padded old id are given the padded new id in patientId and saved back. Any
	 * exception ends the whole pass, and conversations already updated keep their changes.
	 */
	public static void updatePatientIdInMessages(EMMessage message) {
		try {
			// 更新本地聊天记录中的病人ID
			String counterpartIds = message.getStringAttribute("counterpartIds");
			long oldPatientId = message.getLongAttribute("oldPatientId");
			long newPatientId = message.getLongAttribute("newPatientId");
			
			if (!EmptyUtils.isEmpty(counterpartIds)) {
				for (String id : counterpartIds.split(",")) {
					if (!EmptyUtils.isEmpty(id)) {
						EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id);
						if (conversation != null) {
							long msgtime = getTomorrowMillis();
							List<EMMessage> msgList = conversation.searchMsgFromDB(
									ProjectUtils.formatIdPadded(oldPatientId), 
									msgtime, 100000, null, EMConversation.EMSearchDirection.UP);
							for (EMMessage msg : msgList) {
								msg.setAttribute("patientId", ProjectUtils.formatIdPadded(newPatientId));
								conversation.updateMessage(msg);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * accountId filters the first search by sender, and accountId2 is the patient id to match.
	 * When the conversation has no unread messages, the search asks for 0 results and 0 is
	 * returned.
	 */
	public static int countUnreadMessages(String accountId, long accountId2,
			EMConversation conversation) {
		int unreadMsgCount = conversation.getUnreadMsgCount();
		
		int unreadCount = 0;
		long msgtime = ProjectUtils.getTomorrowMillis();
		String patientId = ProjectUtils.formatIdPadded(accountId2);
		List<EMMessage> msgList = conversation.searchMsgFromDB(
				patientId, 
				msgtime, unreadMsgCount, 
				accountId, EMConversation.EMSearchDirection.UP);
		
		for (EMMessage msg : msgList) {
			if (msg.isUnread()) {
				unreadCount += 1;
			}
		}
		
		// A first-pass count below the conversation's unread total means matches may be missing,
		// so the count is rebuilt from scratch by paging and the first-pass result is discarded.
		if (unreadCount < unreadMsgCount) {
			// 逐页向前加载消息，重新统计该病人的未读数，直到遍历完会话的全部未读消息
			boolean completed = false;
            // Each page holds up to unreadMsgCount messages. The inner loop walks each page from
            // its last element to its first, and this paging pass does not filter by sender.
            List<EMMessage> moreMsgList = conversation.loadMoreMsgFromDB(null, unreadMsgCount);
            int size = moreMsgList.size();
            unreadCount = 0;
            int totalUnread = 0;
			while(size > 0) {
				for (int idx = 0; idx < size; idx++) {
					EMMessage msg = moreMsgList.get(size-idx-1);
					if (patientId.equals(msg.getStringAttribute("patientId", ""))) {
						// With an unread total of 3 and messages in walk order (other unread,
						// patient unread, patient read), the walk counts 1 and stops at the read
						// message, returning 1. A read message flagged palmCall does not stop the
						// walk.
						if (msg.isUnread()) {
							unreadCount += 1;
							totalUnread += 1;
							
							if (totalUnread == unreadMsgCount) {
								completed = true;
								break;
							}
						} else if (!msg.getBooleanAttribute("palmCall", false)) {
							completed = true;
							break;
						}
					} else {
						if (msg.isUnread()) {
							totalUnread += 1;
							if (totalUnread == unreadMsgCount) {
								completed = true;
								break;
							}
						}
					}
				}
				
				if (completed) {
					break;
				}
				
				// The next page starts before the first element of the current page; an empty page
				// ends the loop.
				moreMsgList = conversation.loadMoreMsgFromDB(moreMsgList.get(0).getMsgId(), unreadMsgCount);
				size = moreMsgList.size();
			}
		}
		return unreadCount;
	}
	
	/**
	 * Missing values default to 0, so with nothing stored this returns true. Any authStatus of 0
	 * grants access. Otherwise, for example with authStatus 1, hospitalLevel 3 and maxClinicLevel
	 * 2, it returns false.
	 */
	public static boolean isClinicAccessible() {
		int hospitalLevel = SharedPrefs.getIntOrDefault("hospitalLevel", 0);
		int maxClinicLevel = SharedPrefs.getIntOrDefault("maxClinicLevel", 0);
		int authStatus = SharedPrefs.getIntOrDefault("authStatus", 0);
		return authStatus == 0 || hospitalLevel <= maxClinicLevel;
	}
	
}

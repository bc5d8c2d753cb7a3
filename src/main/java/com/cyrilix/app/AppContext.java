/*
 * Sets up the whole process when it starts: it installs MultiDex, Fresco and, outside debug
 * builds, a crash handler, then resolves a device id and the package and version name. It also
 * wires the default preferences into SharedPrefs, creates the ApiClient and the working
 * directories, configures the image loader, JPush, the chat helper and the map SDK, and starts
 * UploadImgService. Activities and services read the static fields imei, packageName and instance,
 * and these stay null until onCreate has filled them. The order inside onCreate matters:
 * packageName must be set before getVersionName, SharedPrefs before stored login data is read, and
 * instance before services ask for it.
 */
package com.cyrilix.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.DemoHelper;
import com.cyrilix.config.AppFlags;
import com.cyrilix.utils.AppLog;
import com.cyrilix.utils.CookieImageDownloader;
import com.cyrilix.utils.CrashHandler;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.service.UploadImgService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * MainApplication
 */
public class AppContext extends Application {
    private static final String TAG = "AppContext";
    public String versionName = null;
    public static String packageName;
    public static String imei;
    private boolean firstRun;
    private SharedPreferences preferences;
    public static UploadImgService uploadService;
    private  ApiClient helper;
    /**
     * Read once when the class loads, so later changes to AppFlags.debugEnabled do not affect it;
     * it only gates logging in this class.
     */
    private static final boolean debugLog = AppFlags.debugEnabled;


    /**
     * Set near the end of onCreate; getInstance returns null before that, for example to code
     * running during attachBaseContext.
     */
    private static AppContext instance = null;

    @Override
    public void onCreate() {
        Log.i(TAG, "Using Debug Log:\t" + debugLog);
        super.onCreate();

        MultiDex.install(this);
        Fresco.initialize(getApplicationContext());
        // The custom crash handler is installed only when debugging is off, so debug builds keep
        // the platform's default crash behaviour.
        if (!AppFlags.debugEnabled) {
            CrashHandler handler = CrashHandler.getInstance();
            handler.init(this);
        }

        // Called for its side effect: it fills the static imei that AppStart and LoginService put
        // into their login data. The return value is dropped here.
        getImei();

        // packageName must be set before the next line, because getVersionName looks up this
        // static field, not the package of the context it is given.
        packageName = getApplicationContext().getPackageName();
        versionName = getVersionName(AppContext.this);
        firstRun = checkFirstRun();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // SharedPrefs keeps this store, so its static getters for user, password and auto-login
        // read the same default preferences the app writes.
        SharedPrefs.setPreferences(preferences);
        helper = new ApiClient();

        ProjectUtils.clearOldFiles(this,30);

        // LoginService reads the application through getInstance in its own onCreate.
        instance = this;
        createDirs();
        initImageLoader(getApplicationContext());
        // init JPushReceiver
        initJPush();

        //初始化环信
        DemoHelper.getInstance().init(getApplicationContext());
        // 初始化百度
        SDKInitializer.initialize(getApplicationContext());

        // Started on every process start, whether or not anyone is logged in.
        this.startService(new Intent(this, UploadImgService.class));
    }

    // 初始化JPush
    private void initJPush() {
        JPushInterface.setDebugMode(AppFlags.debugEnabled);
        JPushInterface.init(this);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // Builder 0 makes pushed notifications clear themselves on tap and use the default sound,
        // vibration and lights.
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.setPushNotificationBuilder(0, builder);
        // Keeps at most 5 push notifications in the status bar; older ones are dropped as new ones
        // arrive.
        JPushInterface.setLatestNotificationNumber(this, 5);
    }

    /**
     * Static so it can be called with any context; it configures the global ImageLoader singleton,
     * which must be initialised before images are displayed through it.
     */
    public static void initImageLoader(Context context) {

        File cacheDir = new File(ProjectUtils.getCacheDir(context));

        ImageLoaderConfiguration config =  null ;
        // Both branches are the same except for the disk cache limit: 150 * 1024 * 1024 =
        // 157,286,400 bytes when ProjectUtils.isDoctor() is true, otherwise 50 * 1024 * 1024 =
        // 52,428,800 bytes. LIFO loads the most recently requested image first, which favours what
        // is on screen after a fast scroll.
        if(ProjectUtils.isDoctor()){
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(150 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new CookieImageDownloader(context)).build();
        }else{
            config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new CookieImageDownloader(context)).build();
        }


        ImageLoader.getInstance().init(config);

    }

    public ApiClient getHelper() {
        return helper;
    }

    /**
     * Creates the root, attachment and cache directories only when they are missing, so it can run
     * on every start.
     */
    public void createDirs() {
        // 创建程序根目录
        String rootPath = ProjectUtils.getAppRootPath(this);
        File appRoot = new File(rootPath);
        if (!appRoot.exists()) {
            appRoot.mkdirs();
        }
        // 创建存储附件目录
        File attachDir = new File(ProjectUtils.getAttachmentDir(this));
        if (!attachDir.exists()) {
            attachDir.mkdirs();
        }

        // 创建文件的缓冲目录
        File cacheDir = new File(ProjectUtils.getCacheDir(this));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The name is appended straight to the cache-dir string, so the file lands inside that
        // directory only if the string ends with a separator. An empty .nomedia file tells the
        // media scanner to skip the cached images.
        File nomediaFile = new File(ProjectUtils.getCacheDir(this) + ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                // A failed create is only printed; startup continues without the file.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the version name of this package; a failed lookup is rethrown
     * as a RuntimeException.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = null;
        try {
            // The context only supplies the PackageManager. The name looked up is the static
            // packageName, so onCreate must have set it first.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (debugLog)
                AppLog.info("AppContext", "Could not retrieve package info" + e);
            throw new RuntimeException(e);
        }

        return info.versionName;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();

        // No active network (null) and a network that is not yet connected both count as offline.
        if (info == null || !info.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reports a first run when no file exists at the built path.
     */
    private boolean checkFirstRun() {

        String path = "/data/" + packageName + "/shared_prefs/" + "preferences.xml";
        File prefFile = new File(path);
        return !prefFile.exists();

    }

    public String readPreferences() {
        return SharedPrefs.getCookie(preferences);
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Computes the id once per process and caches it in the static imei; later calls return the
     * cached value.
     */
    public String getImei() {
        try {

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (imei == null) {
                imei = tm.getDeviceId();

                // String concatenation turns a null SIM serial or Android id into the text "null",
                // so the hash below always has an input.
                if (imei == null) {
                    // no device id: derive a stable id from SIM serial, Android id and hardware serial
                    String simSerial = "" + tm.getSimSerialNumber();

                    String androidId = ""
                            + android.provider.Settings.Secure.getString(
                            getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);

                    // SystemProperties is a hidden platform class reached by reflection; get(key,
                    // default) returns "unknown" when ro.serialno is unset.
                    Class<?> md = Class.forName("android.os.SystemProperties");
                    Method get = md.getMethod("get", String.class, String.class);

                    String serialnum = "";

                    // get is static, so the receiver passed to invoke is ignored.
                    serialnum = "" + get.invoke(md, "ro.serialno", "unknown");

                    // The Android id hash fills the high 64 bits. The low 64 bits come from the
                    // serial hash shifted 32 bits left, ORed with the SIM hash. The same inputs
                    // always give the same UUID.
                    UUID uuid = new UUID(androidId.hashCode(),
                            ((long) serialnum.hashCode() << 32) | simSerial.hashCode());

                    imei = uuid.toString();
                }

                imei.toUpperCase();
                AppLog.debug(TAG, "imei=="+imei);
            }

        } catch (Exception e) {
            // Any failure, such as a missing permission or a reflection error, leaves imei
            // unchanged, possibly null, and that value is returned.
            AppLog.debug(TAG, "cannot get mac address");
        }
        return imei;
    }

    /**
     * MultiDex must be installed before any class from a secondary dex file is loaded, which is
     * why it runs here, ahead of onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }



}// end class

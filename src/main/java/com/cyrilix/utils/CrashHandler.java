/*
 * Installs itself as the default handler for uncaught exceptions and turns a crash into a log
 * file. On a crash it starts a thread that shows a toast, puts the app version and every Build
 * field into a shared map, and writes them with the full cause chain to a timestamped file under
 * the attachment directory. It then waits three seconds and kills the process. init must be called
 * with a context before any crash, because the toast, package lookup and file path all read it.
 * The handler that was installed before is kept and is only called when handling is refused.
 */
package com.cyrilix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static CrashHandler instance = new CrashHandler();
    /**
     * Package-visible so ToastThread can read it; set only by init.
     */
    Context context;

    //用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<String, String>();

    //用于格式化日期, 作为日志文件名的一部分
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); //获取系统默认的Uncaught处理类
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理类
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so only then is the earlier
        // handler called; if there was none, even that case takes the exit branch.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause lets the toast from ToastThread appear before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误日志.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //使用Toast来提示异常
        new ToastThread(this).start();
        //收集设备参数信息
        collectDeviceInfo(context);
        //保存日志文件
        saveCrashInfo(ex);
        // Returns true even when the log could not be saved, because the result of saveCrashInfo
        // is ignored.
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param context
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text null, so the map holds no null
                // values.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Every declared field of Build is stored under its own name; the fields are static, so
        // the object passed to get is ignored.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get("").toString());
                Log.d("CrashHandler", field.getName() + ":" + field.get(""));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 日志文件名,保存失败时为null
     */
    private String saveCrashInfo(Throwable ex) {
        // The file holds one key=value line per entry, in HashMap order and ending in CRLF,
        // followed by the stack traces.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each nested cause is printed again as a full trace of its own, from the outer cause to
        // the innermost.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        long timetamp = System.currentTimeMillis();
        String time = format.format(new Date());
        // The name joins the second-resolution time with the millisecond stamp, as
        // crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so two crashes within one second still get
        // different files.
        String fileName = "crash-" + time + "-" + timetamp + ".log";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(ProjectUtils.getAttachmentDir(context) + "crash");
                Log.i("CrashHandler", dir.toString());
                if (!dir.exists()) {
                    // mkdir creates only the last level, so the attachment directory itself must
                    // already exist for the write to succeed.
                    dir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                fos.write(sb.toString().getBytes());
                fos.close();
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when storage is not mounted or the file could not be written.
        return null;
    }
}

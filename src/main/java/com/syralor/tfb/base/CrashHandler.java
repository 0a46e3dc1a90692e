/*
 * Catches uncaught exceptions process-wide. init stores a Context and installs the singleton as
 * the default handler; after that, any thread that dies unhandled runs uncaughtException. That
 * method collects app version, device and stack-trace details into a shared map, logs it, and
 * writes it to a timestamped file in the app's files directory. It then shows a toast from a
 * helper thread, waits three seconds and asks ActivityStack to exit. init must run first, since
 * collecting, saving and the toast all read the stored context.
 */
package com.syralor.tfb.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * CrashHandler - 全局异常捕获器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this object.
     */
    private static CrashHandler instance = new CrashHandler();
    Context context;
    /**
     * Reused across crashes: later calls overwrite the same keys, and a key that a failed
     * collection skips keeps its older value.
     */
    private Map<String, String> crashInfo = new HashMap<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例，单例模式
     *
     * @return CrashHandler 实例
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    private String saveCrashLog() {
        String fileName = null;
        FileOutputStream fos = null;
        try {
            // The timestamp has second resolution, so two crashes in one second share a name and
            // the second write replaces the first file. The method returns the name, or null when
            // any step throws.
            fileName = "tfb_crash_" + dateFormat.format(new Date()) + ".log";
            String path = context.getFilesDir().getAbsolutePath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(path + File.separator + fileName);
            // Writes the map's toString form, {key=value, ...}, in the platform default charset.
            fos.write(crashInfo.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("TfbCrashHandler", "an error occured while writing file", e);
            fileName = null;
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception closeError) {
                }
            }
        }
        return fileName;
    }

    public void init(Context ctx) {
        this.context = ctx;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void collectCrashInfo(Context context, Throwable ex) {
        try {
            // 获取程序包管理器
            PackageManager pm = context.getPackageManager();
            // 得到该应用程序的信息，包括版本号等
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null". Any failure, such as an
                // unknown package, is logged and leaves the map as filled so far.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                crashInfo.put("versionName", versionName);
                crashInfo.put("versionCode", versionCode);
            }
            // 获取厂商信息
            crashInfo.put("vendor", Build.MANUFACTURER);
            // 获取机型信息
            crashInfo.put("device_name", Build.MODEL);
            // 获取系统版本号
            crashInfo.put("os_version", Build.VERSION.SDK_INT + "");
            // 获取 CPU_ABI 类型
            crashInfo.put("cpu_abi", Build.CPU_ABI);
            // 获取error详细信息
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.close();
            String result = writer.toString();
            // 追加error字符串
            crashInfo.put("crash_cause", result);
        } catch (Exception e) {
            Log.e("TfbCrashHandler", "an error occured when collect crash info", e);
        }
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 收集崩溃信息
        collectCrashInfo(context, ex);
        Logger.error("TfbCrashHandler", crashInfo.toString());
        // 保存到本地文件
        saveCrashLog();
        // 弹出提示，稍后退出应用
        new CrashToastThread(this).start();
        try {
            // Gives the toast thread time to display before exit; an interrupt is ignored and only
            // shortens the wait.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        ActivityStack.getInstance().exit();
    }

}

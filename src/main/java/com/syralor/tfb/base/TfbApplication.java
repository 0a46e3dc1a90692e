/*
 * Runs once per process before any screen opens. It stores the application context in appContext,
 * installs the crash handler and image loader, then fills AppConfig with device values, screen
 * size, terms text and the version code. Last, when AppConfig.pushAddress is a dotted IPv4
 * address, HttpClient gets a TfbDnsResolver for it.
 */
package com.syralor.tfb.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syralor.tfb.R;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpClient;

/**
 * 应用入口：全局 Context、崩溃捕获、图片加载器、设备信息及 push 地址为 IP 时的域名解析.
 */
public class TfbApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        CrashHandler.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // 请求公共参数：imei / os_version / device_name / ENV_DEVICEFINGER
        AppConfig.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppConfig.osVersion = Build.VERSION.SDK_INT;
        AppConfig.deviceName = Build.MODEL;
        AppConfig.deviceFinger = Build.FINGERPRINT;
        // 屏幕宽高（像素）
        int[] screenSize = AppUtils.getScreenSize(this);
        AppConfig.screenWidth = screenSize[0];
        AppConfig.screenHeight = screenSize[1];
        // 服务条款（更多 > 服务条款，ExplainActivity type 1）
        AppConfig.termsText = getString(R.string.terms_text);
        // 版本号，用于判断是否显示引导页
        try {
            // If the package lookup fails, versionCode keeps whatever value AppConfig already
            // held.
            AppConfig.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // push 地址为 IP 时（如 DETECTION 环境），本应用域名固定解析到该 IP
        if (AppConfig.pushAddress.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            HttpClient.setDns(new TfbDnsResolver(AppConfig.pushAddress));
        }
    }
}

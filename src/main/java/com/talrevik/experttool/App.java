/*
 * Acts as the process-wide application object: onCreate stores the single instance in a static
 * field, builds the shared AppEnv and Components, sets up Fresco and Freezer, and starts tracking
 * the resumed activity. It then registers MiPush in the main process only, opens its
 * SharedPreferences files, picks a list page size from the screen width and loads the ids of
 * articles already read. Other code reaches all of this through getInstance(), which returns null
 * until onCreate has run.
 */
package com.talrevik.experttool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talrevik.common.EmptyActivityLifecycleCallbacks;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.utils.SystemUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.okhttp.OkHttpClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import fr.xebia.android.freezer.Freezer;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {
    public static final String miPushAppId = "YOUR_MIPUSH_APP_ID";
    public static final String miPushAppKey = "YOUR_MIPUSH_APP_KEY";
    private static App instance;

    private String tag = "App";

    /**
     * Changed only through setForeground; nothing in this class sets it on its own.
     */
    private boolean foreground = false;

    /**
     * Both are assigned once in initComponents and are volatile, so the unlocked null check in
     * initialize sees a fully published value.
     */
    private volatile AppEnv env;
    private volatile Components components;

    /**
     * The default of 20 is kept when the screen is at most 200dp or more than 500dp wide.
     */
    private int pageSize = 20;

    public SharedPreferences readInfoPrefs;  // 默认缓存读过的资讯信息的id
    public SharedPreferences pendingIntentPrefs;
    public SharedPreferences notifyPrefs;
    public SharedPreferences pushDevicePrefs;
    /**
     * Holds at most the newest 1000 ids after loading, and getReadInfoIds hands out this same
     * list, so callers' changes show up here.
     */
    public List<String> readInfoIds;

    /**
     * Set on resume and cleared on pause by the callbacks registered in initComponents, so it is
     * null whenever no activity is resumed.
     */
    Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initialize so getInstance already works for anything called during setup.
        instance = this;
        SystemUtils.setContext(this);

        initialize();
    }

    private void initialize() {
        // Double-checked locking makes sure the components are built only once, even if initialize
        // were reached again.
        if (env == null) {
            synchronized (this) {
                if (env == null) {
                    initComponents();
                }
            }
        }

        // Application.onCreate runs in every process of the app, so push registration is limited
        // to the main one.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, miPushAppId, miPushAppKey);
        }

        pushDevicePrefs = getSharedPreferences("push_device_id", Context.MODE_PRIVATE);

        pendingIntentPrefs = getSharedPreferences("pendingIntentCode", Context.MODE_PRIVATE);

        notifyPrefs = getSharedPreferences("notifyCode", Context.MODE_PRIVATE);

        adjustPageSize();

        loadReadInfoIds();
    }

    private void loadReadInfoIds() {
        readInfoPrefs = getSharedPreferences("readInfoId", Context.MODE_PRIVATE);
        String ids = ActivityUtils.getString(readInfoPrefs, "readInfoId");
        if (!StringUtils.isEmpty(ids)) {
            // If parsing fails, the list starts empty instead of throwing.
            try {
                readInfoIds = JSON.parseObject(ids, new TypeReference<ArrayList>() {
                });
            } catch (Exception e) {
                readInfoIds = new ArrayList<>();
            }
            // Example: 1005 stored ids give an offset of 5, so the five oldest at the head are
            // removed and the trimmed list is saved after each removal; with 1000 or fewer nothing
            // changes.
            int offset = readInfoIds.size() - 1000; // drop the oldest ids beyond 1000
            if (readInfoIds.size() > 1000) {
                for (int i = 0; i < offset; i++) {
                    readInfoIds.remove(0);
                    ActivityUtils.putString(readInfoPrefs, "readInfoId", JSON.toJSONString(readInfoIds));
                }
            }
        } else {
            readInfoIds = new ArrayList<>();
        }
    }

    public List<String> getReadInfoIds() {
        return readInfoIds;
    }

    public void adjustPageSize() {
        int width = ActivityUtils.getScreenWidth(this);
        // Converting to dp keeps the thresholds the same across screen densities.
        int dpWidth = ActivityUtils.pxToDp(this, (float) width);
        // Example: a 360dp-wide screen falls in the 300 to 400 band and gets 8.
        if (dpWidth > 400 && dpWidth <= 500) {
            pageSize = 12;
        } else if (dpWidth > 300 && dpWidth <= 400) {
            pageSize = 8;
        } else if (dpWidth > 200 && dpWidth <= 300) {
            pageSize = 6;
        }
    }

    public int getPageSizeFor(String keyword) {
        // A keyword made only of ASCII letters and digits, including an empty one, doubles the
        // size: with 8 it becomes 16. The keyword must not be null.
        if (keyword.matches("[0-9a-zA-Z]*")) {
            return pageSize * 2;
        } else {
            return pageSize;
        }
    }

    public String getPushDeviceId() {
        return ActivityUtils.getString(pushDevicePrefs, "push_device_id");
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean isForeground) {
        this.foreground = isForeground;
    }

    public String getAppVersion() {
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        // Returns an empty string if the package lookup fails.
        return versionName;
    }

    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A match needs both this process's pid and a process name equal to the package name,
            // which is the main process's name.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initComponents() {
        // env has to exist before Components, which takes it as its Environment; Fresco then
        // shares the OkHttp client that Components built.
        env = new AppEnv(this);
        components = new Components(this, env);

        initFresco(this, components.getOkHttpClient());
        Freezer.onCreate(this);

        registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = null;
            }
        });
    }

    private void initFresco(Context context, OkHttpClient client) {
        // Fresco keeps its disk cache in a "cache_fresco" folder under the app cache directory and
        // loads images through the given OkHttp client.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("cache_fresco")
                .build();

        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(context, client)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        Fresco.initialize(context, config);
    }

    public AppEnv getEnv() {
        return env;
    }

    public Components getComponents() {
        return components;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}

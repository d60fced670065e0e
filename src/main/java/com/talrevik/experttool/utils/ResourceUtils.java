package com.talrevik.experttool.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 资源工具类
 * 
 */
public class ResourceUtils {
    private ResourceUtils() {

    }

    public static Uri parseUri(String uriString) {
        return Uri.parse(uriString);
    }
    
    public static Uri resourceUri(int resId) {
        return Uri.parse("res:///" + resId);
    }
    
    public static String getString(int resId) {
        return App.getInstance().getText(resId).toString();
    }
    
    /**
     * 格式化字符串
     */
    public static String formatString(int resId, Object... args) {
        // An Integer argument is treated as a string resource id and resolved to its text, and a
        // String argument is used as it is. Any other type throws; a null argument throws
        // NullPointerException when getClass is called on it.
        String[] fargs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Integer) {
                fargs[i] = getString(((Integer) args[i]).intValue());
            } else if (args[i] instanceof String) {
                fargs[i] = (String) args[i];
            } else {
                throw new IllegalArgumentException("Not supported argument type '" + args[i].getClass() + "'");
            }
        }
        return String.format(ResourceUtils.getString(resId), (Object[]) fargs);
    }
    
    public static int getCycleDrawable(String changeMode) {
        int resId = 0;
        // "-1" selects c6. Any other value is reduced mod 3: "4" gives 1, which selects c2, and
        // non-numeric text falls back to 0, which selects c1. A negative value such as "-2" leaves
        // a negative remainder that no case matches, so the method returns 0.
        if (changeMode.equals("-1")) {
            resId = R.drawable.bg_cycle_c6;
        } else {
            int i = 0;
            try {
                i = Integer.parseInt(changeMode) % 3;
            } catch (Exception e) {
            }
            switch (i) {
            case 0:
                resId = R.drawable.bg_cycle_c1;
                break;

            case 1:
                resId = R.drawable.bg_cycle_c2;
                break;

            case 2:
                resId = R.drawable.bg_cycle_c3;
                break;

            default:
                break;
            }
        }
        return resId;
    }
    
    @SuppressWarnings("deprecation")
    public static void evictImageCache(Uri uriToChange) {
        // The URI's string form is the cache key for both disk caches, so each one is cleared
        // alongside the memory cache.
        Fresco.getImagePipeline().evictFromMemoryCache(uriToChange);
        Fresco.getImagePipelineFactory().getMainDiskStorageCache().remove(new SimpleCacheKey(uriToChange.toString()));
        Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().remove(new SimpleCacheKey(uriToChange.toString()));
    }
    
    public static void markRead(App app, String id) {
        // Already-read ids are skipped, so repeated calls do not rewrite preferences. Otherwise
        // the whole id collection is saved as JSON under "readInfoId".
        if (!isRead(app, id)) {
            app.getReadInfoIds().add(id);
            
            ActivityUtils.putString(app.getSharedPreferences("readInfoId", Context.MODE_PRIVATE), "readInfoId",
                    JSON.toJSONString(app.getReadInfoIds()));    
        }
    }
    
    public static boolean isRead(App app, String id) {
        // Checks only the in-memory collection held by App.
        return app.getReadInfoIds().contains(id);
    }
}

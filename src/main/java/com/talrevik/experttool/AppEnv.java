/*
 * Supplies the Environment values the networking layer reads: build constants, a channel id from
 * manifest meta-data, a user-agent string, a device-derived secret and the API and web hosts. The
 * channel, the user agent and the secret are each computed on first call using double-checked
 * locking on this object, then cached in volatile fields. The host, by contrast, is read again
 * from a system property on every call.
 */
package com.talrevik.experttool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talrevik.common.Environment;
import com.talrevik.common.network.HostProvider;
import com.talrevik.common.utils.EncodeUtils;
import com.talrevik.common.utils.NetworkUtils;

import java.net.URI;

public class AppEnv implements Environment {
    private Context context;

    private volatile String channel;
    private volatile String userAgent;
    private volatile String deviceId;

    public AppEnv(Context context) {
        this.context = context;
    }

    @Override
    public String getChannel() {
        // Returns the build type; the manifest channel comes from getAppId instead.
        return BuildConfig.BUILD_TYPE;
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public String getApiKey() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getAppId() { // 用于区分渠道
        if (channel == null) {
            synchronized (this) {
                if (channel == null) {
                    try {
                        ApplicationInfo appInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        // If the meta-data bundle is missing, the call throws and the channel
                        // falls back to "website". If only the key is missing, channel stays null,
                        // so the lookup runs again on the next call.
                        channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    } catch (Exception ignored) {
                        channel = "website";
                    }
                }
            }
        }

        return channel;
    }

    @Override
    public String getUserAgent() { // 用于记载用户使用的是哪个版本及设备信息
        if (userAgent == null) {
            synchronized (this) {
                if (userAgent == null) {
                    // getAppId takes the same lock, which works because Java monitors are
                    // reentrant. The network type is captured once, so the cached string keeps the
                    // type seen on the first call.
                    userAgent = String.format("Fundlever %s %s %s",
                            getVersionName(), getAppId(), NetworkUtils.getNetworkTypeName(context));
                }
            }
        }

        return userAgent;
    }

    @Override
    public String getAppSecret() {
        if (deviceId == null) {
            synchronized (this) {
                if (deviceId == null) {
                    try {
                        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String idPart1 = mTm.getDeviceId();
                        String idPart2 = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // MD5 of the IMEI joined with the Android id. Any exception, such as a
                        // SecurityException when phone permission is missing, leaves deviceId
                        // null, so the method returns null and tries again on the next call.
                        deviceId = "fundlever" + EncodeUtils.md5(idPart1 + idPart2);
                    } catch (Exception ignored) {

                    }
                }
            }
        }

        return deviceId;
    }

    @Override
    public HostProvider getApiHost() {
        return getHost();
    }

    @Override
    public HostProvider getWebHost() {
        return getHost();
    }

    /**
     * Both hosts come from the system property "experttool.host", a URL with scheme, host and
     * port such as "http://127.0.0.1:8080".
     */
    private HostProvider getHost() {
        // If the URL has no port, URI.getPort returns -1, and that value is passed to
        // HostProvider.
        URI uri = URI.create(System.getProperty("experttool.host", "http://service.example:80"));
        return new HostProvider(uri.getScheme(), uri.getHost(), uri.getPort());
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}

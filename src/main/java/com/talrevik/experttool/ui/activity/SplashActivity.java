/*
 * Shows the splash screen, then routes to an advertisement screen, the main screen or a login
 * screen, depending on a cached advertisement and the auto-login result. onCreate registers the
 * push device and subscribes to a type-2 tip. That tip may start a background image download, and
 * the imageHandler stores the finished record in the "advIdTIME" preferences. On a fresh launch
 * onPostCreate starts InitThread, whose AutoLoginEvent arrives on RxBus through the subscriber
 * registered in onResume. The auto-login result sets isLoggedIn and runs checkCachedAd.
 * checkCachedAd posts a delayed message to splashHandler, which navigates and then finishes the
 * activity.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.BitmapUtils;
import com.talrevik.common.utils.LauncherUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppBaseActivity;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.domain.InitThread;
import com.talrevik.experttool.model.dto.TipVO;
import com.talrevik.experttool.utils.CommonAPIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.observers.Subscribers;

public class SplashActivity extends AppBaseActivity {
  SharedPreferences advPrefs;
  private App app = App.getInstance();
  private static final long SPLASH_DELAY_MILLIS = 200;
  private static final int MSG_MAIN = 1000;
  private static final int MSG_ADVERTISEMENT = 1001;
  /**
   * Set only by checkCachedAd once a record is unexpired and its image file exists; it picks the
   * advertisement branch.
   */
  private boolean hasCachedAd = false;
  String savedAdInfo = "";
  private String adTitle = "";
  private String adUrl = "";
  String adFilePath = "";
  private boolean isLoggedIn = false;
  /**
   * Recreated on every onResume because onPause unsubscribes it, and an unsubscribed RxJava
   * Subscriber does not receive further events.
   */
  private Subscriber<Boolean> autoLoginSubscriber;
  private Handler splashHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_MAIN:
          navigateAfterSplash();
          break;
        case MSG_ADVERTISEMENT:
          openAdvertisement();
          break;
      }
      // Runs after either branch, so the splash screen always closes once its message is handled.
      finish();
      super.handleMessage(msg);
    }
  };
  /**
   * Receives the download thread's result on the thread that created this Handler; 1 means a path
   * came back and 0 means the download produced nothing.
   */
  public Handler imageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          File adFile = new File(adFilePath);
          if (adFile.exists()) {
            // The record is persisted only after this file check. After a failed download the
            // stored id stays unchanged, so the next tip triggers the download again.
            ActivityUtils.putString(advPrefs, "advIdTIME", savedAdInfo);
          }
          break;
        default:
          break;
      }
      super.handleMessage(msg);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    advPrefs = getSharedPreferences("advIdTIME", Context.MODE_PRIVATE);
    subscribeTips();
    checkVersion();
  }

  private void checkVersion() {
    SharedPreferences verPrefs = getSharedPreferences("appLastVersionName", Context.MODE_PRIVATE);
    String lastVersion = verPrefs.getString("appLastVersionName", "");
    String registerType = "open";
    // Any mismatch with the stored name, including the empty default on first install, counts as a
    // new install: it registers as "new" and adds a launcher shortcut if none exists.
    if (!app.getAppVersion().equals(lastVersion)) {
      boolean needAddShortcut = !LauncherUtils.hasShortcut(this, R.string.app_name);
      if (needAddShortcut) {
        LauncherUtils.addShortcut(this, R.string.app_name, R.mipmap.ic_launcher);
      }
      registerType = "new";
    }
    CommonAPIUtils.registerPushDevice(registerType);
  }

  private void subscribeTips() {
    Observable<TipVO> obs = getComponents().getProjectDomain().getTip(2);
    rxViewHelper.subscribe(obs, new Action1<TipVO>() {
      @Override
      public void call(TipVO tip) {
        handleTip(tip);
      }
    });
  }

  private void handleTip(TipVO tip) {
    // The stored record is comma-separated and its first field is the operation id of the
    // advertisement already downloaded.
    String adInfo = advPrefs.getString("advIdTIME", "");
    String advId = "";
    if (!StringUtils.isBlank(adInfo)) {
      List<String> arr = StringUtils.splitToList(adInfo);
      advId = arr.get(0);
    }
    // A download is needed only when the tip's operation id differs from the stored one; an empty
    // store always differs.
    boolean downloadNeeded = !advId.equals(tip.getOperationId());
    if (downloadNeeded) {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date endDate = null;
      try {
        long startTime = formatter.parse(tip.getCurrentPullTime()).getTime();
        // The end time is the pull time plus the interval in seconds, so an interval of "3600"
        // adds 3,600,000 ms, which is one hour after the pull.
        endDate = new Date(startTime + Long.parseLong(tip.getInterval()) * 1000);
      } catch (Exception ignored) {

      }
      String urlAddr = tip.getContent();

      StringBuilder sb = new StringBuilder();
      // Builds the first four fields (id, end time, title, pusher value). The download thread
      // appends the file path as the fifth, matching the layout checkCachedAd reads.
      sb.append(tip.getOperationId()).append(",")
          .append(formatter.format(endDate)).append(",")
          .append(tip.getTitle()).append(",").append(tip.getPusherItem().getValue());
      downloadAdImage(urlAddr, sb.toString());
    }
  }

  private void downloadAdImage(final String urlAddr, final String adIdTime) {
    Runnable downloader = new Runnable() {
      @Override
      public void run() {
        // Runs off the main thread; adFilePath and savedAdInfo are written here and read on the
        // handler side after the message is sent.
        adFilePath = BitmapUtils.downloadFile(urlAddr, StringUtils.getFileNameFromUrl(urlAddr),
            Constants.DOWNLOAD_DIR);
        Message message = new Message();
        if (!StringUtils.isBlank(adFilePath)) {
          savedAdInfo = adIdTime + "," + adFilePath;
          message.what = 1;
        } else {
          message.what = 0;
        }
        imageHandler.sendMessage(message);
      }
    };
    new Thread(downloader).start();
  }

  private void checkCachedAd() {
    // Stored as: operationId,endTime,title,url,imageFilePath
    String adInfo = advPrefs.getString("advIdTIME", "");
    if (!StringUtils.isBlank(adInfo)) {
      List<String> arr = StringUtils.splitToList(adInfo);
      if (arr != null) {
        // Index 1 holds the end time, index 2 the title, index 3 the link URL and index 4 the
        // local image path.
        String endDateString = arr.get(1);
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
          Date adEndDate = formatter.parse(endDateString);
          // A record whose end time has already passed, or whose file is gone, leaves hasCachedAd
          // false. A parse failure is swallowed the same way, so control falls through to the main
          // route.
          boolean cachedAdValid = adEndDate.after(today);
          if (cachedAdValid) {
            File adFile = new File(arr.get(4));
            cachedAdValid = adFile.exists();
            if (cachedAdValid) {
              hasCachedAd = true;
              adTitle = arr.get(2);
              adUrl = arr.get(3);
              adFilePath = arr.get(4);
            }
          }
        } catch (Exception ignored) {

        }
      }
    }
    // Both routes wait SPLASH_DELAY_MILLIS (200 ms) before the handler acts.
    if (hasCachedAd) {
      splashHandler.sendEmptyMessageDelayed(MSG_ADVERTISEMENT, SPLASH_DELAY_MILLIS);
    } else {
      splashHandler.sendEmptyMessageDelayed(MSG_MAIN, SPLASH_DELAY_MILLIS);
    }
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // A null state means a fresh launch, so InitThread runs once per launch and not on recreation
    // after a configuration change.
    if (savedInstanceState == null) {
      new InitThread().start();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    autoLoginSubscriber = Subscribers.create(new Action1<Boolean>() {
      @Override
      public void call(Boolean loggedIn) {
        onAutoLoginResult(loggedIn);
      }
    });
    RxBus.getInstance().register(InitThread.AutoLoginEvent.class, autoLoginSubscriber);
  }

  final void navigateAfterSplash() {
    if (isLoggedIn) {
      goToMainActivity();
    } else {
      requireLogin();
    }
  }

  final void openAdvertisement() {
    Intent intent = new Intent();
    intent.setClass(this, AdvertisementActivity.class);
    intent.putExtra("file_list", adFilePath);
    intent.putExtra("title", adTitle);
    intent.putExtra("url", adUrl);
    // Encodes login as 1 and otherwise -1; these are the same codes that URLDetailActivity's back
    // handling reads from its "isLogin" extra.
    int loginInt = isLoggedIn ? 1 : -1;
    intent.putExtra("isLogin", loginInt);
    startActivity(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    autoLoginSubscriber.unsubscribe();
  }

  private void goToMainActivity() {
    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    // The activity is also finished again by splashHandler right after this call returns.
    viewHelper.finishActivity();
  }

  private void requireLogin() {
    getComponents().getLoginHandler().logout(true);
  }

  final void onAutoLoginResult(boolean loggedIn) {
    isLoggedIn = loggedIn;
    checkCachedAd();
  }
}

/*
 * Splash screen that shows an advertisement image read from a local file path in the intent. If a
 * path is given, it waits three seconds and then moves on, unless the image was tapped first. A
 * tap runs toURL, which opens URLDetailActivity with the ad's title and url. With no path it moves
 * on at once, and navigateNext always finishes the activity, choosing its target from the isLogin
 * extra.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppBaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvertisementActivity extends AppBaseActivity {

    private String tag = getClass().getSimpleName();
    private Activity activity = this;

    private String fileList = "";
    private String title = "";
    private String url = "";

    private int isLogin;
    /**
     * Set by a tap. The delayed runnable checks it, so a tapped ad does not also trigger
     * navigateNext.
     */
    boolean clicked;

    @Bind(R.id.image) SimpleDraweeView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        ButterKnife.bind(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fileList = bundle.getString("file_list");
            isLogin = bundle.getInt("isLogin", 0);
            title = bundle.getString("title");
            url = bundle.getString("url");
        }

        if (!StringUtils.isBlank(fileList)){
            mImage.setImageURI(Uri.parse("file:///" + fileList));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!clicked){
                        navigateNext();
                    }
                }
            }, 3000);
        } else{
            navigateNext();
        }
    }


    final void navigateNext() {
        // 1 opens MainActivity and -1 logs out through the login handler. Any other value,
        // including the default 0, only finishes.
        if (isLogin == 1) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (isLogin == -1) {
            getComponents().getLoginHandler().logout(true);
        }
        finish();
    }

    @OnClick(R.id.image) void toURL() {
        clicked = true;
        Intent intent = new Intent();
        intent.setClass(AdvertisementActivity.this, URLDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        // isLogin is passed along unchanged. This activity stays open underneath, since the tap
        // has already stopped the delayed navigation.
        intent.putExtra("isLogin", isLogin);
        intent.putExtras(bundle);

        startActivity(intent);
    }

}

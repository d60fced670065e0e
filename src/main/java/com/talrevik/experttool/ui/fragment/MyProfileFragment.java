/*
 * Shows the signed-in expert's profile and opens the related screens. onCreateView inflates and
 * binds the views, and the onPaused callback loads the expert's info into them through
 * bindExpertInfo. A resume shows or hides a badge on the verification button from the stored
 * auth-progress notification, then subscribes to MyNotificationEvent so a later event refreshes
 * it. A pause ends that subscription. onClick logs an analytics event for the tapped button and
 * opens the matching screen; the verification button also marks its notification clicked and posts
 * the event.
 */
package com.talrevik.experttool.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarFragment;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.model.event.MyNotificationEvent;
import com.talrevik.experttool.ui.activity.MyInvestmentActivity;
import com.talrevik.experttool.ui.activity.ProfileActivity;
import com.talrevik.experttool.ui.activity.SettingsActivity;
import com.talrevik.experttool.ui.activity.URLDetailActivity;
import com.talrevik.experttool.ui.activity.UploadBusinessCardActivity;
import com.talrevik.experttool.ui.activity.UserAuthenticationActivity;
import com.talrevik.experttool.service.ProjectService.TypeParameter;
import com.facebook.drawee.view.SimpleDraweeView;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Subscriber;
import rx.observers.Subscribers;

/**
 * 个人资料页面。
 */
public class MyProfileFragment extends AppTitleBarFragment {

    /**
     * Set in onAttach only when the context is an Activity, and used as the context for the
     * analytics calls in onClick.
     */
    private Activity activity;

    @Override
    protected String getTitleText() {
        return getResources().getText(R.string.title_profile).toString();
    }


    @Bind(R.id.avatar)
    SimpleDraweeView mImageProfileAvatar;
    @Bind(R.id.verified)
    ImageView mImageProfileUserInfoVerified;

    @Bind(R.id.text_profile_nickname)
    TextView mTextProfileUserNickname;
    @Bind(R.id.text_profile_company)
    TextView mTextProfileCompany;
    @Bind(R.id.button_profile_to_pc)
    TextView mButtonProfileToPC;
    @Bind(R.id.button_profile_to_verify_user_info)
    BGABadgeTextView mButtonProfileToVerifyUserInfo;

    /**
     * Set only when the loaded info has a non-blank intro URL and never cleared. It is null until
     * that happens, and the computer button is hidden whenever the URL is blank.
     */
    String introUrl;

    /**
     * A new subscriber is created on each resume and unsubscribed on pause, so at most one is live
     * at a time.
     */
    private Subscriber<Void> notificationSubscriber;

    /** 日志对象。 */
    private final Logger logger = LoggerFactory.getLogger();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before the view is returned, because the other methods read the bound fields.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideNavigateButton();
    }

    @Override
    public void onPaused() {
        super.onPaused();

        // The false argument goes to getMyInfo as given. A result fills the views, and any error
        // is only logged at debug level.
        rxViewHelper.subscribeWithCallbacks(getComponents().getProfileDomain().getMyInfo(false),
                t -> bindExpertInfo(t),
                (Throwable error) -> {
                    logger.debug(error);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so bindExpertInfo and refreshVerifyBadge depend on running while
        // the view still exists.
        ButterKnife.unbind(this);

    }

    /**
     * These are the same five ids that the binder wires to its listeners, and each one is handled
     * by a case below.
     */
    @OnClick({R.id.button_to_profile, R.id.button_profile_to_my_investment_community, R.id.button_profile_to_settings, R.id.button_profile_to_pc, R.id.button_profile_to_verify_user_info})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button_profile_to_verify_user_info:
                Analytics.logMyTabRealNameAuth(activity);
                ExpertInfo info = getComponents().getExpertInfoDao().findCurrent();
                //check notification
                MyNotification notification = getComponents().getNotificationRecordDao().findByType(TypeParameter.TYPE_AUTH_PROGRESS);
                // A notification counts only when it belongs to this expert, has items, and is not
                // yet clicked. Marking it clicked and posting the event makes the resumed
                // subscriber call refreshVerifyBadge, which then hides the badge.
                if(notification != null && notification.expertId == info.expertId && notification.itemCount > 0 && !notification.clicked) {
                    getComponents().getNotificationRecordDao().markClicked(TypeParameter.TYPE_AUTH_PROGRESS);
                    RxBus.getInstance().post(new MyNotificationEvent());
                }
                // A progress value of 1 opens the business card upload. Any other value, including
                // 0, opens the authentication screen.
                if(info.userAuthenticationProgress==1){
                    getActivity().startActivity(new Intent(getActivity(), UploadBusinessCardActivity.class));
                }else {
                    getActivity().startActivity(new Intent(getActivity(), UserAuthenticationActivity.class));
                }

                break;
            case R.id.button_to_profile:
                Analytics.logMyTabHomepage(activity);
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // The session is cast to UserSession, and its user id is passed as the long extra
                // "expertId".
                intent.putExtra("expertId", ((UserSession) getComponents().getSessionHolder().getSession()).getUserId());
                getActivity().startActivity(intent);
                break;
            case R.id.button_profile_to_my_investment_community:
                Analytics.logMyTabMyGroup(activity);
                getActivity().startActivity(new Intent(getActivity(), MyInvestmentActivity.class));
                break;
            case R.id.button_profile_to_settings:
                Analytics.logMyTabSettings(activity);
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

            case R.id.button_profile_to_pc:
                Analytics.logMyTabUsedOnComputer(activity);
                Intent pcIntent = new Intent();
                pcIntent.setClass(getActivity(), URLDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "在电脑上使用");
                // introUrl may still be null here if no info with a URL has been bound yet.
                bundle.putString("url", introUrl);
                pcIntent.putExtras(bundle);

                startActivity(pcIntent);
                break;
        }
    }

    /**
     * Uses the loaded info to set visibility and content. An authLevel of 0 hides the verified
     * icon, an empty avatarThumb clears the image with a null URI, and a blank company or intro
     * URL hides the matching view.
     */
    private void bindExpertInfo(ExpertInfo info) {
        mImageProfileUserInfoVerified.setVisibility(info.authLevel == 0 ? View.GONE : View.VISIBLE);
        mImageProfileAvatar.setImageURI(StringUtils.isEmpty(info.avatarThumb) ? null : Uri.parse(info.avatarThumb));
        mTextProfileUserNickname.setText(info.name);

        if(!StringUtils.isBlank(info.company)) {
            mTextProfileCompany.setVisibility(View.VISIBLE);
            mTextProfileCompany.setText(info.company);
        } else {
            mTextProfileCompany.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(info.getIntroUrl())) {
            mButtonProfileToPC.setVisibility(View.VISIBLE);
            introUrl = info.getIntroUrl();
        } else {
            mButtonProfileToPC.setVisibility(View.GONE);
        }
    }

    /**
     * 根据notificaiton的情况改变实名认证按钮上的badge
     */
    private void refreshVerifyBadge() {
        //check notification
        MyNotification notification = getComponents().getNotificationRecordDao().findByType(TypeParameter.TYPE_AUTH_PROGRESS);
        // The owner check here uses the session's user id, while onClick compares against the
        // stored ExpertInfo's expertId.
        long expertId = ((UserSession)getComponents().getSessionHolder().getSession()).getUserId();
        if(notification != null && notification.expertId == expertId && notification.itemCount > 0 && !notification.clicked) {
            mButtonProfileToVerifyUserInfo.showCirclePointBadge();
        } else {
            mButtonProfileToVerifyUserInfo.hiddenBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first so the badge matches the stored record even if no event arrives while
        // the fragment is paused.
        refreshVerifyBadge();

        // The subscriber ignores the Void payload and only triggers a fresh badge check.
        notificationSubscriber = Subscribers.create((v) -> onNotificationEvent(v));
        RxBus.getInstance().register(MyNotificationEvent.class, notificationSubscriber);
    }

    private void onNotificationEvent(Void v) {
        refreshVerifyBadge();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This guards against onPause running before any onResume has created a subscriber.
        if(null != notificationSubscriber) {
            notificationSubscriber.unsubscribe();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other context type, activity keeps its earlier value, which is null on the first
        // attach.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }
}

/*
 * Offers four ways to invite members into either a project or an investment circle: phone search,
 * local contacts, possible acquaintances and WeChat. The ids come from the launching intent. Each
 * option logs its analytics event first, then either opens the matching screen with the relevant
 * id or, for WeChat, requests an invite from the project domain and shares it. The WeChat helper
 * is set up in onCreate, before any share can be tapped.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.ShareUtil;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.InviteEntity;

import rx.Observable;
import rx.functions.Action1;

public class AddLeaguerActivity extends AppTitleBarActivity {

    private String tag = this.getClass().getSimpleName();
    private Activity activity = this;
    private String projectId;
    private String investmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leaguer);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Either id may be absent, and a missing key yields null. The project id takes
            // priority wherever the two are forwarded.
            investmentId = bundle.getString("investmentId", null);
            projectId = bundle.getString("projectId", null);
        }

        ShareUtil.initWeChat(activity, App.getInstance());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return "添加成员";
    }

    @OnClick(R.id.mobile)
    void toSearch() {
        /**
         *
         * 友盟统计事件
         *  统计 搜索手机号 的动作
         */
        Analytics.logInviteSearchPhone(activity);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A non-empty projectId is sent on its own. Otherwise investmentId is sent, even if it is
        // null. toContact and toConnection apply the same rule.
        if (!StringUtils.isEmpty(projectId)) {
            bundle.putString("projectId", projectId);
        } else {
            bundle.putString("investmentId", this.investmentId);
        }
        intent.putExtras(bundle);
        intent.setClass(activity, SearchMobileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.contact)
    void toContact() {
        /**
         *
         * 友盟统计事件
         *  统计 本地联系人 的动作
         */
        Analytics.logInviteContacts(activity);


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(projectId)) {
            bundle.putString("projectId", projectId);
        } else {
            bundle.putString("investmentId", this.investmentId);
        }
        intent.putExtras(bundle);
        intent.setClass(activity, SearchContactActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.connection)
    void toConnection() {
        /**
         *
         * 友盟统计事件
         *  统计 可能认识的人 的动作
         */
        Analytics.logInvitePossibleAcquaintance(activity);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(projectId)) {
            bundle.putString("projectId", projectId);
        } else {
            bundle.putString("investmentId", this.investmentId);
        }
        // Marks the request to LeaguerManageActivity with leaguer_type 1, which the other two
        // screens do not receive.
        bundle.putInt("leaguer_type", 1);
        intent.putExtras(bundle);
        intent.setClass(activity, LeaguerManageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.weixin)
    void toWeixin() {
        /**
         *
         * 友盟统计事件
         *  统计 微信好友 的动作
         */
        Analytics.logInviteWechat(activity);


        // Unlike the other options, both ids are sent together, with null as the third argument.
        // The share happens only when the request succeeds.
        Observable<InviteEntity> inviteEntityObservable = getComponents().getProjectDomain().getInvite(this.projectId, this.investmentId, null);
        rxViewHelper.subscribe(inviteEntityObservable, new Action1() {
            @Override
            public void call(Object o) {
                shareInvite((InviteEntity) o);
            }
        });
    }

    private void shareInvite(InviteEntity inviteEntity) {
        // The invite's name, message and URL become the shared item's title, text and link.
        ShareUtil.postToWeChat(activity, inviteEntity.getName(), inviteEntity.getMessage(), inviteEntity.getInviteUrl());
    }
}

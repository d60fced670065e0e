/*
 * Lets the user enter a mobile number with a country code, searches experts for either a project
 * or an investment, and shows the matches in a list; the public add and invite methods act on a
 * chosen expert or number. onCreate reads projectId or investmentId from the extras to fix
 * searchType, which then picks the search query. The search button stores the typed mobile,
 * searchExperts sends it with countryCode, and each successful add re-runs that search to refresh
 * the list.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.widget.LoginEditText;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.ExpertListResult;
import com.talrevik.experttool.model.dto.InviteEntity;
import com.talrevik.experttool.ui.adapter.SearchMobileAdapter;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches experts by mobile number and adds or invites them.
 */
public class SearchMobileActivity extends AppTitleBarActivity {

    private String logTag = getClass().getSimpleName();

    @Bind(R.id.country_code)
    TextView mCountryCode;

    @Bind(R.id.mobile)
    LoginEditText mMobile;

    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;

    SearchMobileAdapter adapter = null;

    private Activity activity = this;

    private static final int REQUEST_COUNTRY_CODE = 1;

    /**
     * Raw code without a plus sign, sent with every search; stays 86 until a code is picked in
     * SelectCountryCodeActivity.
     */
    String countryCode = "86";

    /**
     * Set only when the search button is pressed, so refreshes after an add reuse the last
     * searched number even if the field has since changed.
     */
    private String mobile;

    private String projectId;

    private String investmentId;

    // Adding a member to a specific project?
    public int modeProject = 1;

    // Adding a member to a specific investment?
    public int modeInvestment = 2;

    // Current search mode.
    public int searchType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_mobile);

        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // With no extras, or with both ids blank, searchType stays 0, matching neither mode, so
        // searchExperts sends no request; a non-blank projectId wins over investmentId.
        if (bundle != null) {
            investmentId = bundle.getString("investmentId");
            projectId = bundle.getString("projectId");
            if (!StringUtils.isBlank(projectId)) {
                searchType = modeProject;
            } else if (!StringUtils.isBlank(investmentId)) {
                searchType = modeInvestment;
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchMobileAdapter(this, searchType);

        mRecyclerView.setAdapter(adapter);

        // Any scroll change or finger-down on the list hides the soft keyboard; release and cancel
        // do nothing.
        mRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                ActivityUtils.hideSoftInput(SearchMobileActivity.this);

            }

            @Override
            public void onDownMotionEvent() {
                ActivityUtils.hideSoftInput(SearchMobileActivity.this);
            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {
            }
        });

    }

    /**
     * Add a search Expert to the project.
     */
    public void addToProject(String expertUserId) {
        rxViewHelper.subscribe(getComponents().getProjectDomain().addProjectExpert(expertUserId, projectId, 0), aBoolean -> onProjectAdded(aBoolean));

    }

    /**
     * Add Expert to the project callback.
     */
    private void onProjectAdded(Boolean aBoolean) {
        // On success the search re-runs with the stored mobile and countryCode; on failure only a
        // toast is shown.
        if (aBoolean) {
            viewHelper.showToast("添加成功");
            searchExperts();
        } else {
            viewHelper.showToast("添加失败");
        }
    }


    /**
     * Add a search Expert to the investment.
     */
    public void addToInvestment(String expertUserId) {
        rxViewHelper.subscribe(getComponents().getProjectDomain().addInvestmentExpert(expertUserId, investmentId, 0), aBoolean -> onInvestmentAdded(aBoolean));

    }

    /**
     * Add Expert to the investment callback.
     */
    private void onInvestmentAdded(Boolean aBoolean) {
        if (aBoolean) {
            viewHelper.showToast("添加成功");
            searchExperts();
        } else {
            viewHelper.showToast("添加失败");
        }
    }

    /**
     * Send an SMS invitation.
     */
    public void inviteBySms(String mobile) {
        // Both ids are passed as they are, so one may be null depending on how the screen was
        // opened; the returned message becomes the SMS text.
        rxViewHelper.subscribe(getComponents().getProjectDomain().getInvite(projectId, investmentId, mobile), entity -> onInviteSent(mobile, (InviteEntity) entity));
    }

    private void onInviteSent(String mobile, InviteEntity entity) {
        sendSms(mobile, entity.getMessage());
    }

    private void sendSms(String mobile, String message) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number with
        // sms_body prefilled; it does not send by itself.
        Uri uri = Uri.parse("smsto:" + mobile);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", message);
        startActivity(it);
    }


    /**
     * Get title
     */
    @Override
    protected String getTitleText() {
        return "添加成员";
    }

    /**
     * Search experts.
     */
    private void searchExperts() {
        if (searchType == modeProject) {
            rxViewHelper.subscribe(getComponents().getProjectDomain().getExperts(projectId, countryCode, mobile), result -> onProjectSearchResult((ExpertListResult) result));

        } else if (searchType == modeInvestment) {
            rxViewHelper.subscribe(getComponents().getProjectDomain().searchExperts(investmentId, countryCode, mobile), result -> onInvestmentSearchResult((ExpertListResult) result));
        }
    }

    private void onProjectSearchResult(ExpertListResult expertListResult) {
        // A null result is dropped, leaving the previous list on screen.
        if (expertListResult != null) {
            showSearchResult(expertListResult);
        }
    }

    private void onInvestmentSearchResult(ExpertListResult expertListResult) {
        if (expertListResult != null) {
            showSearchResult(expertListResult);
        }
    }

    private void showSearchResult(ExpertListResult expertListResult) {

        // Example: a null or empty list with isMobileValid 1 becomes a one-item list holding the
        // searched mobile, the unregistered label, expert id -1 and an empty avatar; with
        // isMobileValid 0 the null or empty list goes to the adapter unchanged.
        if ((expertListResult.getExpertList() == null
                || (expertListResult.getExpertList() != null && expertListResult.getExpertList().size() == 0))
                && expertListResult.getIsMobileValid() == 1) {
            ExpertInfo expertInfo = new ExpertInfo();
            expertInfo.setName("未注册");
            expertInfo.setMobile(mobile);
            expertInfo.setExpertId(-1l);
            expertInfo.setAvatarThumb("");
            List<ExpertInfo> expertInfoList = new ArrayList<>();
            expertInfoList.add(expertInfo);
            expertListResult.setExpertList(expertInfoList);
        }
        adapter.setResults(expertListResult.getExpertList(), expertListResult.getIsMobileValid(), mobile);
    }


    @OnClick(R.id.country_code)
    void toGetCountryCode() {
        startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), REQUEST_COUNTRY_CODE);
    }

    @OnClick(R.id.sendText)
    void toGetSearchResult() {
        // A blank entry sends no request and clears the adapter with a null list, flag 0 and an
        // empty mobile.
        mobile = mMobile.getText().toString();
        if (!StringUtils.isBlank(mobile)) {
            searchExperts();
        } else {
            adapter.setResults(null, 0, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks keep the previous code; a raw pick of 44 is stored as 44 and shown as
        // +44.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY_CODE:
                    countryCode = data.getStringExtra("extra_raw_country_code");
                    mCountryCode.setText("+" + data.getStringExtra("extra_raw_country_code"));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

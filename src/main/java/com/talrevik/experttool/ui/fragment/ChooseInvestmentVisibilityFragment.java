/*
 * Shows a public-or-private choice for an investment inside AddInvestmentActivity. onAttach keeps
 * the host, and onCreateView binds views, preselects the row matching the
 * "choose_cycle_visibility" argument and sets the host's toolbar. Tapping a row highlights it,
 * sends that option's description to the host through setCycleType, and goes back. The host must
 * be an AddInvestmentActivity attached before onCreateView, because activity is dereferenced there
 * without a null check.
 */
package com.talrevik.experttool.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.component.BaseFragment;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.ui.activity.AddInvestmentActivity;

public class ChooseInvestmentVisibilityFragment extends BaseFragment {
    private String tag = this.getClass().getSimpleName();



    @Bind(R.id.done_public)
    ImageView mDonePublic;

    @Bind(R.id.public_ll)
    LinearLayout mPublicLl;
    @Bind(R.id.done_private)
    ImageView mDonePrivate;

    @Bind(R.id.private_ll)
    LinearLayout mPrivateLl;

    private AddInvestmentActivity activity;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_investment_visibility, container, false) ;
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // The argument is matched against the descriptions for codes 1 (public) and 0 (private). A
        // missing or blank value, or one matching neither, leaves the layout's initial state.
        // Preselecting also calls setCycleType, which writes the same value back to the host.
        if (bundle != null && !StringUtils.isBlank(bundle.getString("choose_cycle_visibility"))){

            if (bundle.getString("choose_cycle_visibility").equals(Constants.InvestmentVisibility.getDescriptionByCode(1))){
                selectPublic();

            } else if (bundle.getString("choose_cycle_visibility").equals(Constants.InvestmentVisibility.getDescriptionByCode(0))){
                selectPrivate();
            }

        }


        // activity is only set in onAttach for an AddInvestmentActivity host; any other host
        // leaves it null and these calls throw.
        activity.setCloseIcon(R.drawable.back_white);
        activity.setTitleText("投资圈可见性");
        activity.hideFinishButton();
        ActivityUtils.hideSoftInput(activity);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @OnClick(R.id.public_ll)
    void toClickPublic(){
        selectPublic();
        activity.goBack();
    }

    /**
     * Highlights the public row with color C3, shows only its check mark, and stores the
     * description for code 1 on the host.
     */
    void selectPublic(){
        mPublicLl.setBackgroundResource(R.color.C3);
        mPrivateLl.setBackgroundResource(R.color.white);
        mDonePublic.setVisibility(View.VISIBLE);
        mDonePrivate.setVisibility(View.GONE);
        activity.setCycleType(Constants.InvestmentVisibility.getDescriptionByCode(1));
    }

    @OnClick(R.id.private_ll)
    void toClickPrivate(){
        selectPrivate();
        activity.goBack();
    }

    /**
     * Mirror of selectPublic: highlights the private row and stores the description for code 0.
     */
    void selectPrivate(){
        mPublicLl.setBackgroundResource(R.color.white);
        mPrivateLl.setBackgroundResource(R.color.C3);
        mDonePublic.setVisibility(View.GONE);
        mDonePrivate.setVisibility(View.VISIBLE);
        activity.setCycleType(Constants.InvestmentVisibility.getDescriptionByCode(0));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, so selectPublic and selectPrivate must not
        // run until the view is created again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof AddInvestmentActivity){
            activity = (AddInvestmentActivity) context;
        }

    }
}

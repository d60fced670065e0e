/*
 * Offers three investment types (team, person, company) as rows and highlights the chosen one. On
 * creation it preselects the row whose description matches the "choose_cycle_type" argument, then
 * sets the host activity's back icon, title and finish button and hides the keyboard. Tapping a
 * row highlights it, stores its description in the activity through setCycleVisibilityName and
 * calls goBack. All of this depends on onAttach having set activity.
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

public class ChooseInvestmentTypeFragment extends BaseFragment {
    @Bind(R.id.team_ll)
    LinearLayout mTeamLl;
    @Bind(R.id.person_ll)
    LinearLayout mPersonLl;
    @Bind(R.id.company_ll)
    LinearLayout mCompanyLl;
    @Bind(R.id.done_team)
    ImageView mDoneTeam;
    @Bind(R.id.done_person)
    ImageView mDonePerson;
    @Bind(R.id.done_company)
    ImageView mDoneCompany;


    private AddInvestmentActivity activity;

    private String simpleName = this.getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_investment_type, container, false);

        ButterKnife.bind(this, root);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A blank or unmatched argument leaves every row unhighlighted. A match compares
            // against the descriptions for codes 1, 0 and 2, mapped to team, person and company.
            if (!StringUtils.isBlank(bundle.getString("choose_cycle_type"))) {
                if (bundle.getString("choose_cycle_type").equals(Constants.InvestmentType.getDescriptionByCode(1))) {
                    // Preselecting also writes the activity's value again, the same value already
                    // passed in.
                    selectTeam();
                } else if (bundle.getString("choose_cycle_type").equals(Constants.InvestmentType.getDescriptionByCode(0))) {
                    selectPerson();
                } else if (bundle.getString("choose_cycle_type").equals(Constants.InvestmentType.getDescriptionByCode(2))) {
                    selectCompany();
                }
            }
        }
        // activity is used without a null check here, so the host must be an
        // AddInvestmentActivity.
        activity.setCloseIcon(R.drawable.back_white);
        activity.setTitleText("投资圈类型");
        activity.hideFinishButton();
        ActivityUtils.hideSoftInput(activity);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.team_ll)
    void toClickTeam() {
        // The selection is stored before goBack, so the previous screen can read it when it
        // refreshes.
        selectTeam();
        activity.goBack();
    }

    /**
     * Only the team row gets the C3 background and a visible check, and the other two are reset.
     * Description code 1 is stored as the chosen type.
     */
    void selectTeam() {
        mTeamLl.setBackgroundResource(R.color.C3);
        mPersonLl.setBackgroundResource(R.color.white);
        mCompanyLl.setBackgroundResource(R.color.white);
        mDoneTeam.setVisibility(View.VISIBLE);
        mDonePerson.setVisibility(View.GONE);
        mDoneCompany.setVisibility(View.GONE);
        activity.setCycleVisibilityName(Constants.InvestmentType.getDescriptionByCode(1));
    }

    @OnClick(R.id.person_ll)
    void toClickPerson() {
        selectPerson();
        activity.goBack();
    }

    /**
     * Mirrors selectTeam for the person row, storing description code 0.
     */
    void selectPerson() {
        mTeamLl.setBackgroundResource(R.color.white);
        mPersonLl.setBackgroundResource(R.color.C3);
        mCompanyLl.setBackgroundResource(R.color.white);
        mDoneTeam.setVisibility(View.GONE);
        mDonePerson.setVisibility(View.VISIBLE);
        mDoneCompany.setVisibility(View.GONE);
        activity.setCycleVisibilityName(Constants.InvestmentType.getDescriptionByCode(0));
    }

    @OnClick(R.id.company_ll)
    void toClickCompany() {
        selectCompany();
        activity.goBack();
    }

    /**
     * Mirrors selectTeam for the company row, storing description code 2.
     */
    void selectCompany() {
        mTeamLl.setBackgroundResource(R.color.white);
        mPersonLl.setBackgroundResource(R.color.white);
        mCompanyLl.setBackgroundResource(R.color.C3);
        mDoneTeam.setVisibility(View.GONE);
        mDonePerson.setVisibility(View.GONE);
        mDoneCompany.setVisibility(View.VISIBLE);
        activity.setCycleVisibilityName(Constants.InvestmentType.getDescriptionByCode(2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for any other host, and onCreateView and every selection handler
        // would then fail.
        if (context instanceof AddInvestmentActivity) {
            this.activity = (AddInvestmentActivity) context;
        }
    }
}

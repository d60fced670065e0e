/*
 * Follows the creation of an investment circle. It receives the circle's id and name from the
 * launching intent and offers two next steps: adding members, which passes the id to
 * AddLeaguerActivity, and adding a project, which passes the id and name to AddProjectActivity.
 * Back and the navigation button both open MainActivity.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;

public class AddInvestmentDoneActivity extends AppTitleBarActivity {

    private String tag = this.getClass().getSimpleName();
    private Activity activity = this;
    private String investmentId;
    private String investmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_investment_done);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            investmentId = bundle.getString("investmentId");
            investmentName = bundle.getString("investmentName");
        }
    }

    @Override
    protected String getTitleText() {
        return "完善投资圈";
    }

    @OnClick(R.id.add_leaguer)
    void toAddCycleLeaguer() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only the id goes to the member screen, where an empty projectId makes the invite actions
        // use this investmentId.
        bundle.putString("investmentId", this.investmentId);
        intent.putExtras(bundle);

        intent.setClass(activity, AddLeaguerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.add_project)
    void toAddProject() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("investmentId", this.investmentId);
        bundle.putString("investmentName", this.investmentName);
        intent.putExtras(bundle);

        intent.setClass(activity, AddProjectActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back opens MainActivity instead of simply closing
        // this screen.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}

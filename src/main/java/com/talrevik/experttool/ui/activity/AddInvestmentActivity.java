/*
 * Creates an investment circle. onCreate places AddInvestmentFragment in the content frame, and
 * onPostCreate hides the toolbar's finish item. The type and visibility choices are stored in this
 * activity's public fields through fields or setters, and onFragmentPop restores the close icon,
 * title and finish item when a fragment is popped. Tapping finish runs submitCycle, which turns
 * the chosen descriptions into codes and calls addInvestment. On success, navigateToDone logs
 * analytics events and opens AddInvestmentDoneActivity with the new circle's id and name.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.ui.fragment.AddInvestmentFragment;

import rx.Observable;
import rx.functions.Action1;

public class AddInvestmentActivity extends AppTitleBarActivity {

    private String tag = this.getClass().getSimpleName();
    private Activity activity = this;
    public String investmentId;
    /**
     * cycleVisibilityName and cycleType hold descriptions that are matched against the
     * InvestmentVisibility and InvestmentType descriptions. cycleVisibility is passed unchanged as
     * the second argument of addInvestment.
     */
    public String cycleVisibilityName;
    public String cycleType;
    public String cycleVisibility;

    public MenuItem finishMenuItem;
    public static final String EXTRA_ACTION_ADD_CYCLE = "add_cycle";
    public static final String EXTRA_CYCLE_TYPE = "choose_cycle_type";
    public static final String EXTRA_CYCLE_VISIBILITY = "choose_cycle_visibility";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_framelayout);
        ButterKnife.bind(this);

        // The fragment is added at creation only; later screens return here through onFragmentPop.
        showFragment(R.id.content, AddInvestmentFragment.class, EXTRA_ACTION_ADD_CYCLE, null);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The item is looked up from the toolbar's inflated menu. hideFinishButton and
        // showFinishButton dereference it, so neither can run before this line.
        finishMenuItem = this.toolbar.getMenu().findItem(R.id.action_finish);
        hideFinishButton();
    }

    @Override
    protected int getNavigateIconResId() {
        return R.drawable.close;
    }

    @Override
    protected String getTitleText() {
        return "创建投资圈";
    }

    public void setCloseIcon(int resId) {
        this.navigateButton.setImageURI(Uri.parse("res:///" + resId));
    }

    @Override
    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void hideFinishButton() {
        finishMenuItem.setVisible(false);
    }

    public void showFinishButton() {
        finishMenuItem.setVisible(true);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish_icon;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_finish:
                submitCycle();
                return true;
            default:
                return false;
        }
    }

    public void submitCycle() {
        // With no type chosen, only a toast appears and no request is made.
        if (StringUtils.isEmpty(cycleType)) {
            viewHelper.showToast("请选择类型");
        } else {
            int cycleTypeValue = Constants.InvestmentType.getCodeByDescription(cycleType);
            // The visibility code starts at 1 and is replaced only when a non-blank visibility
            // description has been chosen, so with no choice the request still carries 1.
            int cycleVisibilityValue = 1;
            if (!StringUtils.isBlank(this.cycleVisibilityName)) {
                cycleVisibilityValue = Constants.InvestmentVisibility.getCodeByDescription(this.cycleVisibilityName);
            }

            // The domain call returns an Observable. rxViewHelper subscribes to it, and the
            // success callback receives the created InvestmentEntity.
            Observable<InvestmentEntity> observable = getComponents().getProjectDomain().addInvestment(this.investmentId, this.cycleVisibility, cycleTypeValue, cycleVisibilityValue);
            rxViewHelper.subscribe(observable, new Action1() {
                @Override
                public void call(Object o) {
                    navigateToDone((InvestmentEntity) o);
                }
            });
        }
    }

    /**
     * cycleType is non-null once the request succeeds; a blank cycleVisibilityName was sent as
     * public (1).
     */
    private void navigateToDone(InvestmentEntity investment) {
        /**
         * 友盟统计事件
         *  统计《创建群》的结果：创建完成
         */
        Analytics.logCreateGroupCompleted(activity);
        /**
         * 根据类型统计
         *  创建群的时候，分别计算群的类型
         */
        if (cycleType.equals(Constants.InvestmentType.Team.getDescription())) {
            Analytics.logCreateGroupTypeInvestorChat(activity);
        } else if (cycleType.equals(Constants.InvestmentType.Person.getDescription())) {
            Analytics.logCreateGroupTypeFriendChat(activity);
        } else if (cycleType.equals(Constants.InvestmentType.Company.getDescription())) {
            Analytics.logCreateGroupTypeRelationUpkeep(activity);
        }

        /**
         * 根据可见性统计
         *  创建群的时候，分别计算群的可见性
         */
        if (StringUtils.isBlank(cycleVisibilityName) || cycleVisibilityName.equals(Constants.InvestmentVisibility.Public.getDescription())) {
            //可见类型为：公开群
            Analytics.logCreateGroupVisibilityPublic(activity);
        } else if (cycleVisibilityName.equals(Constants.InvestmentVisibility.Private.getDescription())) {
            //可见类型为：私有群
            Analytics.logCreateGroupVisibilityPrivate(activity);
        }


        // String.valueOf converts the id and name to text whatever their types, so a null name
        // arrives as "null". No finish call follows, so this activity stays beneath the done
        // screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("investmentId", String.valueOf(investment.getInvestmentId()));
        bundle.putString("investmentName", String.valueOf(investment.getName()));
        intent.putExtras(bundle);
        intent.setClass(activity, AddInvestmentDoneActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onNavigateBack() {
        goBack();
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onFragmentPop() {
        // Puts the title bar back to this screen's own icon, title and finish item after a
        // fragment has changed them.
        setCloseIcon(R.drawable.close);
        setTitleText("创建投资圈");
        showFinishButton();
    }

    public String getInvestmentId() {
        return investmentId;
    }

    public void setInvestmentId(String investmentId) {
        this.investmentId = investmentId;
    }

    public String getCycleType() {
        return cycleVisibilityName;
    }

    public void setCycleType(String cycleVisibilityName) {
        this.cycleVisibilityName = cycleVisibilityName;
    }

    public String getCycleVisibilityName() {
        return cycleType;
    }

    public void setCycleVisibilityName(String cycleType) {
        this.cycleType = cycleType;
    }

    public String getCycleVisibility() {
        return cycleVisibility;
    }

    public void setCycleVisibility(String cycleVisibility) {
        this.cycleVisibility = cycleVisibility;
    }

}

/*
 * Form for applying to join either a project or an investment circle, chosen by whether the intent
 * carries a projectId. It shows the applicant's avatar, name and verified badge from an ExpertInfo
 * extra, and counts the introduction text against a 200-character limit. The toolbar send item
 * calls submit, which posts the introduction to the project domain. A true result returns to
 * MainActivity; a false one shows a failure toast.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Observable;
import rx.functions.Action1;

public class ApplyActivity extends AppTitleBarActivity {

    private String tag = getClass().getSimpleName();
    private Activity activity = this;

    /**
     * A non-empty projectId selects a project application; otherwise investmentId is sent.
     */
    String projectId;
    String investmentId;

    String titleText = "";
    String joinInvestmentTitle = "申请加入投资圈";
    String joinProjectTitle = "申请加入项目";

    @Bind(R.id.introduce) EditText mIntroduce;
    @Bind(R.id.length) TextView mLength;

    @Bind(R.id.avatar) SimpleDraweeView mAvatar;
    @Bind(R.id.verified) ImageView mVerified;
    @Bind(R.id.name) TextView mName;

    ExpertInfo expertInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        ButterKnife.bind(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null){
            projectId = bundle.getString("projectId", "");
            investmentId = bundle.getString("investmentId", "");
            expertInfo = bundle.getParcelable("expertInfo");
        }

        // An empty projectId picks the investment-circle title; any other value picks the project
        // title.
        if (StringUtils.isEmpty(projectId)){
            titleText = joinInvestmentTitle;
        } else {
            titleText = joinProjectTitle;
        }

        if (expertInfo != null) {
            // authLevel 0 hides the badge; any other level shows it.
            mVerified.setVisibility(expertInfo.authLevel == 0 ? View.GONE : View.VISIBLE);
            // An empty thumbnail gives a null URI, leaving the avatar without an image.
            mAvatar.setImageURI(StringUtils.isEmpty(expertInfo.avatarThumb) ? null : Uri.parse(expertInfo.avatarThumb));
            mName.setText(expertInfo.name);
        }

        mIntroduce.addTextChangedListener(textWatcher);

    }

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.send_text;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem menuItem){
        boolean result = false;
        switch (menuItem.getItemId()){
            case R.id.action_send:
                submit();
                result = true;
                break;
        }
        return result;
    }

    public void submit(){
        // An empty introduction stops submission with a toast asking for personal information and
        // investment direction.
        if (StringUtils.isEmpty(mIntroduce.getText().toString())){
            viewHelper.showToast("请填写个人信息和投资方向");
        } else{
            Observable<Boolean> observable;
            // Routing follows the same projectId test used for the title, so the title always
            // matches the request sent.
            if (!StringUtils.isEmpty(projectId)){
                observable = getComponents().getProjectDomain().addApplyProject(mIntroduce.getText().toString(), projectId);
            } else {
                observable = getComponents().getProjectDomain().addApplyInvestment(mIntroduce.getText().toString(), investmentId);
            }
            rxViewHelper.subscribe(observable, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    onApplyResult(aBoolean);
                }
            });
        }
    }

    private void onApplyResult(Boolean success){
        // True shows a success toast and opens MainActivity. False shows a failure toast and
        // leaves the form as it is.
        if (success){
            viewHelper.showToast("提交成功");
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            startActivity(intent);
        } else {
            viewHelper.showToast("提交失败");
        }
    }

    /**
     * Keeps the introduction within 200 characters and shows how many remain in mLength.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining count is 200 minus the length: 150 characters show 50, and 201 would show
            // -1 before the trim below.
            mLength.setText(String.valueOf(200 - previousText.length()));
            selectionStart = mIntroduce.getSelectionStart();
            selectionEnd = mIntroduce.getSelectionEnd();
            // Past 200, it deletes from one before the cursor to the selection end. With the
            // cursor at 201, that removes the range 200 to 201, the last character typed; it then
            // writes the text back and restores the cursor.
            if (previousText.length() > 200){
                viewHelper.showToast("你输入的字数已经超过限制！");
                s.delete(selectionStart-1, selectionEnd);
                int tempSelection = selectionStart;
                mIntroduce.setText(s);
                mIntroduce.setSelection(tempSelection);
            }
        }
    };

}

/*
 * Edits a single block of text, such as an introduction, name or company, with a live count of
 * remaining characters and a length cap. onCreate reads the starting text, title and limit from
 * the launching intent, fills the field and attaches the watcher. The watcher keeps the counter
 * current and trims input that goes over the limit. On leaving, by the finish menu item, the
 * navigation button or Back, onBackPressed returns the current text under "introduce" with a
 * result code chosen from the title.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;

public class AddIntroduceActivity extends AppTitleBarActivity {

    @Bind(R.id.introduce)
    EditText mIntroduce;
    @Bind(R.id.length)
    TextView mLength;

    private String tag = this.getClass().getSimpleName();
    private Activity activity = this;

    private String introduce;
    private String title;
    /**
     * Stays 0 when the intent has no extras, because the 200 default below is applied only when a
     * bundle is present.
     */
    int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_introduce);
        ButterKnife.bind(this);
        // The title also sets the result code in onBackPressed, so the caller decides the code
        // through the title it sends.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            introduce = bundle.getString("introduce");
            title = bundle.getString("title", "");
            maxLength = bundle.getInt("length", 200);
        }
        if (!StringUtils.isBlank(introduce)) {
            mIntroduce.setText(introduce);
            mIntroduce.setSelection(introduce.length());//将光标移至文字末尾
            // For example, an existing text of 30 characters with a limit of 200 starts the
            // counter at 170.
            mLength.setText(String.valueOf(maxLength - introduce.length()));
        } else {
            mLength.setText(String.valueOf(maxLength));
        }
        mIntroduce.addTextChangedListener(textWatcher);
    }

    @Override
    protected String getTitleText() {
        return StringUtils.isBlank(this.title) ? "介绍" : this.title;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish_icon;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_finish:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("introduce", mIntroduce.getText().toString());
        intent.putExtras(bundle);

        // A blank title returns code 1, "名字" returns 2, "公司" returns 3 and "个人简介" returns 4. Any
        // other title sets no result code here. The bundle goes back in each case, and
        // super.onBackPressed then closes the screen.
        if (StringUtils.isBlank(this.title)) {
            setResult(1, intent);
        } else if (this.title.equals("名字")) {
            setResult(2, intent);
        } else if (this.title.equals("公司")) {
            setResult(3, intent);
        } else if (this.title.equals("个人简介")) {
            setResult(4, intent);
        }
        super.onBackPressed();
    }

    // 显示剩余字数，超出限制时删除多余的字符
    TextWatcher textWatcher = new TextWatcher() {
        // Holds the sequence passed to beforeTextChanged, which afterTextChanged uses for both the
        // counter and the over-limit check.
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter is the limit minus the text length. For example, 150 characters against
            // a limit of 200 shows 50.
            mLength.setText(String.valueOf(maxLength - lastText.length()));
            selectionStart = mIntroduce.getSelectionStart();
            selectionEnd = mIntroduce.getSelectionEnd();
            // Deletes as many characters as are over the limit from before the cursor to the
            // selection end, then puts the cursor there.
            // For example, a cursor at 201 with a limit of 200 removes index 200 and leaves the
            // cursor at 200.
            if (lastText.length() > maxLength) {
                viewHelper.showToast("你输入的字数已经超过限制！");
                // Taken before the delete, which runs this watcher again and overwrites selectionStart.
                int tempSelection = selectionStart - (s.length() - maxLength);
                // 先将字符部分删除
                s.delete(tempSelection, selectionEnd);
                // 再将删除后的字符添加到输入框中
                mIntroduce.setText(s);
                // 将光标定位在删除处
                mIntroduce.setSelection(tempSelection);
            }
        }
    };
}

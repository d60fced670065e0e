/*
 * Builds the first screen of the add-investment flow: a name field with a 20-character counter and
 * rows that open the type chooser, the visibility chooser and an introduction editor. Its host
 * AddInvestmentActivity holds the choices. Chooser fragments write into that activity, and
 * refreshValues copies them back into the labels. Every handler dereferences activity, so the
 * fragment must be attached to that activity first.
 */
package com.talrevik.experttool.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.component.BaseFragment;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.widget.LoginEditText;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ui.activity.AddIntroduceActivity;
import com.talrevik.experttool.ui.activity.AddInvestmentActivity;

public class AddInvestmentFragment extends BaseFragment {
    @Bind(R.id.name)
    LoginEditText mName;
    @Bind(R.id.name_length)
    TextView mNameLength;
    @Bind(R.id.type_value)
    TextView mTypeValue;
    @Bind(R.id.visibility_value)
    TextView mVisibilityValue;
    @Bind(R.id.introduce_content)
    TextView mIntroduceContent;
    @Bind(R.id.introduce_value)
    TextView mIntroduceValue;

    /**
     * Set only in onAttach, and only when the host is an AddInvestmentActivity; otherwise it stays
     * null.
     */
    AddInvestmentActivity activity;

    private String simpleName = this.getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_investment, container, false);

        ButterKnife.bind(this, root);

        // The watcher must be added after binding, because mName is null until ButterKnife.bind
        // has run.
        mName.addTextChangedListener(nameWatcher);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A label is left unchanged when its source value is empty. The type label reads
     * getCycleVisibilityName, which ChooseInvestmentTypeFragment fills with the chosen type
     * description.
     */
    public void refreshValues() {
        if (!StringUtils.isEmpty(activity.getCycleVisibilityName())) {
            mTypeValue.setText(activity.getCycleVisibilityName());
        }

        if (!StringUtils.isEmpty(activity.getCycleType())) {
            mVisibilityValue.setText(activity.getCycleType());
        }

    }
    TextWatcher nameWatcher = new TextWatcher() {
        // Holds the sequence passed to beforeTextChanged; afterTextChanged measures this rather
        // than the Editable it receives.
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows 20 minus that length; for example, a stored length of 15 displays
            // 5, and a length of 22 displays -2.
            int inputCount = 20 - lastText.length();
            mNameLength.setText(String.valueOf(inputCount));
            selectionStart = mName.getSelectionStart();
            selectionEnd = mName.getSelectionEnd();

            // Past 20, the character before the cursor and any selected text are deleted, the text
            // is set again and the cursor is put back at its old start.
            if (lastText.length() > 20) {
                viewHelper.showToast("你输入的字数已经超过限制！");

                s.delete(selectionStart - 1, selectionEnd);
                int selection = selectionStart;
                mName.setText(s);
                mName.setSelection(selection); // 设置光标的位置
            } else {
                // For text within the limit, the finish button is shown and the current name is
                // passed to the activity as the investment id.
                activity.showFinishButton();
                activity.setInvestmentId(mName.getText().toString());
            }
        }
    };

    @OnClick(R.id.type_ll)
    void toChooseCycleTypeFragment() {
        Bundle args = new Bundle();
        // The chooser reads this same key to preselect the current type.
        args.putString("choose_cycle_type", activity.cycleType);
        activity.showFragment(R.id.content, ChooseInvestmentTypeFragment.class,
                "choose_cycle_type", args);
    }

    @OnClick(R.id.visibility_ll)
    void toChooseCyclevisibilityFragment() {
        Bundle args = new Bundle();
        args.putString("choose_cycle_visibility", activity.cycleVisibilityName);
        activity.showFragment(R.id.content, ChooseInvestmentVisibilityFragment.class,
                "choose_cycle_visibility", args);
    }

    @OnClick(R.id.introduce_ll)
    void toAddCycleIntroduceActivity() {
        Intent intent = new Intent();
        intent.setClass(activity, AddIntroduceActivity.class);
        intent.putExtra("introduce", mIntroduceContent.getText().toString());
        // Request code 1 is not checked on return; onActivityResult accepts any result with result
        // code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with extras is handled. The introduction then replaces the
        // placeholder label and is passed to the activity through setCycleVisibility.
        if(resultCode==1 && data!=null){
            Bundle bundle=data.getExtras();
            if (bundle!=null){
                String str = bundle.getString("introduce");
                mIntroduceContent.setVisibility(View.VISIBLE);
                mIntroduceValue.setVisibility(View.GONE);
                mIntroduceContent.setText(str);
                activity.setCycleVisibility(mIntroduceContent.getText().toString());
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddInvestmentActivity) {
            this.activity = (AddInvestmentActivity) context;
        }
    }

    /**
     * Each time this base-class hook runs, the labels are refreshed from the activity's current
     * choices.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        refreshValues();
    }
}

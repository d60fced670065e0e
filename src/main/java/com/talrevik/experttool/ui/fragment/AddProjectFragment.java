package com.talrevik.experttool.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talrevik.common.component.BaseFragment;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ui.activity.AddIntroduceActivity;
import com.talrevik.experttool.ui.activity.AddProjectActivity;

/**
 * Form for a new project: name (20 characters at most, with the count left), owner circle,
 * open/closed and introduction. The values are kept on the host AddProjectActivity, whose finish
 * item submits them.
 */
public class AddProjectFragment extends BaseFragment {
    TextView mNameLength;
    TextView mTypeValue;
    TextView mIntroduceContent;

    AddProjectActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_project, container, false);
        mNameLength = (TextView) root.findViewById(R.id.name_length);
        mTypeValue = (TextView) root.findViewById(R.id.type_value);
        mIntroduceContent = (TextView) root.findViewById(R.id.introduce_content);

        ((TextView) root.findViewById(R.id.name)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The layout caps the name at 20 characters; finish is offered once it is not blank.
                mNameLength.setText(String.valueOf(20 - s.length()));
                activity.setProjectTitle(s.toString());
                if (StringUtils.isBlank(s)) {
                    activity.hideFinishButton();
                } else {
                    activity.showFinishButton();
                }
            }
        });
        // 1 opens the project to everyone, 0 keeps it closed.
        ((CompoundButton) root.findViewById(R.id.switch_show)).setOnCheckedChangeListener(
                (button, checked) -> activity.setProjectType(checked ? 1 : 0));
        root.findViewById(R.id.type_ll).setOnClickListener(v -> toChooseProjectTypeFragment());
        root.findViewById(R.id.introduce_ll).setOnClickListener(v -> toAddIntroduceActivity());
        return root;
    }

    /**
     * The chooser marks the current owner: -1 is the personal entry.
     */
    void toChooseProjectTypeFragment() {
        Bundle args = new Bundle();
        args.putLong(AddProjectActivity.CHOOSE_PROJECT_TYPE_TAG, activity.investmentId);
        activity.showFragment(R.id.content, ChooseProjectTypeFragment.class,
                AddProjectActivity.CHOOSE_PROJECT_TYPE_TAG, args);
    }

    void toAddIntroduceActivity() {
        Intent intent = new Intent(activity, AddIntroduceActivity.class);
        intent.putExtra("introduce", mIntroduceContent.getText().toString());
        startActivityForResult(intent, 1);
    }

    /**
     * AddIntroduceActivity answers with result code 1; the text goes out as the description.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1 && data != null) {
            mIntroduceContent.setText(data.getStringExtra("introduce"));
            activity.setProjectTypeName(mIntroduceContent.getText().toString());
        }
    }

    /**
     * Shows the owner the chooser picked.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        mTypeValue.setText(activity.investmentId == -1 ? "个人项目" : activity.getInvestmentName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddProjectActivity) {
            this.activity = (AddProjectActivity) context;
        }
    }
}

/*
 * A guide dialog for the project detail screen. Cancel closes it, while confirm clicks the host
 * activity's addMemberView and leaves the dialog open. display records the activity in a static
 * field and then shows a new instance. It shows the dialog only when the activity is alive, and
 * first removes any earlier dialog found under TAG in the same transaction. newInstance stores the
 * feature name in the fragment arguments.
 */
package com.talrevik.experttool.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 项目详情页的指引对话框
 * 
 */
public class GuideDialogProject extends DialogFragment {
    private static final String ARG_FEATURE_NAME = "feature_name";

    private static final Logger LOG = LoggerFactory.getLogger();

    private String featureName;

    public static final String TAG = "GuideDialogProject";
    
    /**
     * display sets this to the activity passed in, even when that activity is not alive. The
     * reference is static, so it is shared by all instances.
     */
    static ProjectDetailActivity detailActivity;

    /**
     * Delegates with a null feature name.
     */
    public static GuideDialogProject newInstance() {
        return newInstance(null);
    }

    public static GuideDialogProject newInstance(String featureName) {
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_NAME, featureName);
        GuideDialogProject fragment = new GuideDialogProject();
        fragment.setArguments(args);
        return fragment;
    }

    public String getFeatureName() {
        return featureName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar must be dropped before DialogFragment sets the dialog content, which
        // happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 指定layout
        View view = inflater.inflate(R.layout.dialog_customview_project, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // Only cancel closes the dialog.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog. It clicks the hosting detail activity's
                // addMemberView.
                ((ProjectDetailActivity) getActivity()).addMemberView.performClick();
            }
        });
        
        return view;
    }
    
    
    public static void display(ProjectDetailActivity parent) {
        display(parent, null);
    }

  public static void display(ProjectDetailActivity parent, String featureName) {
      // This is assigned before the liveness check, so it is updated even when nothing is shown.
      detailActivity = parent;
      if (ActivityUtils.isActivityAlive(parent)) {
          FragmentManager fm = parent.getFragmentManager();
          FragmentTransaction trans = fm.beginTransaction();
          // The earlier dialog is removed in the same transaction that show commits, so the new
          // one replaces it under TAG.
          GuideDialogProject prev = (GuideDialogProject) fm.findFragmentByTag(TAG);
          if (prev != null) {
              trans.remove(prev);
          }
          GuideDialogProject.newInstance(featureName).show(trans, TAG);
      }
  }
  
  
}

/*
 * A guide dialog that shows one fixed image with cancel and confirm buttons; both buttons only
 * close it. display builds a new instance and shows it in a transaction that first removes any
 * earlier dialog found under TAG. The transaction runs only when the activity is reported alive.
 * newInstance stores the feature name in the fragment arguments, which the framework keeps across
 * recreation.
 */
package com.talrevik.experttool.widget;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.experttool.R;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 指引对话框
 * 
 */
public class GuideDialog extends DialogFragment {
    private static final String ARG_FEATURE_NAME = "feature_name";

    private static final Logger LOG = LoggerFactory.getLogger();

    private String featureName;

    public static final String TAG = "GuideDialog";

    /**
     * Delegates with a null feature name.
     */
    public static GuideDialog newInstance() {
        return newInstance(null);
    }

    public static GuideDialog newInstance(String featureName) {
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_NAME, featureName);
        GuideDialog fragment = new GuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public String getFeatureName() {
        return featureName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar must be dropped before the dialog's content is set, and DialogFragment
        // sets that content after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // It is inflated without a parent, because the dialog window becomes the view's host.
        View view = inflater.inflate(R.layout.dialog_customview, null);
        
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        
        imageView.setImageResource(R.drawable.x2);
        
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // Cancel and confirm behave the same way: each only dismisses the dialog.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        return view;
    }
    
    public static void display(Activity parent) {
        display(parent, null);
    }

  public static void display(Activity parent, String featureName) {
      // Nothing is shown unless ActivityUtils reports the activity alive.
      if (ActivityUtils.isActivityAlive(parent)) {
          FragmentManager fm = parent.getFragmentManager();
          FragmentTransaction trans = fm.beginTransaction();
          // Removing the earlier dialog and showing the new one share one transaction, which show
          // commits under TAG.
          GuideDialog prev = (GuideDialog) fm.findFragmentByTag(TAG);
          if (prev != null) {
              trans.remove(prev);
          }
          GuideDialog.newInstance(featureName).show(trans, TAG);
      }
  }
}

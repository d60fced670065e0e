/*
 * A guide dialog that shows three images in a swipeable ViewPager and has one confirm button that
 * closes it. onCreateView inflates all three pages up front and keeps them in a final list that
 * the anonymous PagerAdapter reads. The adapter adds and removes those same views rather than
 * creating new ones. display builds a new instance and shows it only when the activity is alive,
 * first removing any earlier dialog found under TAG. newInstance stores the feature name in the
 * fragment arguments.
 */
package com.talrevik.experttool.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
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

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 多页图片指引对话框
 * 
 */
public class GuideDialogViewPager extends DialogFragment {
    private static final String ARG_FEATURE_NAME = "feature_name";

    private static final Logger LOG = LoggerFactory.getLogger();

    private String featureName;

    public static final String TAG = "GuideDialogViewPager";
    
    /**
     * Delegates with a null feature name.
     */
    public static GuideDialogViewPager newInstance() {
        return newInstance(null);
    }

    public static GuideDialogViewPager newInstance(String featureName) {
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_NAME, featureName);
        GuideDialogViewPager fragment = new GuideDialogViewPager();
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
        View view = inflater.inflate(R.layout.dialog_viewpapger, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // Confirm is the only button, and it just dismisses the dialog.
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 图片组
        final List<View> views = new ArrayList<View>();
        // Each page inflates the item_photo layout and sets one drawable. The order in which pages
        // are added to the list, x3_1, x3_2, x3_3, is the swipe order.
        View imageView1 = inflater.inflate(R.layout.item_photo, null);
        ImageView imageV1 = (ImageView) imageView1.findViewById(R.id.imageView);
        imageV1.setImageResource(R.drawable.x3_1);
        View imageView2 = inflater.inflate(R.layout.item_photo, null);
        ImageView imageV2 = (ImageView) imageView2.findViewById(R.id.imageView);
        imageV2.setImageResource(R.drawable.x3_2);
        View imageView3 = inflater.inflate(R.layout.item_photo, null);
        ImageView imageV3 = (ImageView) imageView3.findViewById(R.id.imageView);
        imageV3.setImageResource(R.drawable.x3_3);
        views.add(imageView1);
        views.add(imageView2);
        views.add(imageView3);
        // Adapter
        viewPager.setAdapter(new PagerAdapter() {
            // Each page's key object is the view itself, so identity comparison links a key back
            // to its page.
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            
            @Override
            public int getCount() {
                // The page count is the size of the list, which is three.
                return views.size();
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only the container drops the view; the list keeps it, so the same view is added
                // again when the pager needs that position.
                container.removeView(views.get(position));
            }
            
            @Override
            public int getItemPosition(Object object) {
                // The default result is POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
                // or moves pages.
                return super.getItemPosition(object);
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pre-built view is attached and returned as its own key, which matches the
                // check in isViewFromObject.
                container.addView(views.get(position));
                return views.get(position);
            }
        });
        return view;
    }
    
    /**
     * Delegates with a null feature name.
     */
    public static void display(Activity parent) {
        display(parent, null);
    }

    public static void display(Activity parent, String featureName) {
        // Nothing is shown unless ActivityUtils reports the activity alive.
        if (ActivityUtils.isActivityAlive(parent)) {
            FragmentManager fm = parent.getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            // The earlier dialog is removed in the same transaction that show commits, so the new
            // one replaces it under TAG.
            GuideDialogViewPager prev = (GuideDialogViewPager) fm.findFragmentByTag(TAG);
            if (prev != null) {
                trans.remove(prev);
            }
            GuideDialogViewPager.newInstance(featureName).show(trans, TAG);
        }
    }
    
}

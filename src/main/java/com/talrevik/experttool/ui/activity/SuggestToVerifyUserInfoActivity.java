/*
 * Screen that asks the user to verify account details before continuing. The button opens
 * UploadBusinessCardActivity and closes this screen, so going back does not return here. The
 * "skip" toolbar item simply closes the screen. The parent class supplies the title and menu
 * through the resource ids returned here.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.ForceLoginSwipeBackActivity;

public class SuggestToVerifyUserInfoActivity extends ForceLoginSwipeBackActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_suggest_to_verify_user_info);
    // Binding must follow setContentView so the button exists when the click listener is attached.
    ButterKnife.bind(this);
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_suggest_to_verify_user_info;
  }

  @Override
  protected int getMenuResId() {
    return R.menu.text_skip;
  }

  @Override
  protected boolean onToolbarMenuItemClick(MenuItem menuItem) {
    final int action = menuItem.getItemId();
    switch (action) {
      case R.id.action_skip:
        viewHelper.finishActivity();
        return true;
    }
    // Returning false for other items leaves them to any default handling.
    return false;
  }

  @OnClick(R.id.button_to_verify_user_info)
  public void onClick() {
    startActivity(new Intent(this, UploadBusinessCardActivity.class));
    viewHelper.finishActivity();
  }
}

package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.domain.AuthDomain;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.LoginResult;

import rx.Observable;

/**
 * Sign-in with country code, mobile and password; the same form switches to registration or to
 * resetting the password, which add the SMS code and the password confirmation.
 */
public class LoginActivity extends AppTitleBarActivity {
    private static final int REQUEST_COUNTRY_CODE = 1;
    private static final int MODE_SIGN_IN = 0, MODE_REGISTER = 1, MODE_RESET_PASSWORD = 2;
    private static final int[] TITLES = {R.string.title_login, R.string.title_register, R.string.title_reset_password};

    private int mode = MODE_SIGN_IN;
    private String countryCode = Constants.Register.COUNTRY_CODE_CN;
    private TextView countryCodeButton, mobileInput, codeInput, sendCodeButton, passwordInput, passwordConfirmInput, submitButton;
    private View codeLayout, linksLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        countryCodeButton = (TextView) findViewById(R.id.button_country_code);
        mobileInput = (TextView) findViewById(R.id.input_mobile);
        codeLayout = findViewById(R.id.layout_verification_code);
        codeInput = (TextView) findViewById(R.id.input_verification_code);
        sendCodeButton = (TextView) findViewById(R.id.button_send_code);
        passwordInput = (TextView) findViewById(R.id.input_password);
        passwordConfirmInput = (TextView) findViewById(R.id.input_password_confirm);
        submitButton = (TextView) findViewById(R.id.button_submit);
        linksLayout = findViewById(R.id.layout_login_links);
        countryCodeButton.setText("+" + countryCode);

        // The last user's mobile is offered again.
        ExpertInfo lastUser = getComponents().getExpertInfoDao().findByExpertId(getIntent().getLongExtra("extra_last_user_id", 0));
        if (lastUser != null) {
            mobileInput.setText(lastUser.mobile);
        }

        countryCodeButton.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), REQUEST_COUNTRY_CODE));
        sendCodeButton.setOnClickListener(v -> sendVerificationCode());
        submitButton.setOnClickListener(v -> submit());
        findViewById(R.id.button_register).setOnClickListener(v -> setMode(MODE_REGISTER));
        findViewById(R.id.button_forget_password).setOnClickListener(v -> setMode(MODE_RESET_PASSWORD));
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_login;
    }

    private void setMode(int mode) {
        this.mode = mode;
        boolean signIn = mode == MODE_SIGN_IN;
        codeLayout.setVisibility(signIn ? View.GONE : View.VISIBLE);
        passwordConfirmInput.setVisibility(signIn ? View.GONE : View.VISIBLE);
        linksLayout.setVisibility(signIn ? View.VISIBLE : View.GONE);
        titleView.setText(TITLES[mode]);
        submitButton.setText(TITLES[mode]);
    }

    private void sendVerificationCode() {
        AuthDomain authDomain = getComponents().getAuthDomain();
        String mobile = mobileInput.getText().toString();
        rxViewHelper.subscribeDefault(mode == MODE_REGISTER ? authDomain.register(countryCode, mobile)
                : authDomain.resetPassword(countryCode, mobile), v -> startCountdown());
    }

    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        new CountDownTimer(Constants.Register.COUNTDOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(getString(R.string.login_resend_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.login_send_code);
            }
        }.start();
    }

    private void submit() {
        AuthDomain authDomain = getComponents().getAuthDomain();
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        String code = codeInput.getText().toString();
        String confirm = passwordConfirmInput.getText().toString();
        Observable<LoginResult> observable = mode == MODE_SIGN_IN ? authDomain.loginByPassword(countryCode, mobile, password)
                : mode == MODE_REGISTER ? authDomain.registerAndLogin(countryCode, mobile, code, password, confirm)
                : authDomain.resetPasswordAndLogin(countryCode, mobile, code, password, confirm);
        rxViewHelper.subscribeDefault(observable, result -> onLoggedIn());
    }

    /**
     * When this screen replaced the whole task, the home screen is opened under the screen that
     * completes an expert's missing investment info.
     */
    private void onLoggedIn() {
        if (getIntent().getBooleanExtra("extra_state_main_activity_after_close", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        CompleteInvestmentInfoActivity.launchIfIncomplete(this, getComponents().getExpertInfoDao().findCurrent());
        viewHelper.finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra(SelectCountryCodeActivity.EXTRA_RAW_COUNTRY_CODE);
            countryCodeButton.setText("+" + countryCode);
        }
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mode != MODE_SIGN_IN) {
            setMode(MODE_SIGN_IN);
        } else {
            super.onBackPressed();
        }
    }
}

package com.talrevik.experttool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.background.PollingService;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.domain.AuthDomain;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.ui.activity.CompleteInvestmentInfoActivity;
import com.talrevik.experttool.ui.activity.LoginActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.SelectCountryCodeActivity;
import com.talrevik.experttool.ui.activity.SuggestToVerifyUserInfoActivity;
import com.talrevik.experttool.ui.adapter.SelectCountryCodeAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;


/** Sign-in, registration, password reset, completing the profile and the country code picker. */
public class SignInTest extends ServerTestBase {

    /** The sign-in screen as the app opens it when nobody is signed in. */
    private static LoginActivity loginScreen() throws Exception {
        components().getLoginHandler().logout(true);
        return launch(nextActivity());
    }

    private static String next() throws Exception {
        return nextActivity().getComponent().getClassName();
    }

    private static UserSession session() {
        return (UserSession) components().getSessionHolder().getSession();
    }

    @Test
    public void signInStoresSessionAndExpertReportsDeviceStartsPollingAndOpensMain() throws Exception {
        long id = server.register("13800061001", "secret123", "Li Wei");
        LoginActivity login = loginScreen();
        type(login, R.id.input_mobile, "13800061001");
        type(login, R.id.input_password, "wrong-pass");
        login.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.input_password, "");
        login.findViewById(R.id.button_submit).performClick();
        waitFor(() -> login.getString(R.string.error_message_password_is_null).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(components().getSessionHolder().hasSession());

        shadowOf(app()).clearStartedServices();
        type(login, R.id.input_password, "secret123");
        login.findViewById(R.id.button_submit).performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(login.isFinishing());
        assertEquals(id, session().getUserId());
        assertEquals("0086", session().getCountryCode());
        assertEquals("Li Wei", components().getExpertInfoDao().findCurrent().name);
        waitFor(() -> server.deviceReports().stream().anyMatch(d -> d.getLongValue("user") == id));
        Intent polling = shadowOf(app()).getAllStartedServices().get(0);
        assertEquals(PollingService.class.getName(), polling.getComponent().getClassName());
        assertFalse(polling.hasExtra(PollingService.extraTurnOff));
    }

    @Test
    public void registerThenResetPasswordWithSmsCodes() throws Exception {
        String mobile = "13800061002";
        LoginActivity login = loginScreen();
        login.findViewById(R.id.button_register).performClick();
        TextView send = sendCode(login, mobile, "first123");
        assertEquals(CompleteInvestmentInfoActivity.class.getName(), next());   // a new expert has no investment info yet,
        assertEquals(MainActivity.class.getName(), next());                     // on top of the home screen
        assertEquals(server.expertId(mobile), session().getUserId());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.Register.COUNTDOWN_SECONDS));
        assertTrue(send.isEnabled());

        login = loginScreen();
        login.findViewById(R.id.button_forget_password).performClick();
        sendCode(login, mobile, "second123");
        assertEquals(CompleteInvestmentInfoActivity.class.getName(), next());
        assertEquals(server.expertId(mobile), session().getUserId());
        server.act(null, "/expert/loginInvestmentMobile", "countryCode", "0086", "mobile", mobile, "password", "second123");
    }

    /** Fills the register/reset form with the SMS code the server sent, and submits it. */
    private static TextView sendCode(LoginActivity login, String mobile, String password) {
        TextView send = (TextView) login.findViewById(R.id.button_send_code);
        type(login, R.id.input_mobile, mobile);
        send.performClick();
        waitFor(() -> server.smsCode(mobile) != null && !send.isEnabled());
        type(login, R.id.input_verification_code, server.smsCode(mobile));
        type(login, R.id.input_password, password);
        type(login, R.id.input_password_confirm, password);
        login.findViewById(R.id.button_submit).performClick();
        return send;
    }

    @Test
    public void incompleteExpertFillsInvestmentInfoThenIsAskedToVerify() throws Exception {
        String mobile = "13800061003";
        AuthDomain auth = components().getAuthDomain();
        auth.register("86", mobile).toBlocking().single();
        auth.registerAndLogin("86", mobile, server.smsCode(mobile), "secret123", "secret123").toBlocking().single();
        LoginActivity login = loginScreen();
        type(login, R.id.input_mobile, mobile);
        type(login, R.id.input_password, "secret123");
        login.findViewById(R.id.button_submit).performClick();
        Activity complete = launch(nextActivity());
        assertEquals(MainActivity.class.getName(), next());
        assertEquals(mobile, ((TextView) complete.findViewById(R.id.input_register_name)).getText().toString());
        type(complete, R.id.input_register_name, "Chen Jing");
        type(complete, R.id.input_register_company, "North Fund");
        ((Toolbar) complete.findViewById(R.id.title_bar)).getMenu().performIdentifierAction(R.id.action_finish, 0);
        assertEquals(SuggestToVerifyUserInfoActivity.class.getName(), next());
        JSONObject stored = server.act(mobile, "/expert/getInvestmentExpert").getJSONObject("expertInfo");
        assertEquals("Chen Jing", stored.getString("name"));
        assertEquals("North Fund", stored.getString("company"));
        assertEquals(1, stored.getIntValue("isInvestmentInfoCompleted"));
        assertFalse(CompleteInvestmentInfoActivity.launchIfIncomplete(complete, components().getExpertInfoDao().findCurrent()));
    }

    @Test
    public void countryCodePickerListsTheAssetByLetterAndReturnsTheRawCode() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.button_country_code).performClick();
        Intent pick = nextActivity();
        SelectCountryCodeActivity picker = launch(pick);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycler_view);
        SelectCountryCodeAdapter adapter = (SelectCountryCodeAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 60 && list.getChildCount() > 0);
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        for (int i = 1; i < adapter.getItemCount(); i++) {
            assertTrue(letters.indexOf(adapter.getLabelForPosition(i - 1)) <= letters.indexOf(adapter.getLabelForPosition(i)));
        }
        TextView code = (TextView) list.getChildAt(0).findViewById(R.id.text_country_code);
        list.getChildAt(0).findViewById(R.id.name_ll).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String raw = shadowOf(picker).getResultIntent().getStringExtra("extra_raw_country_code");
        assertEquals(code.getText().toString(), "+" + raw);
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+" + raw, ((TextView) login.findViewById(R.id.button_country_code)).getText().toString());
    }

    @Test
    public void storedAuthenticationProgressFollowsTheReview() {
        String m = "13800061006";
        AuthDomain auth = components().getAuthDomain();
        auth.register("86", m).toBlocking().single();
        auth.registerAndLogin("86", m, server.smsCode(m), "secret123", "secret123").toBlocking().single();
        List<Integer> progress = Arrays.asList(progress(auth, m), 0, 0, 0, 0);
        server.act(m, "/expert/updateInvestmentInfo", "name", "Sun Mei");
        progress.set(1, progress(auth, m));                                         // completed, nothing sent
        server.act(m, "/expert/addInvestmentAuthInfo", "pic", new byte[]{1, 2, 3});
        progress.set(2, progress(auth, m));                                         // card sent, in review
        server.reviewAuth(m, false);
        progress.set(3, progress(auth, m));
        server.reviewAuth(m, true);
        progress.set(4, progress(auth, m));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), progress);
    }

    private static int progress(AuthDomain auth, String mobile) {
        auth.loginByPassword("86", mobile, "secret123").toBlocking().single();
        return components().getExpertInfoDao().findCurrent().userAuthenticationProgress;
    }
}

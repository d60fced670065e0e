package com.talrevik.experttool.profile;

import static com.talrevik.experttool.profile.ProfileTest.*;
import static org.junit.Assert.*;

import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.domain.AuthDomain;
import com.talrevik.experttool.domain.ProfileDomain;
import com.talrevik.experttool.ui.activity.EditMyProfileActivity;
import com.talrevik.experttool.ui.activity.UserAuthenticationActivity;

import org.junit.Test;

import rx.Observable;

/** The rules the profile jobs rest on: ProfileDomain's authentication progress and its password rules. */
public class ProfileRulesTest extends ServerTestBase {

    static String error(Observable<?> o) {
        try {
            o.toBlocking().lastOrDefault(null);
            return null;
        } catch (RuntimeException e) {
            return e.getMessage();
        }
    }

    /** Incomplete investment info (state 0) sends the expert to fill it in; the other states show on the screen (ProfileTest). */
    @Test
    public void authStateOfAnIncompleteExpertLeadsToEditingTheProfile() {
        String m = "13811000101";
        AuthDomain auth = components().getAuthDomain();
        auth.register("86", m).toBlocking().lastOrDefault(null);
        auth.registerAndLogin("86", m, server.smsCode(m), PW, PW).toBlocking().single();
        UserAuthenticationActivity a = start(UserAuthenticationActivity.class, null);
        assertTrue(next(a, EditMyProfileActivity.class).getBooleanExtra("extra_show_authenticate_suggest", false));
        assertTrue(a.isFinishing());
    }

    /** The old password is required, the new one has 6 to 16 visible ASCII characters; the server checks the old one. */
    @Test
    public void passwordRules() {
        String m = "13811000102";
        signIn(m, PW, "张三");
        ProfileDomain p = components().getProfileDomain();
        assertEquals(s(R.string.error_message_password_is_null), error(p.changePassword("", "xyz98765", "xyz98765")));
        assertEquals(s(R.string.error_message_password_too_short_or_too_long), error(p.changePassword(PW, "12345", "12345")));
        assertEquals(s(R.string.error_message_password_too_short_or_too_long), error(p.changePassword(PW, "12345678901234567", "12345678901234567")));
        assertEquals(s(R.string.error_message_password_is_not_legal), error(p.changePassword(PW, "abc 12345", "abc 12345")));
        assertTrue(error(p.changePassword("wrong123", "xyz98765", "xyz98765")).endsWith("原密码错误"));
        assertNull(error(p.changePassword(PW, "123456", "123456")));
        assertNull(error(p.changePassword("123456", "1234567890123456", "1234567890123456")));
    }
}

package com.talrevik.experttool.core;

import static org.junit.Assert.*;

import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.TranslatedException;
import com.talrevik.common.network.HostProvider;
import com.talrevik.common.utils.SystemUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.Components;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.domain.AuthDomain;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.UserSessionEntityManager;
import com.talrevik.experttool.model.dto.DownLoadInfo;
import com.talrevik.experttool.model.dto.DownLoadInfoEntityManager;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.ExpertInfoEntityManager;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.repository.DownloadDao;
import com.talrevik.experttool.repository.ExpertInfoDao;
import com.talrevik.experttool.repository.NotificationRecordDao;
import com.talrevik.experttool.repository.UserSessionDao;

import org.junit.Test;

import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.net.URI;

import fr.xebia.android.freezer.Freezer;
import rx.Observable;

/** App start, the Freezer-backed DAOs' rules and AuthDomain's input rules. */
public class CoreTest extends ServerTestBase {

    @Test
    public void appStartsWithTheRealEnvironmentAndComponents() throws Exception {
        assertSame(app(), App.getInstance());
        assertSame(app(), SystemUtils.getContext());
        HostProvider api = app().getEnv().getApiHost();
        assertEquals(server.url(), api.getScheme() + "://" + api.getHost() + ":" + api.getPort());
        for (Method m : Components.class.getMethods())
            if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class)
                assertNotNull(m.getName(), m.invoke(components()));
        assertTrue(Freezer.getInstance().open().getDatabase().isOpen());
        assertTrue(components().getNotificationRecordDao().findAll().isEmpty());
    }

    @Test
    public void daosKeepOneRecordPerKey() {
        UserSessionDao sessions = (UserSessionDao) components().getSessionHolder();
        sessions.saveSession(new UserSession(7L, "13800000401", "token-1", "0086"));
        sessions.saveSession(new UserSession(7L, "13800000401", null, "0086"));   // no token: the stored one stays
        assertEquals("token-1", sessions.loadSession().getTokenPassword());
        assertEquals(1, new UserSessionEntityManager().count());

        ExpertInfoDao experts = components().getExpertInfoDao();
        experts.save(expert(7, "Ann"));
        experts.save(expert(7, "Anna"));
        experts.save(expert(8, "Bo"));
        assertEquals(2, new ExpertInfoEntityManager().count());
        assertEquals("Anna", experts.findCurrent().name);
        assertEquals(1, experts.findByExpertIds("9,8").size());   // unknown ids are skipped

        NotificationRecordDao notes = components().getNotificationRecordDao();
        notes.save(note(101, -1, 5));
        notes.markClicked(101);
        notes.save(note(101, -1, 5));   // the same item: kept, still clicked
        assertTrue(notes.isClicked(101));
        notes.save(note(101, -1, 6));   // a newer item replaces it
        assertFalse(notes.isClicked(101));
        notes.save(note(106, 42, 6));
        assertEquals(2, notes.findAll().size());
        assertNull(notes.findByType(106));   // type-only lookups match moduleId -1 only
        assertEquals(6, notes.findByTypeAndModule(106, 42).itemId);

        DownloadDao downloads = new DownloadDao();
        downloads.save(download("/a/f.pdf"));
        downloads.save(download("/b/f.pdf"));
        assertEquals("/b/f.pdf", downloads.findByUrl(server.url() + "/f.pdf").fileName);
        assertEquals(1, new DownLoadInfoEntityManager().count());

        components().getCookieStore().add(URI.create(server.url()), new HttpCookie("stock_e", "s1"));
        sessions.clearSession();
        assertFalse(sessions.hasSession());
        assertEquals(0, new UserSessionEntityManager().count());
        assertTrue(components().getCookieStore().getCookies().isEmpty());
    }

    @Test
    public void authDomainRefusesBadInputBeforeAnyCall() {
        AuthDomain auth = components().getAuthDomain();
        String m = "13800000402";
        refused(R.string.error_message_mobile_is_null, auth.register("86", ""));
        refused(R.string.error_message_mobile_is_not_numeric, auth.register("86", "138-0000"));
        refused(R.string.error_message_country_code_is_not_legal, auth.register("+86", m));
        refused(R.string.error_message_password_is_null, auth.loginByPassword("86", m, ""));
        refused(R.string.error_message_password_too_short_or_too_long, auth.loginByPassword("86", m, "12345"));
        refused(R.string.error_message_password_too_short_or_too_long, auth.loginByPassword("86", m, "12345678901234567"));
        refused(R.string.error_message_password_is_not_legal, auth.loginByPassword("86", m, "pass word"));
        refused(R.string.error_message_verification_code_is_null, auth.registerAndLogin("86", m, "", "secret1", "secret1"));
        refused(R.string.error_message_password_confirm_failed, auth.registerAndLogin("86", m, "123456", "secret1", "secret2"));
        // 16 characters pass the rules and reach the server, which knows no such mobile
        ApiFailureException e = assertThrows(ApiFailureException.class,
                () -> auth.loginByPassword("86", m, "1234567890123456").toBlocking().single());
        assertEquals(200001, e.getCode());
    }

    private static void refused(int message, Observable<?> call) {
        TranslatedException e = assertThrows(TranslatedException.class, () -> call.toBlocking().single());
        assertEquals(app().getString(message), e.getMessage());
    }

    private static ExpertInfo expert(long id, String name) {
        ExpertInfo e = new ExpertInfo();
        e.expertId = id;
        e.name = name;
        return e;
    }

    private static MyNotification note(int type, long module, long item) {
        MyNotification n = new MyNotification();
        n.type = type;
        n.moduleId = module;
        n.itemId = item;
        n.expertId = 7;
        return n;
    }

    private static DownLoadInfo download(String path) {
        DownLoadInfo d = new DownLoadInfo();
        d.url = server.url() + "/f.pdf";
        d.fileName = path;
        return d;
    }
}

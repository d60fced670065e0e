package com.talrevik.experttool.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.UserSessionEntity;
import com.talrevik.experttool.model.UserSessionEntityManager;
import com.talrevik.experttool.model.UserSessionQueryBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.CookieManager;
import java.util.List;

import fr.xebia.android.freezer.Freezer;

/** The Freezer replacement under the app's own entity manager, query builder and DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FreezerDaoTest {
    private final UserSessionEntityManager manager = new UserSessionEntityManager();

    @Before
    public void createDatabase() {
        Freezer.onCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesASessionAndReadsItBack() {
        manager.insert(new UserSession(42L, "alice", "token-1", "86"));

        UserSession read = new UserSessionDao(new CookieManager().getCookieStore()).loadSession();

        assertTrue(read instanceof UserSessionEntity);
        assertEquals(42L, read.getUserId());
        assertEquals("alice", read.getUsername());
        assertEquals("token-1", read.getTokenPassword());
        assertEquals("86", read.getCountryCode());
        assertEquals(1, manager.count());
    }

    @Test
    public void selectsRowsByBoundConditions() {
        manager.insert(new UserSession(1L, "alice", "token-1", "86"));
        manager.insert(new UserSession(2L, "bob", "token-2", "852"));

        UserSessionQueryBuilder query = manager.newQueryBuilder()
                .userIdSelector().equalsTo(2L).or().usernameSelector().equalsTo("nobody' or '1'='1");

        assertEquals(" where userId = ? or username = ?", query.constructQuery());
        assertArrayEquals(new String[]{"2", "nobody' or '1'='1"}, query.constructArgs());
        List<UserSession> found = query.list();
        assertEquals(1, found.size());
        assertEquals("bob", found.get(0).getUsername());
        assertEquals(2, manager.count());
    }
}

/*
 * Builds and holds the app's data-access objects, network services and domain objects on top of
 * ObjectPool, whose inherited fields supply the context, environment, OkHttp client, cookie store,
 * session holder, login handler, schedulers and system state. The base class drives construction
 * through initComponents and the overridden factory hooks. This subclass supplies its own session
 * holder and login handler, then passes DAOs into services and both into the domain objects.
 */
package com.talrevik.experttool;

import android.content.Context;

import com.talrevik.common.Environment;
import com.talrevik.common.ObjectPool;
import com.talrevik.common.network.LoginHandler;
import com.talrevik.common.repository.UserSessionHolder;
import com.talrevik.experttool.domain.AuthDomain;
import com.talrevik.experttool.domain.LoginHelper;
import com.talrevik.experttool.domain.ProfileDomain;
import com.talrevik.experttool.domain.ProjectDomain;
import com.talrevik.experttool.repository.DownloadDao;
import com.talrevik.experttool.repository.ExpertInfoDao;
import com.talrevik.experttool.repository.JsonCacheDao;
import com.talrevik.experttool.repository.NotificationRecordDao;
import com.talrevik.experttool.repository.UserSessionDao;
import com.talrevik.experttool.service.AuthService;
import com.talrevik.experttool.service.ProfileService;
import com.talrevik.experttool.service.ProjectService;

public class Components extends ObjectPool {
    private ExpertInfoDao expertInfoDao;
    private DownloadDao downloadDao;
    private NotificationRecordDao notificationRecordDao;
    private JsonCacheDao jsonCacheDao;

    private AuthService authService;
    private ProfileService profileService;
    private ProjectService projectService;

    private AuthDomain authDomain;
    private ProjectDomain projectDomain;
    private ProfileDomain profileDomain;

    public Components(Context context, Environment environment) {
        super(context, environment);
    }

    public ExpertInfoDao getExpertInfoDao() {
        return expertInfoDao;
    }

    public NotificationRecordDao getNotificationRecordDao() {
        return notificationRecordDao;
    }

    public AuthDomain getAuthDomain() {
        return authDomain;
    }

    public ProjectDomain getProjectDomain() {
        return projectDomain;
    }

    public ProfileDomain getProfileDomain() {
        return profileDomain;
    }

    public ProfileService getProfileService() {
        return profileService;
    }

    @Override
    protected LoginHandler createLoginHandler(Context context, Environment environment) {
        // Runs inside super.initComponents, before the services are built, so the AuthService is
        // created here.
        return new LoginHelper(context, authService = createAuthService(context, environment), sessionHolder);
    }

    @Override
    protected UserSessionHolder createSessionHolder(Context context, Environment environment) {
        // Reads cookieStore, so the base class must build it before calling this. The result is a
        // UserSessionDao, which the casts in the factories below depend on.
        return new UserSessionDao(cookieStore);
    }

    @Override
    protected void initComponents() {
        // Runs first so that okHttpClient, sessionHolder, loginHandler and authService are set
        // before anything below reads them.
        super.initComponents();

        // DAOs, then services, then domains: each group takes objects from the group before it, so
        // reordering would pass nulls into constructors.
        expertInfoDao = createExpertInfoDao(context, environment);
        downloadDao = createDownloadDao(context, environment);
        jsonCacheDao = createJsonCacheDao(context, environment);
        notificationRecordDao = createNotificationRecordDao(context, environment);

        profileService = createProfileService(context, environment);
        projectService = createProjectService(context, environment);

        // Uses authService, which createLoginHandler built during the base setup.
        authDomain = createAuthDomain(context, environment);
        projectDomain = createProjectDomain(context, environment);
        profileDomain = createProfileDomain(context, environment);
    }

    private ExpertInfoDao createExpertInfoDao(Context context, Environment environment) {
        return new ExpertInfoDao((UserSessionDao) sessionHolder);
    }

    private DownloadDao createDownloadDao(Context context, Environment environment) {
        return new DownloadDao();
    }

    private JsonCacheDao createJsonCacheDao(Context context, Environment environment) {
        return new JsonCacheDao(context);
    }

    private NotificationRecordDao createNotificationRecordDao(Context context, Environment environment) {
        return new NotificationRecordDao();
    }

    private AuthService createAuthService(Context context, Environment environment) {
        return new AuthService(okHttpClient, environment);
    }

    private ProfileService createProfileService(Context context, Environment environment) {
        return new ProfileService(okHttpClient, environment, sessionHolder, loginHandler);
    }

    private AuthDomain createAuthDomain(Context context, Environment environment) {
        return new AuthDomain(context, systemState, schedulers,
                (UserSessionDao) sessionHolder, expertInfoDao, authService, profileService,
                notificationRecordDao, jsonCacheDao);
    }

    private ProfileDomain createProfileDomain(Context context, Environment environment) {
        return new ProfileDomain(context, systemState, schedulers, (UserSessionDao) sessionHolder,
                expertInfoDao, profileService);
    }

    /**
     * Protected, unlike the other factories, so a subclass can supply its own ProjectService.
     */
    protected ProjectService createProjectService(Context context, Environment environment) {
        return new ProjectService(okHttpClient, environment, sessionHolder, loginHandler);
    }

    private ProjectDomain createProjectDomain(Context context, Environment environment) {
        return new ProjectDomain(context, systemState, schedulers, (UserSessionDao) sessionHolder,
                downloadDao, projectService, profileService, notificationRecordDao, expertInfoDao, jsonCacheDao);
    }
}

package com.talrevik.experttool.domain;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talrevik.common.component.BaseDomain;
import com.talrevik.common.component.rx.AppSchedulers;
import com.talrevik.common.component.system.SystemState;
import com.talrevik.common.exception.TranslatedException;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.DistrictAndAreas;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.model.dto.RemindItem;
import com.talrevik.experttool.model.dto.RemindItemConfig;
import com.talrevik.experttool.model.dto.UploadAuthInfoResult;
import com.talrevik.experttool.model.dto.UploadAvatarResult;
import com.talrevik.experttool.repository.ExpertInfoDao;
import com.talrevik.experttool.repository.UserSessionDao;
import com.talrevik.experttool.service.ProfileService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;

/**
 * Domain layer for expert profiles: the current user's own info, avatar, password, remind
 * settings and authentication, and other experts' info. Profiles are kept in ExpertInfoDao. Each
 * public method wraps its work in Observable.create, as ProjectDomain does, so nothing runs until
 * subscription.
 */
public class ProfileDomain extends BaseDomain {
    /** Remind types: comments, join requests, project trends. */
    private static final Integer[] remindTypes = {201, 202, 203};
    private Context context;
    private UserSessionDao userSessionDao;
    private ExpertInfoDao expertInfoDao;
    private ProfileService profileService;

    public ProfileDomain(Context context, SystemState systemState, AppSchedulers schedulers,
                         UserSessionDao userSessionDao, ExpertInfoDao expertInfoDao, ProfileService profileService) {
        super(systemState, schedulers, userSessionDao);
        this.context = context;
        this.userSessionDao = userSessionDao;
        this.expertInfoDao = expertInfoDao;
        this.profileService = profileService;
    }

    /**
     * Emits one value. Without refresh a stored profile is used when there is one; otherwise it is
     * fetched and stored.
     */
    public Observable<ExpertInfo> getExpertInfo(final long expertId, final boolean refresh) {
        return Observable.create(new OnSubscribe<ExpertInfo>() {
            @Override
            public void call(Subscriber<? super ExpertInfo> subscriber) {
                subscriber.onNext(loadExpertInfo(expertId, refresh));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The current user's profile from the server. Without refresh a stored profile is emitted
     * first, so it shows at once; the server's copy follows (it alone has introUrl, which is not
     * stored, and what changed on the server, e.g. authLevel).
     */
    public Observable<ExpertInfo> getMyInfo(final boolean refresh) {
        return Observable.create(new OnSubscribe<ExpertInfo>() {
            @Override
            public void call(Subscriber<? super ExpertInfo> subscriber) {
                checkSession();
                long expertId = userSessionDao.loadSession().getUserId();
                ExpertInfo stored = refresh ? null : expertInfoDao.findByExpertId(expertId);
                if (stored != null) {
                    subscriber.onNext(stored);
                }
                subscriber.onNext(loadExpertInfo(expertId, true));
                subscriber.onCompleted();
            }
        });
    }

    private ExpertInfo loadExpertInfo(long expertId, boolean refresh) {
        ExpertInfo info = refresh ? null : expertInfoDao.findByExpertId(expertId);
        if (info == null) {
            checkNetwork();
            info = profileService.getExpertInfo(expertId);
            save(info);
        }
        return info;
    }

    /**
     * userAuthenticationProgress is kept only locally, so a copy from the server takes it over from
     * the stored record before it replaces that record.
     */
    private void save(ExpertInfo info) {
        ExpertInfo stored = expertInfoDao.findByExpertId(info.expertId);
        if (stored != null) {
            info.userAuthenticationProgress = stored.userAuthenticationProgress;
        }
        expertInfoDao.save(info);
    }

    /**
     * Emits the profiles of the leaguers' experts, in no particular order. Stored profiles are
     * used; only the missing ones are fetched, in one request, and stored. Each profile carries its
     * leaguer's role in the circle or project (expertType) and inProject flag.
     */
    public Observable<List<ExpertInfo>> getExpertInfos(final List<LeaguerEntity> leaguers) {
        return Observable.create(new OnSubscribe<List<ExpertInfo>>() {
            @Override
            public void call(Subscriber<? super List<ExpertInfo>> subscriber) {
                Set<Long> ids = new LinkedHashSet<>();
                for (LeaguerEntity leaguer : leaguers) {
                    ids.add(leaguer.getExpertId());
                }
                List<ExpertInfo> experts = expertInfoDao.findByExpertIds(TextUtils.join(",", ids));
                for (ExpertInfo expert : experts) {
                    ids.remove(expert.expertId);
                }
                if (!ids.isEmpty()) {
                    checkNetwork();
                    List<ExpertInfo> fetched = profileService.getExpertList(TextUtils.join(",", ids));
                    for (ExpertInfo expert : fetched) {
                        save(expert);
                    }
                    experts.addAll(fetched);
                }
                for (LeaguerEntity leaguer : leaguers) {
                    for (ExpertInfo expert : experts) {
                        if (expert.expertId == leaguer.getExpertId()) {
                            expert.expertType = leaguer.getType();
                            expert.inProject = leaguer.getInProject();
                        }
                    }
                }
                subscriber.onNext(experts);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * On success the stored profile of the current user gets the new avatar too.
     */
    public Observable<UploadAvatarResult> uploadAvatar(final File picture) {
        return Observable.create(new OnSubscribe<UploadAvatarResult>() {
            @Override
            public void call(Subscriber<? super UploadAvatarResult> subscriber) {
                checkSession();
                checkNetwork();
                UploadAvatarResult result = profileService.uploadAvatar(picture);
                result.localAvatar = picture;
                expertInfoDao.save(expertInfoDao.updateAvatar(result.avatar, result.avatarThumb));
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The address is sent as "district,area", the form the profile screens split. The avatar is
     * not sent: uploadAvatar has already set it on the server.
     */
    public Observable<ExpertInfo> updateMyInfo(final String name, final String district, final String area,
                                               final String company, final String intro, final String avatarUrl) {
        return Observable.create(new OnSubscribe<ExpertInfo>() {
            @Override
            public void call(Subscriber<? super ExpertInfo> subscriber) {
                checkSession();
                checkNetwork();
                String address = district == null ? null : district + "," + area;
                ExpertInfo info = profileService.updateExpertInfo(userSessionDao.loadSession().getUserId(),
                        name, address, company, intro, null);
                save(info);
                subscriber.onNext(info);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Reads the asset districts.txt: one line per district, the district name first, then its
     * areas, separated by commas.
     */
    public Observable<DistrictAndAreas> getDistrictAndAreas() {
        return Observable.create(new OnSubscribe<DistrictAndAreas>() {
            @Override
            public void call(Subscriber<? super DistrictAndAreas> subscriber) {
                ArrayList<String> districts = new ArrayList<>();
                ArrayList<ArrayList<String>> areas = new ArrayList<>();
                for (String line : StringUtils.readAssetText(context, "districts.txt").split("\n")) {
                    List<String> names = StringUtils.splitToList(line.trim());
                    if (!names.isEmpty()) {
                        districts.add(names.get(0));
                        areas.add(new ArrayList<>(names.subList(1, names.size())));
                    }
                }
                subscriber.onNext(new DistrictAndAreas(districts, areas));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The new password must pass the same rules as at registration and match its confirmation.
     */
    public Observable<Void> changePassword(final String oldPassword, final String newPassword,
                                           final String newPasswordConfirm) {
        return Observable.create(new OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (StringUtils.isEmpty(oldPassword)) {
                    throw new TranslatedException(R.string.error_message_password_is_null);
                }
                AuthDomain.checkPasswordConfirm(newPassword, newPasswordConfirm);
                checkNetwork();
                profileService.changeLoginPassword(oldPassword, newPassword);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the remind types that are switched off, keyed by type; a type that is absent is on.
     */
    public Observable<SparseArray<RemindItem>> getRemindSettings() {
        return Observable.create(new OnSubscribe<SparseArray<RemindItem>>() {
            @Override
            public void call(Subscriber<? super SparseArray<RemindItem>> subscriber) {
                checkNetwork();
                SparseArray<RemindItem> items = profileService.getRemindSettings(new HashSet<>(Arrays.asList(remindTypes)));
                SparseArray<RemindItem> closed = new SparseArray<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.valueAt(i).status == 0) {
                        closed.put(items.keyAt(i), items.valueAt(i));
                    }
                }
                subscriber.onNext(closed);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Void> updateRemindSettings(final boolean comment, final boolean request, final boolean trend) {
        return Observable.create(new OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                checkNetwork();
                Set<RemindItemConfig> settings = new HashSet<>();
                settings.add(new RemindItemConfig(remindTypes[0], comment));
                settings.add(new RemindItemConfig(remindTypes[1], request));
                settings.add(new RemindItemConfig(remindTypes[2], trend));
                profileService.updateRemindSettings(settings);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the authentication progress: 0 while the investment info is incomplete, else 1 card
     * not uploaded, 2 in review, 3 rejected, 4 approved. The status always comes from the server;
     * refresh only decides whether the profile is fetched anew.
     */
    public Observable<Integer> getAuthState(final boolean refresh) {
        return Observable.create(new OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                checkSession();
                ExpertInfo me = loadExpertInfo(userSessionDao.loadSession().getUserId(), refresh);
                int progress = 0;
                if (me.isInvestmentInfoCompleted != 0) {
                    checkNetwork();
                    switch (profileService.getAuthInfoStatus(1).authInfoStatus) {
                        case -1:
                            progress = 2;
                            break;
                        case 0:
                            progress = 3;
                            break;
                        case 1:
                            progress = 4;
                            break;
                        case 100:
                            progress = 1;
                            break;
                        default:
                            break;
                    }
                }
                subscriber.onNext(progress);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Uploads a business card photo as authentication info of type 1.
     */
    public Observable<UploadAuthInfoResult.AuthInfoEntity> uploadAuthInfo(final File picture) {
        return Observable.create(new OnSubscribe<UploadAuthInfoResult.AuthInfoEntity>() {
            @Override
            public void call(Subscriber<? super UploadAuthInfoResult.AuthInfoEntity> subscriber) {
                checkSession();
                checkNetwork();
                UploadAuthInfoResult.AuthInfoEntity info = profileService.uploadAuthInfo(1, picture);
                info.localImage = picture;
                subscriber.onNext(info);
                subscriber.onCompleted();
            }
        });
    }
}

/*
 * Bridges the app's screens to the remote project, investment, expert and notification APIs by
 * turning each ProjectService or ProfileService call into an RxJava Observable that emits its
 * result and completes. Reads pass the service result through. Write methods emit either the
 * created entity or a Boolean, and several catch service errors to emit false instead of
 * signalling an error. Page one of the project and investment lists, and the whole discovery list,
 * are shown from a JSON cache before the network answer, which then overwrites the cache.
 * downloadFile streams a URL into the download directory with progress notifications and remembers
 * the saved path per URL. startPolling repeats syncNotifications every five seconds; each pass
 * compares fresh server notifications plus a locally built auth-progress record against stored
 * records and posts one bus event when any changed.
 */
package com.talrevik.experttool.domain;

import android.content.Context;

import com.talrevik.common.component.BaseDomain;
import com.talrevik.common.component.rx.AppSchedulers;
import com.talrevik.common.component.rx.RxBus;
import com.talrevik.common.component.system.SystemState;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.CommunityMessage;
import com.talrevik.experttool.model.CommunityMessageList;
import com.talrevik.experttool.model.TrendRemind;
import com.talrevik.experttool.model.TrendRemindList;
import com.talrevik.experttool.model.dto.ConnectionsListResult;
import com.talrevik.experttool.model.dto.ContactStatusResult;
import com.talrevik.experttool.model.dto.DownLoadInfo;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.ExpertListResult;
import com.talrevik.experttool.model.dto.FileListResult;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentInfoResult;
import com.talrevik.experttool.model.dto.InvestmentListFrontResult;
import com.talrevik.experttool.model.dto.InvestmentListResult;
import com.talrevik.experttool.model.dto.InvestmentMessage;
import com.talrevik.experttool.model.dto.InvestmentMessageResult;
import com.talrevik.experttool.model.dto.InviteEntity;
import com.talrevik.experttool.model.dto.LeaguerListResult;
import com.talrevik.experttool.model.dto.MessageResult;
import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.model.dto.MyReferenceListResult;
import com.talrevik.experttool.model.dto.ProjectDetailResult;
import com.talrevik.experttool.model.dto.ProjectDynamicResult;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.ProjectInfoResult;
import com.talrevik.experttool.model.dto.ProjectListResult;
import com.talrevik.experttool.model.dto.TipVO;
import com.talrevik.experttool.model.dto.TopicCommentResult;
import com.talrevik.experttool.model.dto.TopicDetailResult;
import com.talrevik.experttool.model.event.MyNotificationEvent;
import com.talrevik.experttool.repository.DownloadDao;
import com.talrevik.experttool.repository.ExpertInfoDao;
import com.talrevik.experttool.repository.JsonCacheDao;
import com.talrevik.experttool.repository.NotificationRecordDao;
import com.talrevik.experttool.repository.UserSessionDao;
import com.talrevik.experttool.service.ProfileService;
import com.talrevik.experttool.service.ProjectService;
import com.talrevik.experttool.widget.download.DownloadNotificationControl;
import com.talrevik.experttool.service.ProjectService.TypeParameter;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Domain layer for projects, investments, experts and notifications. Each public method wraps a
 * package-private worker (also reached by ProjectDomain$$Lambda$N) in Observable.create, so the
 * work runs synchronously on whatever thread subscribes unless the caller picks a scheduler.
 * Workers call checkNetwork, and some also call checkSession, before any service call.
 */
public class ProjectDomain extends BaseDomain
{
    /**
     * Only the workers that turn service exceptions into false write to it, at verbose level;
     * nothing else in this class logs.
     */
    private final Logger logger = LoggerFactory.getLogger();
    /**
     * Cache key for the discovery list; loadDiscoveryList reads and overwrites the JSON stored
     * under it on every call, since that list has no paging.
     */
    public static final String discoveryListKey = "my_discovery_list";
    /**
     * Cache key for page one of the user's project list, read and written by loadProjectList only
     * when start is 1.
     */
    public static final String projectListKey = "my_project_list";
    /**
     * Cache key for page one of the investment list, read and written by loadInvestmentList only
     * when start is 1.
     */
    public static final String investmentListKey = "my_investment_list";

    /**
     * Fixed page length that getCommunityMessages sends. getProjectDetail, getTopicDetail and
     * their wrappers declare a pageSize parameter that hides this field, so they forward the
     * caller's value instead.
     */
    public static final int pageSize = 20;
    /**
     * Maps a download URL to the full local path it was saved to. downloadFile reads it first to
     * skip repeat transfers, and writes it only after a transfer ends without exception.
     */
    private DownloadDao downloadDao;
    private Context context;
    /**
     * Source of nearly every remote call here, including the raw HTTP request that downloadFile
     * streams from.
     */
    private ProjectService projectService;
    /**
     * Used for two things: resolving sets of expert ids into ExpertInfo maps, and fetching the
     * auth status that syncNotifications turns into a progress value.
     */
    private ProfileService profileService;
    /**
     * Read only by getTrendReminders, for the signed-in user's id.
     */
    private UserSessionDao userSessionDao;
    /**
     * Holds the last seen notification per type, and per type plus module for project dynamics;
     * syncNotifications compares against these records and overwrites them.
     */
    private NotificationRecordDao notificationRecordDao;
    /**
     * Holds the current expert, whose userAuthenticationProgress stores the last mapped auth
     * progress so syncNotifications can detect a change between polls.
     */
    private ExpertInfoDao expertInfoDao;
    /**
     * Stores JSON snapshots under the three key constants so list screens can show the previous
     * result before the network answers.
     */
    private JsonCacheDao jsonCacheDao;

    /**
     * Takes every collaborator explicitly. systemState, schedulers and the session DAO go to
     * BaseDomain, which supplies checkNetwork, checkSession, schedulers, errorHandler and
     * sessionHolder used below.
     */
    public ProjectDomain(Context context, SystemState systemState
            , AppSchedulers schedulers
            , UserSessionDao userSessionDao
            , DownloadDao downloadDao
            , ProjectService projectService
            , ProfileService profileService
            , NotificationRecordDao notificationRecordDao
            , ExpertInfoDao expertInfoDao
            , JsonCacheDao jsonCacheDao
    )
    {
        super(systemState, schedulers, userSessionDao);
        this.context = context;
        this.downloadDao = downloadDao;
        this.projectService = projectService;
        this.profileService = profileService;
        this.notificationRecordDao = notificationRecordDao;
        this.expertInfoDao = expertInfoDao;
        // Read back from the base class's sessionHolder, which super filled from the same argument
        // above. The cast means the base must keep holding a UserSessionDao.
        this.userSessionDao = (UserSessionDao) sessionHolder;
        this.jsonCacheDao = jsonCacheDao;
    }


    /**
     * Cold Observable: each subscription runs the worker again, so subscribing twice can start two
     * transfers unless the first has already recorded its path. It normally emits exactly one
     * string, either the local path or an empty string after a failed transfer, then completes.
     * Errors from the record lookup or checkNetwork are not converted and reach the subscriber as
     * an error.
     */
    public Observable<String> downloadFile(final String url, final String fileName)
    {
        return Observable.create(new OnSubscribe<String>()
        {
            @Override
            public void call(Subscriber<? super String> subscriber)
            {
                downloadFile(url, fileName, subscriber);
            }
        });
    }

    void downloadFile(String url, String fileName, Subscriber<? super String> subscriber)
    {

        // The recorded name is a full path (see the save at the end), so new File(name) checks the
        // exact earlier location. When that file is present it is emitted before any network
        // check, which lets a saved file open offline. A deleted file falls through to a fresh
        // download.
        DownLoadInfo info = downloadDao.findByUrl(url);
        if (info != null)
        {
           String name = info.getFileName();
            if (!StringUtils.isBlank(name))
            {
                File file = new File(name);
                if (file.exists())
                {
                    subscriber.onNext(name);
                    subscriber.onCompleted();
                    return;
                }
            }
        }

        //检查网络
        checkNetwork();

        // A new progress notification per call, keyed by URL. Both the failure catch and the
        // success path call finish on it.
        DownloadNotificationControl downloadNotificationControl = new DownloadNotificationControl(url, App.getInstance());
        InputStream input = null;
        BufferedInputStream bis = null;
        RandomAccessFile out = null;
        // Bytes written so far, used only for the progress percentage.
        long total = 0;
        // DOWNLOAD_DIR is joined to fileName by plain string concatenation, so it must end
        // with a separator. Otherwise the path lands beside the directory and the containment
        // check below rejects it.
        String filepath = Constants.DOWNLOAD_DIR;
        // Created on demand. If mkdirs fails, opening the file below throws inside the try, so the
        // call emits an empty string rather than an error.
        File dir = new File(filepath);
        //创建文件夹
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        // fileName is appended unchecked here and may contain separators or ".." segments; the
        // canonical comparison below is what keeps the result inside the directory.
        filepath += fileName;
        try
        {
            // getCanonicalPath resolves ".." and symbolic links, so the comparison sees the real
            // target. Take a download directory of /d/dl/: fileName "a.pdf" gives /d/dl/a.pdf and
            // passes. "../a.pdf" gives /d/a.pdf, fails the prefix test and throws into the catch,
            // which emits an empty string. Appending the separator also stops a sibling such as
            // /d/dl2/ from matching /d/dl.
            String target = new File(filepath).getCanonicalPath();
            if (!target.startsWith(dir.getCanonicalPath() + File.separator))
            {
                throw new IOException("File name resolves outside the download directory: " + fileName);
            }
            // Mode "rwd" writes file content through to storage on each write. setLength(0)
            // truncates any older file at this path, so a shorter download never keeps stale
            // trailing bytes.
            out = new RandomAccessFile(filepath, "rwd");
            out.setLength(0);
            //下载
            downloadNotificationControl.start();
            // The null second argument is forwarded as-is. If body() returns null, nothing is
            // written, yet execution still reaches the success path, which records and emits the
            // path of the now empty file.
            ResponseBody entity = projectService.requestRaw(url, null).body();
            if (entity != null)
            {
                long contentLength = entity.contentLength();
                input = entity.byteStream();
                bis = new BufferedInputStream(input);
                // Reads up to 2048 bytes at a time; read returns -1 at end of stream, which ends
                // the loop.
                byte[] buffer = new byte[2048];
                int c;
                while ((c = bis.read(buffer)) > 0)
                {
                    out.write(buffer, 0, c);
                    total += c;
                    // The percent is computed in long arithmetic before the int cast, so large
                    // files do not overflow the product: 3,000 of 12,000 bytes gives 300,000 /
                    // 12,000 = 25. fileName is passed with each update.
                    downloadNotificationControl.updateProgress((int) (total * 100 / contentLength), fileName);
                }
            }
        } catch (Exception e)
        {
            // Any failure in the try, including the containment IOException, finishes the
            // notification and reports an empty string instead of an error. Returning here skips
            // saving the download record, so the next call for this URL transfers again; the
            // finally block still closes the streams.
            downloadNotificationControl.finish(fileName);
            subscriber.onNext("");
            subscriber.onCompleted();
            return;
        } finally
        {
            // Each stream is closed in its own guarded block, so one failing close does not leave
            // the others open. The buffered wrapper is closed before the raw stream it wraps.
            if (bis != null)
            {
                try
                {
                    bis.close();
                } catch (Exception ignored)
                {
                }
            }
            if (input != null)
            {
                try
                {
                    input.close();
                } catch (Exception ignored)
                {
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (Exception ignored)
                {
                }
            }
        }

        //完成
        downloadNotificationControl.finish(fileName);
        // Recorded only after a transfer completes without exception. The stored name is the full
        // path, which the lookup at the top reuses on the next call with the same URL.
        DownLoadInfo log = new DownLoadInfo();
        log.setUrl(url);
        log.setFileName(filepath);
        downloadDao.save(log);
        subscriber.onNext(filepath);
        subscriber.onCompleted();
    }


    public Observable<TipVO> getTip(final int controllerType)
    {
        return Observable.create(new OnSubscribe<TipVO>()
        {
            @Override
            public void call(Subscriber<? super TipVO> subscriber)
            {
                getTip(controllerType, subscriber);
            }
        });
    }

    /**
     * controllerType is forwarded unchanged to getInvestmentTip. There is no caching and no error
     * mapping, so a service failure ends the stream with an error.
     */
    void getTip(int controllerType, Subscriber<? super TipVO> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getInvestmentTip(controllerType));
        subscriber.onCompleted();
    }

    /**
     * May emit twice for page one: the cached page, if any, then the fresh page. Later pages emit
     * only the network result, so subscribers should let the second value replace the first.
     */
    public Observable<ProjectListResult> loadProjectList(final int start,
                                                         final int count)
    {
        return Observable.create(new OnSubscribe<ProjectListResult>()
        {
            @Override
            public void call(Subscriber<? super ProjectListResult> subscriber)
            {
                loadProjectList(start, count, subscriber);
            }
        });
    }

    void loadProjectList(int start, int count, Subscriber<? super ProjectListResult> subscriber)
    {
        // The network check comes before the cache read, so if it throws while offline, not even
        // the cached page is shown.
        checkNetwork();
        // 先发送缓存，再发送网络结果
        ProjectListResult result = jsonCacheDao.readObject(projectListKey,
                ProjectListResult.class);

        if (result != null && start == 1)
        {
            subscriber.onNext(result);
        }

        // If this call throws after the cached page was emitted, the subscriber has already
        // received stale data and then gets the error; the cache is left unchanged because the
        // write comes after.
        ProjectListResult projectListResult = projectService.getMyProjectList(start, count);

        // Only the first page is cached: a later page neither shows it first nor replaces it.
        if (start == 1) jsonCacheDao.writeObject(projectListKey, projectListResult);
        subscriber.onNext(projectListResult);
        subscriber.onCompleted();
    }

    /**
     * Passes isPush, investmentId and the paging pair straight to the service and emits one
     * result; unlike the user's project list, nothing is cached.
     */
    public Observable<ProjectListResult> getMyInvestmentProjectList(final boolean isPush, final String investmentId, final int start, final int count)
    {
        return Observable.create(new OnSubscribe<ProjectListResult>()
        {
            @Override
            public void call(Subscriber<? super ProjectListResult> subscriber)
            {
                getMyInvestmentProjectList(isPush, investmentId, start, count, subscriber);
            }
        });
    }

    void getMyInvestmentProjectList(boolean isPush, String investmentId, int start, int count, Subscriber<? super ProjectListResult> subscriber)
    {
        checkNetwork();
        ProjectListResult projectListResult = projectService.getMyInvestmentProjectList(isPush, investmentId,start,count);
        subscriber.onNext(projectListResult);
        subscriber.onCompleted();
    }

    /**
     * Document list of a project by page; start and count are forwarded unchanged and the single
     * result is emitted.
     */
    public Observable<FileListResult> getProjectFiles(final String projectId, final int start,
                                                      final int count)
    {
        return Observable.create(new OnSubscribe<FileListResult>()
        {
            @Override
            public void call(Subscriber<? super FileListResult> subscriber)
            {
                getProjectFiles(projectId, start, count, subscriber);
            }
        });
    }

    void getProjectFiles(String projectId, int start, int count,
                                 Subscriber<? super FileListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getProjectDocumentList(projectId, start, count));
        subscriber.onCompleted();
    }

    /**
     * Same paging pass-through as getProjectFiles, but against the picture list call.
     */
    public Observable<FileListResult> getProjectPicList(final String projectId, final int start,
                                                        final int count)
    {
        return Observable.create(new OnSubscribe<FileListResult>()
        {
            @Override
            public void call(Subscriber<? super FileListResult> subscriber)
            {
                getProjectPicList(projectId, start, count, subscriber);
            }
        });
    }

    void getProjectPicList(String projectId, int start, int count
            , Subscriber<? super FileListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getProjectPicList(projectId, start, count));
        subscriber.onCompleted();
    }

    /**
     * Like loadProjectList, a subscription for page one may receive two values, cached then fresh.
     */
    public Observable<InvestmentListResult> loadInvestmentList(final int start, final int count)
    {
        return Observable.create(new OnSubscribe<InvestmentListResult>()
        {
            @Override
            public void call(Subscriber<? super InvestmentListResult> subscriber)
            {
                loadInvestmentList(start, count, subscriber);
            }
        });
    }

    /**
     * Emits the cached discovery list first whenever one exists, then the fresh one. Both share
     * one cache key because the request takes no paging arguments.
     */
    public Observable<InvestmentListFrontResult> loadDiscoveryList()
    {
        return Observable.create(new OnSubscribe<InvestmentListFrontResult>()
        {
            @Override
            public void call(Subscriber<? super InvestmentListFrontResult> subscriber)
            {
                loadDiscoveryList(subscriber);
            }
        });
    }

    void loadDiscoveryList(Subscriber<? super InvestmentListFrontResult> subscriber)
    {
        //检查网络
        checkNetwork();

        // Unlike the paged lists, the cached snapshot is shown on every call, since there is only
        // one page.
        InvestmentListFrontResult result = jsonCacheDao.readObject(discoveryListKey,
                InvestmentListFrontResult.class);
        if (result != null)
        {
            subscriber.onNext(result);
        }

        InvestmentListFrontResult investmentListFrontResult = projectService.getInvestmentListFront();
        // The fresh result is written to the cache before it is emitted, so the next call's first
        // value is this one.
        jsonCacheDao.writeObject(discoveryListKey, investmentListFrontResult);

        subscriber.onNext(investmentListFrontResult);
        subscriber.onCompleted();
    }

    /**
     * Same cache-then-network pattern under investmentListKey, for the first page only: the key
     * ignores start and count.
     */
    void loadInvestmentList(int start, int count
            , Subscriber<? super InvestmentListResult> subscriber)
    {
        //检查网络
        checkNetwork();

        InvestmentListResult result = jsonCacheDao.readObject(investmentListKey,
                InvestmentListResult.class);
        if (result != null && start == 1)
        {
            subscriber.onNext(result);
        }

        InvestmentListResult investmentListResult = projectService.getMyInvestmentList(start, count);
        if (start == 1) jsonCacheDao.writeObject(investmentListKey, investmentListResult);
        subscriber.onNext(investmentListResult);
        subscriber.onCompleted();
    }

    /**
     * Emits the entity the service returns for the new investment; type and visibility are
     * forwarded as plain ints.
     */
    public Observable<InvestmentEntity> addInvestment(String name, String desc, int type, int visibility)
    {
        return Observable.create(new OnSubscribe<InvestmentEntity>()
        {
            @Override
            public void call(Subscriber<? super InvestmentEntity> subscriber)
            {
                addInvestment(name, desc, type, visibility, subscriber);
            }
        });
    }

    /**
     * No try block here, so a service failure reaches the subscriber as an error, unlike the
     * update and exit workers that map failures to false.
     */
    final void addInvestment(String name, String desc, int type, int visibility
            , Subscriber<? super InvestmentEntity> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.addInvestment(name,desc,type,visibility));
        subscriber.onCompleted();
    }

    /**
     * Same shape as addInvestment, but creates a project under a numeric investmentId. This id is
     * a long here, while most other methods take ids as strings.
     */
    public Observable<ProjectEntity> addProject(String name, String desc, long investmentId, int visibility)
    {
        return Observable.create(new OnSubscribe<ProjectEntity>()
        {
            @Override
            public void call(Subscriber<? super ProjectEntity> subscriber)
            {
                addProject(name, desc, investmentId, visibility, subscriber);
            }
        });
    }

    void addProject(String name, String desc, long investmentId, int visibility
            , Subscriber<? super ProjectEntity> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.addProject(name,desc,investmentId,visibility));
        subscriber.onCompleted();
    }

    /**
     * 更新加入项目状态
     * */
    public Observable<Boolean> updateProject(final String projectId, final String desc
            , final int status)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
            updateProject(projectId, desc, status, subscriber);
            }
        });
    }

    /**
     * Reports only success or failure: nothing from the service call is read, and any exception
     * from updateProject is logged and becomes false. The network check sits outside the try, so
     * its exception still ends the stream with an error.
     */
    void updateProject(String projectId, String desc, int status
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();
        Boolean result = false;
        try
        {
            projectService.updateProject(projectId,desc,status);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    /**
     * 更新申请状态
     */
    public Observable<Boolean> updateInvestment(final String investmentId, final String desc
            , final int status)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                updateInvestment(investmentId, desc, status, subscriber);
            }
        });
    }

    /**
     * Same pattern as updateProject: a logged exception becomes false, success becomes true.
     */
    void updateInvestment(String investmentId, String desc, int status
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        Boolean result = false;
        try
        {
            projectService.updateInvestment(investmentId,desc,status);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }


    /**
     * 退出加入项目
     */
    public Observable<Boolean> exitInvestment(final String investmentId)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                exitInvestment(investmentId, subscriber);
            }
        });
    }

    /**
     * Same true/false contract as updateProject, here for leaving an investment by id.
     */
    final void exitInvestment(String investmentId, Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        Boolean result = false;
        try
        {
            projectService.exitInvestment(investmentId);
            result = true;
        } catch (Exception error)
        {
        logger.verbose(error);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    /**
     * 退出参加项目
     * */
    public Observable<Boolean> exitProject(final String projectId)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                exitProject(projectId, subscriber);
            }
        });
    }

    /**
     * Calls exitProject, with the same true/false reporting as exitInvestment.
     */
    final void exitProject(String projectId, Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();
        Boolean result = false;
        try
        {
            projectService.exitProject(projectId);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    /**
     * 获取项目详情
     *
     * @param isPush   类型 用作对应的标题 如 项目和发现进行区分
     * @param projectId 项目Id
     * @param pageSize      我的Id
     */
    public Observable<ProjectDetailResult> getProjectDetail(boolean isPush, final String projectId
            , final int pageSize)
    {
        return Observable.create(new OnSubscribe<ProjectDetailResult>()
        {
            @Override
            public void call(Subscriber<? super ProjectDetailResult> subscriber)
            {
                getProjectDetail(isPush, projectId,pageSize, subscriber);
            }
        });
    }

    /**
     * isPush, projectId and pageSize are passed through unchanged to the service.
     */
    void getProjectDetail(boolean isPush, String projectId, int pageSize
            , Subscriber<? super ProjectDetailResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getProjectDetail(isPush,projectId,pageSize));
        subscriber.onCompleted();
    }

    public Observable<ProjectInfoResult> getProjectInfo(final String projectId)
    {
        return Observable.create(new OnSubscribe<ProjectInfoResult>()
        {
            @Override
            public void call(Subscriber<? super ProjectInfoResult> subscriber)
            {
                getProjectInfo(projectId, subscriber);
            }
        });
    }

    /**
     * Single pass-through of the project info, with no caching and no error mapping.
     */
    void getProjectInfo(String projectId, Subscriber<? super ProjectInfoResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.getProjectInfo(projectId));
        subscriber.onCompleted();
    }

    public Observable<InvestmentInfoResult> getInvestmentInfo(final String investmentId)
    {
        return Observable.create(new OnSubscribe<InvestmentInfoResult>()
        {
            @Override
            public void call(Subscriber<? super InvestmentInfoResult> subscriber)
            {
                getInvestmentInfo(investmentId, subscriber);
            }
        });
    }

    /**
     * Investment counterpart of getProjectInfo, with the same single-value contract.
     */
    void getInvestmentInfo(String investmentId, Subscriber<? super InvestmentInfoResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.getInvestmentInfo(investmentId));
        subscriber.onCompleted();
    }

    /**
     * 项目动态
     */
    public Observable<ProjectDynamicResult> getProjectDynamics(final String projectId, final int start
            , final int count)
    {
        return Observable.create(new OnSubscribe<ProjectDynamicResult>()
        {
            @Override
            public void call(Subscriber<? super ProjectDynamicResult> subscriber)
            {
                getProjectDynamics(projectId, start, count, subscriber);
            }
        });
    }

    /**
     * Dynamic feed page for one project; start and count go to getProjectDynamicList unchanged.
     */
    void getProjectDynamics(String projectId, int start, int count
            , Subscriber<? super ProjectDynamicResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.getProjectDynamicList(projectId,start,count));
        subscriber.onCompleted();
    }

    /**
     * 讨论中心
     */
    public Observable<TopicCommentResult> getTopicComments(final String topicId
            , final int start, final int count)
    {
        return Observable.create(new OnSubscribe<TopicCommentResult>()
        {
            @Override
            public void call(Subscriber<? super TopicCommentResult> subscriber)
            {
                getTopicComments(topicId, start, count, subscriber);
            }
        });
    }

    /**
     * Comments of one topic by page. The call goes to the investment topic comment list, even
     * though only a topic id is given.
     */
    void getTopicComments(String topicId, int start, int count
            , Subscriber<? super TopicCommentResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.getInvestmentTopicCommentList(topicId,start,count));
        subscriber.onCompleted();
    }
    /**
     * 增加话题
     */
    public Observable<Boolean> addTopic(final String title,final  String content, final String projectId)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
              addTopic(title, content, projectId, subscriber);
            }
        });
    }

    /**
     * Emits true when the service call returns, and false after logging when it throws. Nothing
     * the service returns is read.
     */
    final void addTopic(String title, String content, String projectId
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();
        Boolean result = false;
        try
        {
            projectService.addTopic(title,content,projectId);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    /**
     * 增加评论
     */
    public Observable<Boolean> addComment(final String topicId,final  String content, final String commentId)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                addComment(topicId, content, commentId, subscriber);
            }
        });
    }

    /**
     * This worker calls addComment, with commentId as the third argument. Failures are logged and
     * reported as false.
     */
    final void addComment(String topicId, String content, String commentId
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();
        Boolean result = false;
        try
        {
            projectService.addComment(topicId,content,commentId);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    /**
     * 增加图片话题
     */
    public Observable<Boolean> addPicTopic(final String title, final String content, 
                                           final String projectId, final Map<String, File> picList)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                addPicTopic(title, content, projectId,picList, subscriber);
            }
        });
    }

    /**
     * The caller's picList is passed to addPicTopic as-is. Failures are logged and reported as
     * false.
     */
    void addPicTopic(String title, String content, String projectId,
                             Map<String, File> picList,  Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        Boolean result = false;
        try
        {
            projectService.addPicTopic(title, content,projectId, picList);
            result = true;
        } catch (Exception error)
        {

            logger.verbose(error);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public Observable<Boolean> addApplyProject(final String content, final String projectId)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                addApplyProject(content,projectId, subscriber);
            }
        });
    }

    /**
     * Submits an application to join a project with the given text, under the same logged-false
     * contract as the other Boolean workers.
     */
    void addApplyProject(String content, String projectId,
                            Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        Boolean result = false;
        try
        {
            projectService.addApplyProject(content, projectId);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public Observable<Boolean> addApplyInvestment(final String content, final String investmentId)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
            addApplyInvestment(content, investmentId, subscriber);
            }
        });
    }

    /**
     * Investment counterpart of addApplyProject, with the same true/false reporting.
     */
    void addApplyInvestment(String content, String investmentId, Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        Boolean result = false;

        try
        {
            projectService.addApplyInvestment(content, investmentId);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    /**
     * 参与人评论
     *
     * @param isPush  调用层
     * @param pageSize 话题id
     */
    public Observable<TopicDetailResult> getTopicDetail(final boolean isPush, final String topicId
            , final int pageSize)
    {
        return Observable.create(new OnSubscribe<TopicDetailResult>()
        {
            @Override
            public void call(Subscriber<? super TopicDetailResult> subscriber)
            {
                getTopicDetail(isPush, topicId, pageSize, subscriber);
            }
        });
    }

    /**
     * isPush and pageSize here are the caller's values, not the class constant of the same name,
     * and go unchanged to getTopicDetail.
     */
    void getTopicDetail(boolean isPush, String topicId, int pageSize
            , Subscriber<? super TopicDetailResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.getTopicDetail(isPush, topicId, pageSize));
        subscriber.onCompleted();
    }

    /**
     * 获取联系人结果
     */
    public Observable<ContactStatusResult> updateProjectContactList(final String projectId, final String contactList)
    {
        return Observable.create(new OnSubscribe<ContactStatusResult>()
        {
            @Override
            public void call(Subscriber<? super ContactStatusResult> subscriber)
            {
                updateProjectContactList(projectId, contactList, subscriber);
            }
        });
    }

    /**
     * contactList travels as one string, in whatever form the caller built it. The status result
     * is emitted as returned, with no error mapping.
     */
    void updateProjectContactList(String projectId, String contactList, Subscriber<? super ContactStatusResult> subscriber)
    {
        //检查网络
        checkNetwork();

        ContactStatusResult result = projectService.updateProjectContactList(projectId, contactList);
        subscriber.onNext(result);

        subscriber.onCompleted();
    }
    public Observable<ContactStatusResult> updateInvestmentContactList(final String investmentId, final String contactList)
    {
        return Observable.create(new OnSubscribe<ContactStatusResult>()
        {
            @Override
            public void call(Subscriber<? super ContactStatusResult> subscriber)
            {
                updateInvestmentContactList(investmentId, contactList, subscriber);
            }
        });
    }

    /**
     * Investment counterpart of updateProjectContactList, with the same pass-through contract.
     */
    void updateInvestmentContactList(String investmentId, String contactList, Subscriber<? super ContactStatusResult> subscriber)
    {
        //检查网络
        checkNetwork();

        ContactStatusResult result = projectService.updateInvestmentContactList(investmentId, contactList);
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public Observable<LeaguerListResult> getLeaguers(final String projectId)
    {
        return Observable.create(new OnSubscribe<LeaguerListResult>()
        {
            @Override
            public void call(Subscriber<? super LeaguerListResult> subscriber)
            {
                getLeaguers(projectId, subscriber);
            }
        });
    }

    /**
     * Members of one project; a single service result is emitted.
     */
    void getLeaguers(String projectId, Subscriber<? super LeaguerListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getProjectLeaguerList(projectId));
        subscriber.onCompleted();
    }
    public Observable<LeaguerListResult> getLeaguerList(final String investmentId, final String projectId)
    {
        return Observable.create(new OnSubscribe<LeaguerListResult>()
        {
            @Override
            public void call(Subscriber<? super LeaguerListResult> subscriber)
            {
                getLeaguerList(investmentId, projectId, subscriber);
            }
        });
    }

    /**
     * Takes both an investment id and a project id and forwards both to getInvestmentLeaguerList.
     */
    void getLeaguerList(String investmentId, String projectId, Subscriber<? super LeaguerListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getInvestmentLeaguerList(investmentId, projectId));
        subscriber.onCompleted();
    }

    public Observable<ConnectionsListResult> getConnections(final String projectId)
    {
        return Observable.create(new OnSubscribe<ConnectionsListResult>()
        {
            @Override
            public void call(Subscriber<? super ConnectionsListResult> subscriber)
            {
                getConnections(projectId, subscriber);
            }
        });
    }

    /**
     * Connections for one project, emitted once as returned.
     */
    void getConnections(String projectId, Subscriber<? super ConnectionsListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getProjectConnectionsList(projectId));
        subscriber.onCompleted();
    }

    public Observable<ConnectionsListResult> getInvestmentConnectionsList(final String investmentId)
    {
        return Observable.create(new OnSubscribe<ConnectionsListResult>()
        {
            @Override
            public void call(Subscriber<? super ConnectionsListResult> subscriber)
            {
                getInvestmentConnectionsList(investmentId, subscriber);
            }
        });
    }

    /**
     * Investment counterpart of getConnections.
     */
    void getInvestmentConnectionsList(String investmentId, Subscriber<? super ConnectionsListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.getInvestmentConnectionsList(investmentId));
        subscriber.onCompleted();
    }

    public Observable<ExpertListResult> getExperts(final String projectId, final String countryCode
            , final String mobile)
    {
        return Observable.create(new OnSubscribe<ExpertListResult>()
        {
            @Override
            public void call(Subscriber<? super ExpertListResult> subscriber)
            {
                getExperts(projectId, countryCode, mobile, subscriber);
            }
        });
    }

    /**
     * Searches a project's experts by country code and mobile. getRecommendedExperts below makes
     * the identical service call with the same arguments.
     */
    final void getExperts(String projectId, String countryCode, String mobile,
                    Subscriber<? super ExpertListResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.searchProjectExpert(projectId, countryCode, mobile));
        subscriber.onCompleted();
    }

    public Observable<ExpertListResult> searchExperts(final String investmentId, final String countryCode
            , final String mobile)
    {
        return Observable.create(new OnSubscribe<ExpertListResult>()
        {
            @Override
            public void call(Subscriber<? super ExpertListResult> subscriber)
            {
                searchExperts(investmentId, countryCode, mobile, subscriber);
            }
        });
    }

    /**
     * Investment-side search through searchInvestmentExpert; getFollowedExperts makes the
     * identical call.
     */
    void searchExperts(String investmentId, String countryCode, String mobile,
                               Subscriber<? super ExpertListResult> subscriber)
    {
        //检查网络
        checkNetwork();

        subscriber.onNext(projectService.searchInvestmentExpert(investmentId,countryCode, mobile));
        subscriber.onCompleted();
    }

    public Observable<ExpertListResult> getRecommendedExperts(final String projectId, final String countryCode
            , final String mobile)
    {
        return Observable.create(new OnSubscribe<ExpertListResult>()
        {
            @Override
            public void call(Subscriber<? super ExpertListResult> subscriber)
            {
                getRecommendedExperts(projectId, countryCode, mobile, subscriber);
            }
        });
    }

    /**
     * Same call and arguments as getExperts, so both emit the same result for the same input.
     */
    void getRecommendedExperts(String projectId, String countryCode, String mobile
            , Subscriber<? super ExpertListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.searchProjectExpert(projectId,countryCode, mobile));
        subscriber.onCompleted();
    }

    public Observable<ExpertListResult> getFollowedExperts(final String investmentId, final String countryCode
            , final String mobile)
    {
        return Observable.create(new OnSubscribe<ExpertListResult>()
        {
            @Override
            public void call(Subscriber<? super ExpertListResult> subscriber)
            {
                getFollowedExperts(investmentId, countryCode, mobile, subscriber);
            }
        });
    }

    /**
     * Same call and arguments as searchExperts.
     */
    void getFollowedExperts(String investmentId, String countryCode, String mobile
            , Subscriber<? super ExpertListResult> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.searchInvestmentExpert(investmentId, countryCode, mobile));
        subscriber.onCompleted();
    }

    public Observable<Boolean> addProjectExpert(final String expertId, final String projectId, final int follow)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
 addProjectExpert(expertId, projectId, follow,subscriber);
            }
        });
    }

    /**
     * No try block: true is emitted only after addProjectExpert returns. An exception from it ends
     * the stream with an error rather than false.
     */
    void addProjectExpert(String expertId, String projectId, int follow
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        projectService.addProjectExpert(expertId, projectId, follow);
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    public Observable<Boolean> updateProjectExpert(
            final String expertId, final String projectId, final int follow, final int status)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                updateProjectExpert(expertId, projectId, follow,status, subscriber);
            }
        });
    }

    /**
     * Unlike addProjectExpert, exceptions are caught, logged and reported as false.
     */
    final void updateProjectExpert(String expertId, String projectId, int follow, int status,
                             Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        boolean result = false;
        try
        {
            projectService.updateProjectExpert(expertId, projectId, follow,status);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public Observable<Boolean> addInvestmentExpert(
            final String expertId, final String investmentId, final int follow)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                addInvestmentExpert(expertId, investmentId, follow, subscriber);
            }
        });
    }

    /**
     * Like addProjectExpert, exceptions from addInvestmentExpert are not caught, and the only value
     * emitted is true.
     */
    void addInvestmentExpert(String expertId, String investmentId, int follow
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        projectService.addInvestmentExpert(expertId, investmentId, follow);
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    public Observable<Boolean> updateInvestmentExpert(final String expertId, final String investmentId
            , final int follow, final int status)
    {
        return Observable.create(new OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                updateInvestmentExpert(expertId, investmentId, follow, status, subscriber);
            }
        });
    }

    /**
     * Investment counterpart of updateProjectExpert: failures are logged and emitted as false.
     */
    void updateInvestmentExpert(String expertId, String investmentId, int follow, int status
            , Subscriber<? super Boolean> subscriber)
    {
        //检查网络
        checkNetwork();

        boolean result = false;
        try
        {
        projectService.updateInvestmentExpert(expertId, investmentId, follow, status);
            result = true;
        } catch (Exception error)
        {
            logger.verbose(error);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    // 社区动态列表

    public Observable<CommunityMessageList> getCommunityMessages(final int start
            , final Map<Long, ExpertInfo> expertMap)
    {

        return Observable.create(new OnSubscribe<CommunityMessageList>()
        {
            @Override
            public void call(Subscriber<? super CommunityMessageList> subscriber)
            {
                getCommunityMessages(start, expertMap, subscriber);
            }
        });
    }

    /**
     * Needs both a session and the network. Fetches one page of messages starting at start, then
     * resolves every expert the page references, fetching only ids the caller's map lacks. An
     * empty page emits null instead of an empty list, so subscribers must handle a null value.
     */
    void getCommunityMessages(int start, Map<Long, ExpertInfo> expertMap
            , Subscriber<? super CommunityMessageList> subscriber)
    {
        checkSession();
        checkNetwork();
        // The third argument is always null here, and the page length is the fixed class pageSize
        // of 20 rather than a caller count.
        InvestmentMessageResult messageResult = projectService.getInvestmentMessageList(start, pageSize, null);
        if (messageResult.investmentMessageList.isEmpty())
        {
            subscriber.onNext(null);
            subscriber.onCompleted();
            return;
        }

        // 收集尚未缓存的专家id
        Set<Long> expertIds = new HashSet<>();
        for (int i = 0; i < messageResult.investmentMessageList.size(); i++)
        {
            InvestmentMessage message = messageResult.investmentMessageList.get(i);
            long expertId = message.tgtExpertId;
            // Ids of zero or less are skipped, and the set removes duplicates across messages.
            // Example: two messages with target 7 and admin 0, where the map already holds 7, add
            // nothing, so the lookup below receives an empty set.
            if (expertId > 0 && !expertMap.containsKey(expertId))
            {
                expertIds.add(expertId);
            }

            expertId = message.adminExpertId;
            if (expertId > 0 && !expertMap.containsKey(expertId))
            {
                expertIds.add(expertId);
            }
        }

        List<CommunityMessage> messages = new ArrayList<>();
        // The caller's map is mutated: fetched experts are added to it, and the same instance is
        // returned in expertInfos, so passing it back for the next page avoids refetching known
        // experts. getExpertMap is called even when the set is empty.
        expertMap.putAll(profileService.getExpertMap(expertIds));

        for (int i = 0; i < messageResult.investmentMessageList.size(); i++)
        {
            InvestmentMessage message = messageResult.investmentMessageList.get(i);
            // Messages keep the server's order. Each is built from the page's investment and
            // project maps plus the completed expert map, so the lookup must finish before this
            // loop.
            messages.add(CommunityMessage.fromInvestmentMessage(message
                    , messageResult.invesetmentMap
                    , messageResult.projectMap, expertMap));
        }

        CommunityMessageList list = new CommunityMessageList();
        list.messages = messages;
        list.expertInfos = expertMap;
        subscriber.onNext(list);
        subscriber.onCompleted();
    }

    /**
     * 邀请加入
     */
    public Observable<InviteEntity> getInvite(final String projectId, final String investmentId
            , final String mobile)
    {
        return Observable.create(new OnSubscribe<InviteEntity>()
        {
            @Override
            public void call(Subscriber<? super InviteEntity> subscriber)
            {
                getInvite(projectId, investmentId, mobile, subscriber);
            }
        });
    }

    void getInvite(String projectId, String investmentId, String mobile,
                           Subscriber<? super InviteEntity> subscriber)
    {
        //检查网络
        checkNetwork();
        subscriber.onNext(projectService.addInvestmentInvite(projectId,investmentId, mobile));
        subscriber.onCompleted();
    }

    /**
     * 提交审核批注
     *
     * @param investmentApplyId 申请id
     * @param applyStatus       申请状态
     * @param requirementId     审核要求id
     */

    public Observable<Void> updateApplyDeclined(final long applyId
            , final int type, final long expertId)
    {
        return Observable.create(new OnSubscribe<Void>()
        {
            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                updateApplyDeclined(applyId, type, expertId, subscriber);
            }
        });
    }

    /**
     * Requires a session and the network. On success it emits a single null, the only value a Void
     * stream can carry, before onCompleted.
     */
    void updateApplyDeclined(long applyId, int type
            , long expertId, Subscriber<? super Void> subscriber)
    {
        checkSession();
        checkNetwork();
        projectService.updateApplyDeclined(applyId, type, expertId);
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    public Observable<TrendRemindList> getTrendReminders(final int start, final int count
            , final Map<Long, ExpertInfo> expertMap)
    {
        return Observable.create(new OnSubscribe<TrendRemindList>()
        {
            @Override
            public void call(Subscriber<? super TrendRemindList> subscriber)
            {
                getTrendReminders(start, count, expertMap, subscriber);
            }
        });
    }

    /**
     * Builds a page of reminders and fills in the referrer experts, fetching only those the
     * caller's map lacks and adding them to that same map.
     */
    void getTrendReminders(int start, int count, Map<Long, ExpertInfo> expertMap
            , Subscriber<? super TrendRemindList> subscriber)
    {
        checkSession();
        checkNetwork();

        MyReferenceListResult listResult = projectService.getInvestmentReferenceList(start, count, null);

        // Emptiness is judged by total rather than by the list size; a zero total emits null
        // instead of an empty result.
        if (listResult.total == 0)
        {
            subscriber.onNext(null);
            subscriber.onCompleted();
            return;
        }
        Set<Long> missingExperts = new HashSet<>();

        // The signed-in user's id is read once and passed with every reference to fromMyReference.
        long myId = userSessionDao.loadSession().getUserId();
        List<TrendRemind> trendReminds = new ArrayList<>();

        for (int i = 0; i < listResult.myReferenceList.size(); i++)
        {
            TrendRemind trendRemind = TrendRemind.fromMyReference(listResult.myReferenceList.get(i)
                    , myId);
            trendReminds.add(trendRemind);
            if (!expertMap.containsKey(trendRemind.referrerId))
            {
                missingExperts.add(trendRemind.referrerId);
            }
        }

        // Skipped when every referrer is already known, so a page of familiar experts costs no
        // profile request.
        if (!missingExperts.isEmpty())
        {
            expertMap.putAll(profileService.getExpertMap(missingExperts));
        }

        // A second pass is needed because the reminders are created before the missing experts are
        // fetched; only now does the map hold every referrer.
        for (int i = 0; i < trendReminds.size(); i++)
        {
            TrendRemind trendRemind = trendReminds.get(i);
            trendRemind.updateExpertInfo(expertMap);
        }

        // The returned list carries the caller's map, now extended, so it can be passed back for
        // the next page.
        subscriber.onNext(new TrendRemindList(trendReminds, expertMap));
        subscriber.onCompleted();
    }

    public Observable<MessageResult> getInvestmentMessageDetail(final String investmentMessageId)
    {
        return Observable.create(new OnSubscribe<MessageResult>()
        {
            @Override
            public void call(Subscriber<? super MessageResult> subscriber)
            {
                getInvestmentMessageDetail(investmentMessageId, subscriber);
            }
        });
    }

    /**
     * Session and network are both checked before fetching one message's detail, which is emitted
     * as returned.
     */
    void getInvestmentMessageDetail(String investmentMessageId, Subscriber<? super MessageResult> subscriber)
    {
        checkSession();
        checkNetwork();

        subscriber.onNext(projectService.getInvestmentMessageDetail(investmentMessageId));
        subscriber.onCompleted();
    }


    /**
     * 启动轮训
     * */
    public Observable<Void> startPolling()
    {
        // The first tick fires at once, so a sync runs as soon as the caller subscribes, then
        // again every 5000 ms. Each successful sync emits one null item downstream. Only errors
        // from the interval chain itself reach errorHandler, since errors from a single tick are
        // swallowed inside flatMap.
        return Observable.interval(0L, 5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(schedulers.io()).flatMap(new Func1<Long, Observable<? extends Void>>()
                {
                    @Override
                    public Observable<? extends Void> call(Long aLong)
                    {
                        // A failed poll is dropped, so the next tick polls again.
                        return refreshNotifications(aLong).onErrorResumeNext(Observable.<Void>empty());
                    }
                }).onErrorResumeNext(errorHandler());
    }

    /**
     * The tick number is ignored. Each call builds a new cold Observable, so every tick reruns the
     * full sync.
     */
    Observable<Void> refreshNotifications(Long aLong)
    {
        return syncNotifications();
    }

    /**
     * Also usable on its own for a one-off sync outside polling; it emits a single null when the
     * pass finishes.
     */
    public Observable<Void> syncNotifications()
    {
        return Observable.create(new OnSubscribe<Void>()
        {
            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                syncNotifications(subscriber);
            }
        });
    }

    /**
     * Runs one sync pass. It fetches server notifications for three types and appends a locally
     * built auth-progress record. It then saves each record that differs from the stored one, and
     * posts a single MyNotificationEvent if any was saved.
     */
    void syncNotifications(Subscriber<? super Void> subscriber)
    {
        checkSession();
        checkNetwork();

        // The auth-progress type is not requested from the server; its record is constructed
        // locally below.
        Set<Integer> types = new HashSet<>();
        types.add(TypeParameter.TYPE_TREND_REMIND);
        types.add(TypeParameter.TYPE_COMMUNITY_MESSAGE);
        types.add(TypeParameter.TYPE_PROJECT_DYNAMIC);

        // The returned list is appended to below, so the service must return a modifiable list.
        List<MyNotification> notifications = projectService.getInvestmentNotificationList(types).myNotificationList;

        // Any status outside the four cases leaves the value at 0.
        int myAuthStatus = 0;

        // Maps the server's auth status for argument 1 to a local progress value: -1 gives 2, 1
        // gives 4, 100 gives 1 and 0 gives 3. Example: a status of 0 yields 3, which the check
        // below treats as a change worth announcing when the stored value differs.
        switch (profileService.getAuthInfoStatus(1).authInfoStatus)
        {
            case -1:
                myAuthStatus = 2;
                break;
            case 1:
                myAuthStatus = 4;
                break;
            case 100:
                myAuthStatus = 1;
                break;
            case 0:
                myAuthStatus = 3;
                break;
        }

        // 认证进度变化时生成一条本地通知（type 999）
        ExpertInfo me = expertInfoDao.findCurrent();
        MyNotification fakeMessage = new MyNotification();
        // The previous auth record's itemId works as a counter; bumping it is what makes the
        // comparison loop below see a change.
        MyNotification oldData = notificationRecordDao.findByType(TypeParameter.TYPE_AUTH_PROGRESS);
        fakeMessage.expertId = me.expertId;
        fakeMessage.type = TypeParameter.TYPE_AUTH_PROGRESS;
        // A fixed module of -1. The lookup for this type ignores modules anyway, since only
        // project dynamics use findByTypeAndModule.
        fakeMessage.moduleId = -1L;
        // Only a change into value 3 or 4 is announced. Example: stored progress 1 and server
        // status 0 give 3, which differs, so itemCount becomes 1 and a stored itemId of 5 becomes
        // 6. If the status is unchanged on the next poll, the else branch copies the old itemId
        // and nothing is saved for this type.
        if (me.userAuthenticationProgress != myAuthStatus && (myAuthStatus == 3
                || myAuthStatus == 4))
        {
            fakeMessage.itemCount = 1;
            if (oldData != null)
            {
                // oldData is only changed in memory. The new itemId reaches storage through
                // fakeMessage, which the loop saves because its itemId now differs.
                oldData.itemId += 1;
                fakeMessage.itemId = oldData.itemId;
            }
        }
        else if (oldData != null)
        {
            // Copying the old itemId keeps the record equal to the stored one, so no event fires.
            // With no stored record at all, the loop saves fakeMessage on the first pass
            // regardless.
            fakeMessage.itemId = oldData.itemId;
        }

        notifications.add(fakeMessage);
        // Storing the new progress is what stops the same transition from firing again on the next
        // poll five seconds later.
        me.userAuthenticationProgress = myAuthStatus;
        expertInfoDao.save(me);
        boolean newMessage = false;

        for (int i = 0; i < notifications.size(); i++)
        {
            MyNotification notification = notifications.get(i);
            MyNotification current;

            // Project dynamics are tracked per module, so each project keeps its own last-seen
            // record; every other type has one record.
            if (notification.type == TypeParameter.TYPE_PROJECT_DYNAMIC)
            {
                current = notificationRecordDao.findByTypeAndModule(notification.type, notification.moduleId);
            }
            else
            {
                current = notificationRecordDao.findByType(notification.type);
            }

            boolean shouldSave = false;

            // A record counts as new when none is stored, or when its expertId or itemId differ;
            // itemCount is not compared. Example: a stored itemId of 6 and an incoming 7 save the
            // record and set newMessage.
            if (current == null)
            {
                shouldSave = true;
            }
            else if (current.expertId != notification.expertId
                    || current.itemId != notification.itemId)
            {
                shouldSave = true;
            }

            if (shouldSave)
            {
                notificationRecordDao.save(notification);
                newMessage = true;
            }
        }

        // One event per pass, however many records changed; the event is constructed with no
        // arguments.
        if (newMessage)
        {
            RxBus.getInstance().post(new MyNotificationEvent());
        }

        // Emits a single null, so pollers see one item per successful pass.
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}

/*
 * Client for the expert side's investment areas and projects. It lists, creates, edits and leaves
 * them, posts topics and comments, manages member experts and contacts, and reads messages,
 * references, notifications and tips. Each method maps its Java arguments to HttpParams keys and
 * makes one call to an inherited helper: reads mostly use getWithAutoLogin or requestObject;
 * writes use postFormAs, post, postWithAutoLogin or uploadFilesAs; requestRaw exposes
 * getPlainResponse. Several keys differ from the argument names, for example pageNo versus
 * pageNumber, type for follow and moduleId for applyId, so any change must keep the keys as
 * written. Three reads add src=push first when isPush is true.
 */
package com.talrevik.experttool.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talrevik.common.Environment;
import com.talrevik.common.network.AutoLoginService;
import com.talrevik.common.network.HostProvider;
import com.talrevik.common.network.HttpParams;
import com.talrevik.common.network.LoginHandler;
import com.talrevik.common.repository.UserSessionHolder;
import com.talrevik.common.utils.JsonUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.model.dto.ConnectionsListResult;
import com.talrevik.experttool.model.dto.ContactStatusResult;
import com.talrevik.experttool.model.dto.ExpertListResult;
import com.talrevik.experttool.model.dto.FileListResult;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentInfoResult;
import com.talrevik.experttool.model.dto.InvestmentListFrontResult;
import com.talrevik.experttool.model.dto.InvestmentListResult;
import com.talrevik.experttool.model.dto.InvestmentMessageResult;
import com.talrevik.experttool.model.dto.InviteEntity;
import com.talrevik.experttool.model.dto.LeaguerListResult;
import com.talrevik.experttool.model.dto.MessageResult;
import com.talrevik.experttool.model.dto.MyNotificationListResult;
import com.talrevik.experttool.model.dto.MyReferenceListResult;
import com.talrevik.experttool.model.dto.ProjectDetailResult;
import com.talrevik.experttool.model.dto.ProjectDynamicResult;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.ProjectInfoResult;
import com.talrevik.experttool.model.dto.ProjectListResult;
import com.talrevik.experttool.model.dto.TipVO;
import com.talrevik.experttool.model.dto.TopicCommentResult;
import com.talrevik.experttool.model.dto.TopicDetailResult;
import com.talrevik.experttool.model.dto.TopicEntity;
import com.talrevik.experttool.model.dto.Type;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectService extends AutoLoginService {

    public ProjectService(OkHttpClient client, Environment environment, UserSessionHolder sessionHolder,
                             LoginHandler loginHandler) {
        super(client, environment, sessionHolder, loginHandler);
    }

    @Override
    protected HostProvider getHostProvider() {
        // Uses the same API host as AuthService, but with AutoLoginService's helpers available.
        return environment.getApiHost();
    }

    public Response requestRaw(String url, HttpParams param) {
      // Returns the okhttp Response without parsing it; reading and closing the body is left to
      // the caller.
      return getPlainResponse(url, param);
    }

  // -------------------------- 专家端投资项目 ---------------------------------
  /**
   * 专家端我的项目列表
   */
  public ProjectListResult getMyProjectList(int pageNumber, int pageSize) {
      // Pages are selected with pageNumber and pageSize, the keys most list calls here use.
      HttpParams params = new HttpParams().addParams("pageNumber", pageNumber).addParams("pageSize", pageSize);
      return getWithAutoLogin(Api.MY_PROJECT_LIST, true, ProjectListResult.class, params);

  }

   /**
    * 专家端项目图片
    */
  public FileListResult getProjectPicList(String projectId, int pageNumber, int pageSize) {
      // Same paging keys as the project list, plus projectId to select the project whose pictures
      // are listed.
      HttpParams params = new HttpParams().addParams("projectId", projectId).addParams("pageNumber", pageNumber).addParams("pageSize", pageSize);
      return getWithAutoLogin(Api.PROJECT_PIC_LIST, true, FileListResult.class, params);
  }


    /**
     * 专家端管理项目 中-项目列表
     */
  public ProjectListResult getMyInvestmentProjectList(boolean isPush, String investmentId, int pageNumber, int pageSize) {
        HttpParams params = new HttpParams();
        // src=push is added before the other keys; when isPush is false the key is left out
        // entirely.
        if (isPush) {
          params.addParams("src", "push");
        }
        // addParams returns the same HttpParams, so the chained keys land in the object that may
        // already hold src.
        return getWithAutoLogin(Api.MY_INVESTMENT_PROJECT_LIST, true, ProjectListResult.class,
                params.addParams("investmentId", investmentId)
                        .addParams("pageNumber", pageNumber)
                        .addParams("pageSize", pageSize));
    }

    /**
     * 专家端项目资料
     */
  public FileListResult getProjectDocumentList(String projectId, int pageNumber, int pageSize) {
       // This list sends its page as pageNo, not pageNumber like the picture list next to it.
       HttpParams params = new HttpParams().addParams("projectId", projectId).addParams("pageNo", pageNumber)
               .addParams("pageSize", pageSize);
      return getWithAutoLogin(Api.PROJECT_DOCUMENT_LIST, true, FileListResult.class, params);
  }

    /**
     * 专家端管理项目 我创建的或者管理的
     */
  public InvestmentListResult getMyInvestmentList(int pageNumber, int pageSize) {
      HttpParams params = new HttpParams().addParams("pageNumber", pageNumber).addParams("pageSize", pageSize);
      return getWithAutoLogin(Api.MY_INVESTMENT_LIST, true, InvestmentListResult.class, params);
  }

  /**
   * 获取领域集合
   */
  public InvestmentListFrontResult getInvestmentListFront() {
      // Asks for Integer.MAX_VALUE items so the whole collection arrives in a single page.
      return getWithAutoLogin(Api.INVESTMENT_LIST_FRONT, true,
          InvestmentListFrontResult.class, new HttpParams().addParams("pageSize", Integer.MAX_VALUE));
  }

    /**
     * 增加管理项目
     */
  public InvestmentEntity addInvestment(String name, String desc, int type, int visibility) {
      // type and visibility are sent as plain integers; the created InvestmentEntity is returned
      // parsed.
      HttpParams params = new HttpParams().addParams("name", name).addParams("description", desc)
                    .addParams("type", type).addParams("visibility", visibility);
      return postFormAs(Api.ADD_INVESTMENT, InvestmentEntity.class, params);
  }

    /**
     * 增加专家投资项目
     */
  public ProjectEntity addProject(String name, String desc, long investmentId, int visibility) {
      // investmentId places the new project under an existing investment; the created
      // ProjectEntity is returned.
      HttpParams params = new HttpParams().addParams("name", name).addParams("description", desc)
             .addParams("investmentId", investmentId).addParams("visibility", visibility);
      return postFormAs(Api.ADD_PROJECT, ProjectEntity.class, params);
  }

    /**
     * 修改项目
     */
  public void updateProject(String projectId, String desc, int status) {
      HttpParams params = new HttpParams().addParams("projectId", projectId).addParams("description", desc)
             .addParams("status", status);
      // The parsed ProjectEntity is dropped; callers only see whether the call returns or fails.
      postFormAs(Api.UPDATE_PROJECT, ProjectEntity.class, params);
  }

    /**
     * 修改category
     */
  public void updateInvestment(String investmentId, String desc, int status) {
      HttpParams params = new HttpParams().addParams("investmentId", investmentId).addParams("description", desc)
              .addParams("status", status);
      // Parses into ProjectEntity even though the target is an investment, and the result is
      // dropped here as well.
      postFormAs(Api.UPDATE_INVESTMENT, ProjectEntity.class, params);
  }

    /**
     * 退出category
     */
  public void exitInvestment(String investmentId) {
      HttpParams params = new HttpParams().addParams("investmentId", investmentId);
      // Same pattern as updateInvestment: posts one id and drops the parsed result.
      postFormAs(Api.EXIT_INVESTMENT, ProjectEntity.class, params);
  }

    /**
     * 退出项目
     */
  public void exitProject(String projectId) {
      HttpParams params = new HttpParams().addParams("projectId", projectId);
      // Like exitInvestment, but sends projectId instead of investmentId.
      postFormAs(Api.EXIT_PROJECT, ProjectEntity.class, params);
  }

    /**
     * 获取项目详情
     */
    public ProjectDetailResult getProjectDetail(boolean isPush, String projectId, int pageSize) {
        HttpParams params = new HttpParams();
        if (isPush) {
           params.addParams("src", "push");
        }
        // projectId and pageSize follow the optional src key; no page number is sent.
        return getWithAutoLogin(Api.PROJECT_DETAIL, true, ProjectDetailResult.class,
                params.addParams("projectId", projectId).addParams("pageSize", pageSize));
    }

    /**
     * 获取项目信息
     */
  public ProjectInfoResult getProjectInfo(String projectId) {
      // A single projectId is the whole request.
      return getWithAutoLogin(Api.PROJECT_INFO, true, ProjectInfoResult.class,
              new HttpParams().addParams("projectId", projectId));
  }

    /**
     * 获取领域信息
     */
  public InvestmentInfoResult getInvestmentInfo(String investmentId) {
      // A single investmentId is the whole request.
      return getWithAutoLogin(Api.INVESTMENT_INFO, true, InvestmentInfoResult.class,
              new HttpParams().addParams("investmentId", investmentId));
  }

    /**
     * 获取项目动态列表
     */
  public ProjectDynamicResult getProjectDynamicList(String projectId, int pageNumber, int pageSize) {
      HttpParams params = new HttpParams().addParams("projectId", projectId).addParams("pageNumber", pageNumber)
              .addParams("pageSize", pageSize);
      // Paged with pageNumber and pageSize like the project lists.
      return getWithAutoLogin(Api.PROJECT_DYNAMIC_LIST, true, ProjectDynamicResult.class, params);
  }

    /**
     * 评论列表
     */
  public TopicCommentResult getInvestmentTopicCommentList(String topicId, int pageNumber, int pageSize) {
      HttpParams params = new HttpParams().addParams("topicId", topicId).addParams("pageNumber", pageNumber)
              .addParams("pageSize", pageSize);
      // Comments are paged per topicId with pageNumber and pageSize.
      return getWithAutoLogin(Api.TOPIC_COMMENT_LIST, true, TopicCommentResult.class, params);
  }

    /**
     * 发帖
     */
  public void addTopic(String title, String content, String projectId) {
      HttpParams params = new HttpParams().addParams("title", title)
              .addParams("content", content).addParams("projectId", projectId);
      // The parsed TopicEntity is dropped; the method returns nothing.
      postFormAs(Api.ADD_TOPIC, TopicEntity.class, params);
  }

    /**
     * 评论
     */
  public void addComment(String topicId, String content, String commentId) {
      HttpParams params = new HttpParams();
      // Only a reply to a comment carries reference data. For example, commentId "42" adds
      // referenceType "8" and reference {"commentId":42}; a null or empty commentId sends just
      // content and topicId.
      if (!StringUtils.isEmpty(commentId)) {
           params.addParams("referenceType", String.valueOf(8));
           Map<String, Long> map = new HashMap<>();
           // Long.parseLong throws NumberFormatException for a non-numeric commentId, before any
           // request is sent.
           map.put("commentId", Long.parseLong(commentId));
           params.addParams("reference", JSON.toJSONString(map));
      }
      params.addParams("content", content).addParams("topicId", topicId);
      // Uses post, not postFormAs, so no result is parsed.
      post(Api.ADD_COMMENT, params);
  }

    /**
     * 带图回复
     */
  public void addPicTopic(String title, String content, String projectId, Map<String, File> picList) {
      HttpParams params = new HttpParams().addParams("title", title)
              .addParams("content", content).addParams("projectId", projectId);
      uploadFilesAs(Api.ADD_PIC_TOPIC, picList, true, "image/*", true,
              TopicEntity.class, params);
  }

    /**
     * 申请加入项目
     */
  public void addApplyProject(String content, String projectId) {
      // Sends the application text with projectId; nothing is returned.
      post(Api.ADD_APPLY_PROJECT, new HttpParams().addParams("content", content).addParams("projectId", projectId));
  }

    /**
     * 申请加入领域
     */
  public void addApplyInvestment(String content, String investmentId) {
      // Same as addApplyProject but keyed by investmentId.
      post(Api.ADD_APPLY_INVESTMENT, new HttpParams().addParams("content", content)
              .addParams("investmentId", investmentId));
  }

    /**
     * 贴子详情
     */
    public TopicDetailResult getTopicDetail(boolean isPush, String topicId, int pageSize) {
        HttpParams params = new HttpParams();
        if (isPush) {
          params.addParams("src", "push");
        }
        // Like getProjectDetail, with topicId instead of projectId after the optional src key.
        return getWithAutoLogin(Api.TOPIC_DETAIL, true, TopicDetailResult.class,
               params.addParams("topicId", topicId).addParams("pageSize", pageSize));
    }


  /**
   * 更新项目联系人
   */
  public ContactStatusResult updateProjectContactList(String projectId, String contactList) {
      HttpParams params = new HttpParams();
      // contactList is passed as a ready-made string; this method does not build or check its
      // format.
      params.addParams("projectId", projectId).addParams("contactList", contactList);
      return postFormAs(Api.UPDATE_PROJECT_CONTACT_LIST, ContactStatusResult.class, params);
  }


  /**
   * 更新领域联系人
   */
  public ContactStatusResult updateInvestmentContactList(String investmentId, String contactList) {
      HttpParams params = new HttpParams();
     // Same as updateProjectContactList, with investmentId in place of projectId.
     params.addParams("investmentId", investmentId).addParams("contactList", contactList);
     return postFormAs(Api.UPDATE_INVESTMENT_CONTACT_LIST, ContactStatusResult.class, params);
  }

    /**
     * 项目成员列表
     */
  public LeaguerListResult getProjectLeaguerList(String projectId) {
      // Uses requestObject rather than getWithAutoLogin, as do the member, connection, search and
      // tip reads below.
      return requestObject(Api.PROJECT_LEAGUER_LIST, LeaguerListResult.class, new HttpParams().addParams("projectId", projectId));
  }

    /**
     * 项目专家关系列表
     */
    public ConnectionsListResult getProjectConnectionsList(String projectId) {
        // One projectId; parsed into ConnectionsListResult.
        return requestObject(Api.PROJECT_CONNECTIONS_LIST, ConnectionsListResult.class, new HttpParams().addParams("projectId", projectId));
    }

    /**
     * 领域成员列表
     */
    public LeaguerListResult getInvestmentLeaguerList(String investmentId, String projectId) {
        // Sends both investmentId and projectId.
        return requestObject(Api.INVESTMENT_LEAGUER_LIST, LeaguerListResult.class, new HttpParams().addParams("investmentId", investmentId).addParams("projectId", projectId));
    }


    /**
     * 领域专家关系列表
     */
    public ConnectionsListResult getInvestmentConnectionsList(String investmentId) {
        // Keyed only by investmentId.
        return requestObject(Api.INVESTMENT_CONNECTIONS_LIST, ConnectionsListResult.class, new HttpParams().addParams("investmentId", investmentId));
    }

    /**
     * 项目or领域-通过手机号搜索专家列表
     */
    public ExpertListResult searchProjectExpert(String projectId, String countryCode, String qMobile) {
        // The number goes under qMobile here, while getProjectExpert sends the same kind of value
        // under mobile.
        return requestObject(Api.PROJECT_SEARCH_EXPERT_BY_MOBILE, ExpertListResult.class, new HttpParams()
            .addParams("projectId", projectId).addParams("countryCode", countryCode).addParams("qMobile", qMobile));
    }

    public ExpertListResult searchInvestmentExpert(String investmentId, String countryCode, String qMobile) {
        // Investment version of searchProjectExpert, with the same qMobile key.
        return requestObject(Api.INVESTMENT_SEARCH_EXPERT_BY_MOBILE, ExpertListResult.class, new HttpParams()
                .addParams("investmentId", investmentId).addParams("countryCode", countryCode).addParams("qMobile", qMobile));
    }

    /**
     * 项目or领域-通过手机号获取专家列表
     */
    public ExpertListResult getProjectExpert(String projectId, String countryCode, String qMobile) {
        // qMobile is sent under the key mobile, unlike the search methods above.
        return requestObject(Api.GET_PROJECT_EXPERT_BY_MOBILE, ExpertListResult.class, new HttpParams()
            .addParams("projectId", projectId).addParams("countryCode", countryCode).addParams("mobile", qMobile));
    }

    public ExpertListResult getInvestmentExpert(String investmentId, String countryCode, String qMobile) {
       // Investment version of getProjectExpert; the number also goes under mobile.
       return requestObject(Api.GET_INVESTMENT_EXPERT_BY_MOBILE, ExpertListResult.class, new HttpParams()
               .addParams("investmentId", investmentId).addParams("countryCode", countryCode).addParams("mobile", qMobile));
    }

    /**
     * 管理员添加项目专家
     */
    public void addProjectExpert(String expertId, String projectId, int follow) {
        // The follow argument is sent under the key type.
        post(Api.ADD_PROJECT_EXPERT, new HttpParams().addParams("expertId", expertId).addParams("projectId", projectId)
                .addParams("type", follow));
    }
    /**
     * 管理员更新项目专家
     */
    public void updateProjectExpert(String expertId, String projectId, int follow, int status) {
        // Like addProjectExpert, plus a status value.
        post(Api.UPDATE_PROJECT_EXPERT, new HttpParams().addParams("expertId", expertId).addParams("projectId", projectId)
                .addParams("type", follow).addParams("status", status));
    }
    /**
     * 管理员添加领域专家
     */
    public void addInvestmentExpert(String expertId, String investmentId, int follow) {
        // Investment version of addProjectExpert; follow again goes under type.
        post(Api.ADD_INVESTMENT_EXPERT, new HttpParams().addParams("expertId", expertId).addParams("investmentId", investmentId)
                .addParams("type", follow));
    }
    /**
     * 管理员更新领域专家
     */
    public void updateInvestmentExpert(String expertId, String investmentId, int follow, int status) {
        // Investment version of updateProjectExpert.
        post(Api.UPDATE_INVESTMENT_EXPERT, new HttpParams().addParams("expertId", expertId).addParams("investmentId", investmentId)
                .addParams("type", follow).addParams("status", status));
    }

    /**
     * 投资管理消息列表
     */
    public InvestmentMessageResult getInvestmentMessageList(int pageNo, int pageSize, Set<Integer> typeList) {
        HttpParams params = new HttpParams().addParams("pageNo", pageNo).addParams("pageSize", pageSize);
        // A null or empty typeList leaves typeList out; for example {101, 106} is sent as
        // "101,106".
        if (typeList != null && !typeList.isEmpty()) {
            String types = TextUtils.join(",", typeList);
            params.addParams("typeList", types);
        }

        return getWithAutoLogin(Api.INVESTMENT_MESSAGE_LIST, true, InvestmentMessageResult.class, params);
    }


    /**
     * 添加邀请码
     */
    public InviteEntity addInvestmentInvite(String projectId, String investmentId, String mobile) {
        HttpParams params = new HttpParams().addParams("projectId", projectId).addParams("investmentId", investmentId).addParams("mobile", mobile);
        // A fixed countryCode is added only when mobile is not blank; projectId, investmentId and
        // mobile are always added.
        if (!StringUtils.isBlank(mobile)) {
            params.addParams("countryCode", "0086");
        }

        return postFormAs(Api.ADD_INVESTMENT_INVITE, InviteEntity.class, params);
    }

    /**
     * 拒绝专家的申请
     */
    public void updateApplyDeclined(long applyId, int type, long expertId) {
        // Arguments are renamed on the wire: applyId becomes moduleId, type becomes moduleType and
        // expertId becomes tgtExpertId.
        postWithAutoLogin(Api.UPDATE_APPLY_DECLINED, true, new HttpParams().addParams("moduleId", applyId)
                .addParams("moduleType", type).addParams("tgtExpertId", expertId));
    }

    /**
     * 投资管理消息详情
     */
    public MessageResult getInvestmentMessageDetail(String investmentMessageId) {
        // Looks up one message by investmentMessageId through requestObject.
        return requestObject(Api.INVESTMENT_MESSAGE_DETAIL, MessageResult.class,
                new HttpParams().addParams("investmentMessageId", investmentMessageId));
    }


    /**
     * 我的引用列表
     */
    public MyReferenceListResult getInvestmentReferenceList(int pageNumber, int pageSize, Set<Integer> typeNos) {
        HttpParams params = new HttpParams().addParams("pageNumber", pageNumber).addParams("pageSize", pageSize);
        // Same optional typeList rule as getInvestmentMessageList, but paged with pageNumber
        // instead of pageNo.
        if(typeNos != null && !typeNos.isEmpty()) {
            String types = TextUtils.join(",", typeNos);
            params.addParams("typeList", types);
        }

        return getWithAutoLogin(Api.INVESTMENT_REFERENCE_LIST, true, MyReferenceListResult.class, params);
    }

    public MyNotificationListResult getInvestmentNotificationList(Set<Integer> typeSet) {
        HttpParams params = new HttpParams();
        List<Type> typeList = new ArrayList<>();
        // Each type is wrapped in a Type object, and a null typeSet makes this loop throw
        // NullPointerException. An empty set still sends myNotificationList, built from an empty
        // list.
        for(Integer type : typeSet) {
            typeList.add(new Type(type));
        }
        // The wrapped types are sent as one JSON string, not comma-joined like the other type
        // filters.
        params.addParams("myNotificationList", JsonUtils.toJson(typeList));

        return getWithAutoLogin(Api.INVESTMENT_NOTIFICATION_LIST, true, MyNotificationListResult.class, params);
    }

    /**
     * 获取提示文案
     */
    public TipVO getInvestmentTip(int controllerType) {
        // controllerType is the only parameter; the parsed TipVO is returned directly.
        return requestObject(Api.GET_INVESTMENT_TIP, TipVO.class, new HttpParams().addParams("controllerType", controllerType));
    }


    public static class TypeParameter {
        public static final int TYPE_TREND_REMIND = 101;
        public static final int TYPE_PROJECT_DYNAMIC = 106;
        public static final int TYPE_COMMUNITY_MESSAGE = 107;
        public static final int TYPE_AUTH_PROGRESS = 999;
    }

    /**
     * Paths for the investment, topic, expert forum and resource requests, all resolved against
     * the API host.
     */
    public static class Api {
        public static final String PROJECT_LEAGUER_LIST = "/investment/projectLeaguerList";
        public static final String INVESTMENT_LEAGUER_LIST = "/investment/investmentLeaguerList";
        public static final String PROJECT_CONNECTIONS_LIST = "/investment/myProjectConnectionsList";
        public static final String INVESTMENT_CONNECTIONS_LIST = "/investment/myInvestmentConnectionsList";
        public static final String PROJECT_SEARCH_EXPERT_BY_MOBILE = "/expert/projectSearchExpertByMobile";
        public static final String INVESTMENT_SEARCH_EXPERT_BY_MOBILE = "/expert/investmentSearchExpertByMobile";
        public static final String GET_PROJECT_EXPERT_BY_MOBILE = "/expert/getProjectExpertByMobile";
        public static final String GET_INVESTMENT_EXPERT_BY_MOBILE = "/expert/getInvestmentExpertByMobile";
        public static final String ADD_INVESTMENT_EXPERT = "/investment/addInvestmentExpert";
        public static final String ADD_PROJECT_EXPERT = "/investment/addProjectExpert";
        public static final String UPDATE_INVESTMENT_EXPERT= "/investment/updateInvestmentExpert";
        public static final String UPDATE_PROJECT_EXPERT = "/investment/updateProjectExpert";
        public static final String ADD_APPLY_INVESTMENT = "/investment/addApplyInvestment";
        public static final String INVESTMENT_MESSAGE_LIST = "/investment/myInvestmentMessageList";
        public static final String ADD_INVESTMENT_INVITE = "/expert/addInvestmentInvite";
        public static final String UPDATE_APPLY_DECLINED = "/investment/updateApplyDeclined";
        public static final String INVESTMENT_REFERENCE_LIST = "/expertForum/investmentMyReferenceList";
        public static final String INVESTMENT_NOTIFICATION_LIST = "/expertForum/investmentMyNotification";
        public static final String INVESTMENT_MESSAGE_DETAIL = "/investment/investmentMessageDetail";
        public static final String GET_INVESTMENT_TIP = "/resource/getInvestmentTip";
        public static final String MY_PROJECT_LIST = "/investment/myProjectList";
        public static final String MY_INVESTMENT_PROJECT_LIST = "/investment/myInvestmentProjectList";
        public static final String PROJECT_DOCUMENT_LIST = "/topic/projectDocumentList";
        public static final String PROJECT_PIC_LIST = "/topic/projectPicList";
        public static final String MY_INVESTMENT_LIST = "/investment/myInvestmentList";
        public static final String INVESTMENT_LIST_FRONT = "/investment/investmentListFront";
        public static final String ADD_INVESTMENT = "/investment/addInvestment";
        public static final String ADD_PROJECT = "/investment/addProject";
        public static final String UPDATE_PROJECT = "/investment/updateProject";
        public static final String UPDATE_INVESTMENT = "/investment/updateInvestment";
        public static final String EXIT_INVESTMENT = "/investment/exitInvestment";
        public static final String EXIT_PROJECT = "/investment/exitProject";
        public static final String PROJECT_DETAIL = "/investment/projectDetail";
        public static final String PROJECT_INFO = "/investment/projectInfo";
        public static final String INVESTMENT_INFO = "/investment/investmentInfo";
        public static final String PROJECT_DYNAMIC_LIST = "/investment/projectDynamicList";
        public static final String ADD_TOPIC = "/topic/addTopic";
        public static final String ADD_PIC_TOPIC = "/topic/addPicTopic";
        public static final String ADD_COMMENT = "/topic/addComment";
        public static final String ADD_APPLY_PROJECT = "/investment/addApplyProject";
        public static final String TOPIC_DETAIL = "/topic/investmentTopicDetail";
        public static final String TOPIC_COMMENT_LIST = "/topic/investmentTopicCommentList";
        public static final String UPDATE_INVESTMENT_CONTACT_LIST = "/expert/updateInvestmentContactList";
        public static final String UPDATE_PROJECT_CONTACT_LIST = "/expert/updateProjectContactList";

    }


}

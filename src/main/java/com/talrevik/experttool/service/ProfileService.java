/*
 * Reads and updates the signed-in expert's profile. It covers expert records (one at a time, in
 * batches or as an id-keyed map), profile fields, avatar and authentication-material uploads,
 * password changes and push reminder switches. Each method builds HttpParams, sends them to a path
 * from the nested Api class through an auto-login helper inherited from AutoLoginService, and then
 * unwraps or reshapes the parsed result. Requests resolve against the environment's web host
 * rather than the API host used by AuthService and ProjectService. TypeResult and TypeParameter
 * publish integer codes for callers alongside the Api paths.
 */
package com.talrevik.experttool.service;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talrevik.common.Environment;
import com.talrevik.common.network.AutoLoginService;
import com.talrevik.common.network.HostProvider;
import com.talrevik.common.network.HttpParams;
import com.talrevik.common.network.LoginHandler;
import com.talrevik.common.repository.UserSessionHolder;
import com.talrevik.common.utils.JsonUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.model.dto.AuthInfoStatusResult;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.ExpertInfoResult;
import com.talrevik.experttool.model.dto.ExpertListResult;
import com.talrevik.experttool.model.dto.RemindItem;
import com.talrevik.experttool.model.dto.RemindItemConfig;
import com.talrevik.experttool.model.dto.RemindSettingResult;
import com.talrevik.experttool.model.dto.UploadAuthInfoResult;
import com.talrevik.experttool.model.dto.UploadAvatarResult;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户个人信息相关
 */
public class ProfileService extends AutoLoginService {

    public ProfileService(OkHttpClient client, Environment environment, UserSessionHolder sessionHolder,
                             LoginHandler loginHandler) {
        // sessionHolder and loginHandler go only to the AutoLoginService constructor; this class
        // keeps no fields of its own.
        super(client, environment, sessionHolder, loginHandler);
    }

    @Override
    protected HostProvider getHostProvider() {
        return environment.getWebHost();
    }

    /**
     * 获取自己的个人信息
     */
    public ExpertInfo getExpertInfo(Long expertId) {
        // When expertId is null, params stays null and the request carries no expertId at all,
        // instead of an empty or null value.
        HttpParams params = null;
        if(expertId != null) {
            params = new HttpParams().addParams("expertId", expertId);
        }
        // The expert lookups in this class pass false as the second argument. Every other
        // auto-login call in these services passes true.
        ExpertInfoResult result = getWithAutoLogin(Api.GET_EXPERT, false, ExpertInfoResult.class, params);

        return result.expertInfo;
    }
    
    /**
     * 获取自己或者自己管理中所有专家
     */
    public List<ExpertInfo> getExpertList(String expertIdList) {
        HttpParams params = null;
        // A null, empty or whitespace-only expertIdList leaves params null, so the batch request
        // goes out with no id filter.
        if (!StringUtils.isBlank(expertIdList)) {
            params = new HttpParams().addParams("expertIdList", expertIdList);
        }
        ExpertListResult result = getWithAutoLogin(Api.GET_EXPERT_BATCH, false, ExpertListResult.class, params);
        // A null result gives a null list rather than an empty one, so callers must check for
        // null.
        if (result != null) {
          return result.getExpertList();
        }
        return null;
    }

    public Map<Long, ExpertInfo> getExpertMap(Set<Long> set) {
       // Joins the ids with commas, for example {3, 7} becomes "3,7". An empty set still sends
       // expertIdList, as an empty string.
       String ids = TextUtils.join(",", set);
       List<ExpertInfo> list = getWithAutoLogin(Api.GET_EXPERT_BATCH, false, ExpertListResult.class,
               new HttpParams().addParams("expertIdList", ids)).getExpertList();
       Map<Long, ExpertInfo> map = new HashMap<Long, ExpertInfo>();
       // Indexes the returned list by expertId. If the server returns the same expertId twice, the
       // later entry replaces the earlier one in the map.
       for (int i = 0; i < list.size(); i ++) {
           ExpertInfo expertInfo = list.get(i);
           map.put(expertInfo.expertId, expertInfo);
       }
        return map;
    }

    /**
     * 更新自己的信息
     */
    public ExpertInfo updateExpertInfo(long expertId, String name, String address, String company, String intro, List<String> tags) {
        // expertId and name are always added; each later field is added only when it has a value.
        HttpParams params = new HttpParams().addParams("expertId", expertId).addParams("name", name);
        // An empty address is left out of the request rather than sent as a blank value; company
        // and introduction follow the same rule.
        if (!StringUtils.isEmpty(address)) {
            params.addParams("address", address);
        }
        if (!StringUtils.isEmpty(company)) {
            params.addParams("company", company);
        }
        if (!StringUtils.isEmpty(intro)) {
            params.addParams("introduction", intro);
        }
        if (tags != null && !tags.isEmpty()) {
            // Tags are serialized to one JSON string under tagList, and a null or empty list sends
            // no tagList key.
            params.addParams("tagList", JsonUtils.toJson(tags));
        }
        // Only the inner expertInfo of the parsed ExpertInfoResult is returned to the caller.
        ExpertInfoResult result = postWithAutoLoginAs(Api.UPDATE_EXPERT_INFO, true, ExpertInfoResult.class, params);
        return result.expertInfo;
    }

    /**
     * 上传头像
     */
    public UploadAvatarResult uploadAvatar(File picture) {
        Map<String, File> map = new HashMap<>();
        // The file goes under the key "pic", the same key uploadAuthInfo uses for its picture.
        map.put("pic", picture);

        return uploadFilesAs(Api.SET_AVATAR, map, true, "image/*",
               true, UploadAvatarResult.class, null);
    }

    /**
     * 修改登录密码
     */
    public void changeLoginPassword(String oldPwd, String newPwd) {
        HttpParams params = new HttpParams().addParams("currentPassword", oldPwd).addParams("newPassword", newPwd);
        // The old and new passwords go out under currentPassword and newPassword; nothing is
        // returned.
        postWithAutoLogin(Api.CHANGE_LOGIN_PASSWORD, true, params);
    }

    /**
     * 上传一般认证材料
     */
    public UploadAuthInfoResult.AuthInfoEntity uploadAuthInfo(int infoType, File picture) {
        Map<String, File> map = new HashMap<>();
        map.put("pic", picture);
        // infoType travels as a normal parameter next to the "pic" file, telling the server which
        // material the picture is for.
        HttpParams params = new HttpParams().addParams("infoType", infoType);

        UploadAuthInfoResult result = uploadFilesAs(Api.ADD_AUTH_INFO, map, true, "image/*",
                true, UploadAuthInfoResult.class, params);
        // Unwraps the authInfo entity from the parsed UploadAuthInfoResult.
        return result.authInfo;
    }

    /**
     * 查询认证项状态、查询认证材料状态
     */
    public AuthInfoStatusResult getAuthInfoStatus(int infoType) {
        HttpParams params = new HttpParams()
                .addParams("infoType", infoType);
        return getWithAutoLogin(Api.CHECK_AUTH_INFO_STATUS, true, AuthInfoStatusResult.class, params);
    }

    /**
     * 获取提醒类型开关状态
     */
    public SparseArray<RemindItem> getRemindSettings(Set<Integer> typeList) {
        // Types are sent comma-joined, for example {2, 5} becomes "2,5", whereas
        // updateRemindSettings sends its switches as JSON.
        String types = TextUtils.join(",", typeList);
        RemindSettingResult result = getWithAutoLogin(Api.SWITCH_LIST, true, RemindSettingResult.class,
                new HttpParams()
                        .addParams("switchList", types));

        SparseArray<RemindItem> mSettings = new SparseArray<>();
        // Rekeys the returned switchList by each item's type so callers can look a switch up
        // directly. A duplicated type keeps the last item.
        for(int i = 0; i < result.switchList.size(); i ++) {
            RemindItem item = result.switchList.get(i);
            mSettings.put(item.type, item);
        }

        return mSettings;
    }

    /**
     * 批量更改开关状态
     */
    public void updateRemindSettings(Set<RemindItemConfig> settings) {
        // The whole set is serialized as one JSON string under switchList, and every item is sent
        // in a single post.
        String switchList = JsonUtils.toJson(settings);

        postWithAutoLogin(Api.UPDATE_SWITCH, true, new HttpParams()
                        .addParams("switchList", switchList));
    }

    /**
     * Paths for the profile requests, resolved against the web host returned by getHostProvider.
     */
    public static class Api {
        public static final String GET_EXPERT = "/expert/getInvestmentExpert";
        public static final String GET_EXPERT_BATCH = "/expert/getInvestmentExpertBatch";
        public static final String UPDATE_EXPERT_INFO = "/expert/updateInvestmentInfo";
        public static final String SET_AVATAR = "/expert/setInvestmentAvatar";
        public static final String CHANGE_LOGIN_PASSWORD = "/expert/changeInvestmentLoginPassword";
        public static final String ADD_AUTH_INFO = "/expert/addInvestmentAuthInfo";
        public static final String CHECK_AUTH_INFO_STATUS = "/expert/checkInvestmentAuthInfoStatus";
        public static final String SWITCH_LIST = "/investmentPusher/switchList";
        public static final String UPDATE_SWITCH = "/investmentPusher/updateSwitch";


    }

    public static class TypeResult {
        public static final int STATUS_NONE = 0;
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_FAILED = -1;
        public static final int STATUS_OTHER = 100;
    }

    public static class TypeParameter {
        public static final int TYPE_BASIC = 1;
        public static final int TYPE_EXTRA = 2;
        public static final int TYPE_CERT_FIRST = 201;
        public static final int TYPE_CERT_SECOND = 202;
        public static final int TYPE_CERT_THIRD = 203;
    }

}

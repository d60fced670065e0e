/*
 * Wraps the expert account endpoints: checking a user name, mobile registration with an SMS code,
 * password or token login, logout, password reset and device-id binding. Each public method packs
 * its arguments into an HttpParams, takes a path from the nested Api constants and passes both to
 * an inherited request helper. Methods with a return type return the parsed LoginResult or
 * IsUserNameExistResult. It extends AbstractService rather than AutoLoginService, so none of its
 * calls use the auto-login helpers that the other two services use. Registration and password
 * reset each take two calls on the same country code and mobile: one that posts only those two
 * fields, and a verify call that adds the password and verifyCode.
 */
package com.talrevik.experttool.service;

import com.talrevik.common.Environment;
import com.talrevik.common.network.AbstractService;
import com.talrevik.common.network.HostProvider;
import com.talrevik.common.network.HttpParams;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.model.dto.IsUserNameExistResult;
import com.talrevik.experttool.model.dto.LoginResult;
import com.squareup.okhttp.OkHttpClient;

/**
 * 认证
 */
public class AuthService extends AbstractService {

    public AuthService(OkHttpClient client, Environment environment) {
        super(client, environment);
    }

    @Override
    protected HostProvider getHostProvider() {
        // Requests from this service resolve against the environment's API host. ProjectService
        // uses the same host, while ProfileService uses the web host.
        return environment.getApiHost();
    }



    /**
     * 是否是已存在的用户
     */
    public IsUserNameExistResult isUserNameExist(String userName) {
        // requestObject is given the result class, so callers get a typed IsUserNameExistResult;
        // the name goes out under the key userName.
        HttpParams params = new HttpParams().addParams("userName", userName);
        return requestObject(Api.IS_USER_NAME_EXIST, IsUserNameExistResult.class, params);
    }

    /**
     * 验证短信验证码并且注册
     */
    public LoginResult verifyMobileRegistration(String countryCode, String mobile, String pwd, String verifyCode) {
        HttpParams params = new HttpParams()
                .addParams("countryCode", countryCode)
                .addParams("mobile", mobile)
                .addParams("password", pwd)
                .addParams("verifyCode", verifyCode);
        // Parsed into LoginResult, the same type the two login methods and verifyResetPassword
        // return, so callers can handle registration and login results alike.
        return postFormAs(Api.REGISTER_MOBILE_VERIFY, LoginResult.class, params);
    }

    /**
     * 请求短信注册验证码
     */
    public void requestRegisterCode(String countryCode, String mobile) {
        HttpParams params = new HttpParams().addParams("countryCode", countryCode).addParams("mobile", mobile);
        // Only countryCode and mobile are sent and nothing is returned; checking the code is a
        // separate call, verifyMobileRegistration.
        post(Api.REGISTER_MOBILE_REQUEST_CODE, params);
    }

    /**
     * 密码登录
     */
    public LoginResult loginWithPassword(String countryCode, String mobile, String pwd) {
        // Shares the LOGIN_MOBILE path with loginWithToken and also fixes loginType to 4. The only
        // difference is that the credential goes under password here instead of tokenPassword.
        HttpParams params = new HttpParams()
                .addParams("countryCode", countryCode)
                .addParams("mobile", mobile)
                .addParams("password", pwd)
                .addParams("loginType", 4);
        return postFormAs(Api.LOGIN_MOBILE, LoginResult.class, params);
    }

    /**
     * token登录
     */
    public LoginResult loginWithToken(String countryCode, String mobile, String tokenPwd) {
        // tokenPwd goes out under tokenPassword instead of password; that key is the only field
        // separating this request from loginWithPassword's.
        HttpParams params = new HttpParams()
                .addParams("countryCode", countryCode)
                .addParams("mobile", mobile)
                .addParams("tokenPassword", tokenPwd)
                .addParams("loginType", 4);
        return postFormAs(Api.LOGIN_MOBILE, LoginResult.class, params);
    }

    /**
     * 登出
     */
    public void logout() {
        // Sends no parameters.
        post(Api.LOGOUT, null);
    }

    /**
     * 重置密码: 请求验证码
     */
    public void requestResetPasswordCode(String countryCode, String mobile) {
        // Same two fields as requestRegisterCode but posted to the reset path; verifyResetPassword
        // then sends the new password together with the code.
        HttpParams params = new HttpParams().addParams("countryCode", countryCode).addParams("mobile", mobile);
        post(Api.RESET_PASSWORD_BY_MOBILE, params);
    }

    /**
     * 验证码重置登录密码
     */
    public LoginResult verifyResetPassword(String countryCode, String mobile, String pwd, String verifyCode) {
        HttpParams params = new HttpParams()
                .addParams("countryCode", countryCode)
                .addParams("mobile", mobile)
                .addParams("password", pwd)
                .addParams("verifyCode", verifyCode);
        // Returns a LoginResult, as the login calls do, after the new password and verifyCode are
        // posted.
        return postFormAs(Api.RESET_PASSWORD_BY_MOBILE_VERIFY, LoginResult.class, params);
    }

    /**
     * 设置 deviceId
     */
    public void setDeviceId(String deviceId, String src) {
        // A blank src sends deviceId and deviceType as body parameters through post. Any other
        // src switches to the query-string form in the else branch.
        if (StringUtils.isBlank(src)) {
            HttpParams params = new HttpParams()
                    .addParams("deviceId", deviceId)
                    .addParams("deviceType", String.valueOf(4));
            post(Api.SET_DEVICE_ID, params);
        }
        else {
            // Values are joined into the path unchanged. For example, deviceId "abc" and src
            // "push" give /expert/setInvestmentDeviceId?deviceId=abc&deviceType=4&src=push, posted
            // with an empty HttpParams.
            String url = Api.SET_DEVICE_ID + "?deviceId=" + deviceId + "&deviceType=4&src=" + src;
            postForm(url, new HttpParams());
        }
    }

    /**
     * Same two branches as setDeviceId, with expertId fixed to 0 and a fixed sign value added in
     * both forms. Only the query-string form also carries src.
     */
    public void setDeviceIdWithSign(String deviceId, String src) {
        if (StringUtils.isBlank(src)) {
            HttpParams params = new HttpParams()
                    .addParams("deviceId", deviceId)
                    .addParams("expertId", String.valueOf(0L))
                    .addParams("sign", "YOUR_SIGN_KEY")
                    .addParams("deviceType", String.valueOf(4));
            post(Api.SET_DEVICE_ID, params);
        }
        else {
            String url = Api.SET_DEVICE_ID + "?deviceId=" + deviceId + "&expertId=0&sign=YOUR_SIGN_KEY&deviceType=4&src=" + src;
            postForm(url, new HttpParams());
        }
    }

    /**
     * Endpoint paths passed as the url argument of the request helpers; setDeviceId and
     * setDeviceIdWithSign append a query string to SET_DEVICE_ID.
     */
    public static class Api {
        // -------------------------- 认证 ---------------------------------
        public static final String IS_USER_NAME_EXIST = "/expert/isUserNameExist";
        public static final String REGISTER_MOBILE_VERIFY = "/expert/registerInvestmentMobileVerify";
        public static final String REGISTER_MOBILE_REQUEST_CODE = "/expert/registerInvestmentMobileRequestCode";
        public static final String LOGIN_MOBILE = "/expert/loginInvestmentMobile";
        public static final String LOGOUT = "/expert/logout";
        public static final String RESET_PASSWORD_BY_MOBILE = "/expert/resetInvestmentLoginPasswordByMobile";
        public static final String RESET_PASSWORD_BY_MOBILE_VERIFY = "/expert/resetInvestmentLoginPasswordByMobileVerify";
        public static final String SET_DEVICE_ID = "/expert/setInvestmentDeviceId";
    }
}

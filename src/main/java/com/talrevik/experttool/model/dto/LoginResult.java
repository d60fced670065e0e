package com.talrevik.experttool.model.dto;

/**
 * 登录结果
 */
public class LoginResult {
    /**token密码*/
    public String tokenPassword;
    /**专家信息*/
    public ExpertInfo expertInfo;
}

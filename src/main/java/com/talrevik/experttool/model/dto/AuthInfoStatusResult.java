package com.talrevik.experttool.model.dto;

/**
 * 获取个人认证信息结果.
 **/
public class AuthInfoStatusResult {
    /**
     * 认证状态
     */
    public int authInfoStatus;
}

/*
 * Stored login session: user id, username, token password, country code and last update time.
 * UserSessionCursorHelper uses the accessors to map it to and from the USERSESSION table. The
 * fields are package-private so the cursor helper and UserSessionEntity can reach sessionId
 * directly.
 */
package com.talrevik.experttool.model;

import com.talrevik.common.model.BaseUserSession;

import java.util.Date;

public class UserSession extends BaseUserSession {

    public UserSession()
    {

    }
    public UserSession(long userId, String username,String tokenPassword, String countryCode){
        this.userId = userId;
        this.username = username;
        this.tokenPassword = tokenPassword;
        this.countryCode = countryCode;
        // Stamps the creation time; the helper writes it as text in the "yyyy-MM-dd HH:mm:ss"
        // pattern.
        updateTime = new Date();
    }
    /**
     * Row id in USERSESSION; it stays 1 until an insert or a cursor read replaces it.
     */
    long sessionId = 1L;
    long userId;
    String username;
    String tokenPassword;
    String countryCode;
    Date updateTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTokenPassword() {
        return tokenPassword;
    }

    public void setTokenPassword(String tokenPassword) {
        this.tokenPassword = tokenPassword;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Carries one comment: when it was posted (as a string), its numeric id and text, and the
 * commenter's type, member id, expert id, name and nickname, plus a LinkEntity list, on top of
 * what TrendRemindReference holds.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

/**
 * Description:评论信息
 */
public class CommentReference extends TrendRemindReference {

    /**
     * 评论time
     */
    public String commentDateTime;
    /**
     * 评论id
     */
    public int commentId;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 评论人type
     */
    public int authorType;
    /**
     * 评论人memberId
     */
    public long memberId;
    /**
     * 评论人expertId
     */
    public long expertId;
    /**
     * 评论人姓名
     */
    public String name;

    public List<LinkEntity> linkList;

    /**
     * 评论人昵称
     */
    public String nickname;


}

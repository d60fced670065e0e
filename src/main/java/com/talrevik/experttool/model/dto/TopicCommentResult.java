/*
 * Pairs one page of comments with a map of expert details; both containers start empty, and the
 * setters swap in the caller's own instances without copying.
 */
package com.talrevik.experttool.model.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des: 查询观点评论列表 列表结果实体
 */
public class TopicCommentResult {
    private List<TopicCommentEntity> commentList =new ArrayList<>(); // 当前页记录
    /**
     * Keys are strings, so matching one against a long expertId needs a string form, e.g.
     * String.valueOf(42L) gives "42".
     */
    private Map<String, ExpertInfo> expertMap = new HashMap<>(); // 专家map

    public List<TopicCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<TopicCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public Map<String, ExpertInfo> getExpertMap() {
        return expertMap;
    }

    public void setExpertMap(Map<String, ExpertInfo> expertMap) {
        this.expertMap = expertMap;
    }
}

/*
 * Holds one reference record as public fields, with its nested reference kept as a fastjson
 * JSONObject instead of a typed class.
 */
package com.talrevik.experttool.model.dto;

import com.alibaba.fastjson.JSONObject;

public class MyReference {
    public long myReferenceId;

    public long referenceId;

    public String referenceTime;

    public int referenceType;

    public String sourceTitle;
    
    public long sourceId;
    
    public int type;
    
    public int status;

    public JSONObject reference;

    public String content;

    public long moduleId;

    public String createTime;

    public long referrerId;

    public long expertId;

}

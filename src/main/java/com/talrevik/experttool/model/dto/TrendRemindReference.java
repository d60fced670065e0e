package com.talrevik.experttool.model.dto;

/**
 * Public fields with no defaults, so every field is null until assigned.
 */
public class TrendRemindReference {
    // 格式 图表、暴雷
    public String format;
    // 是否支持
    public String notSupport;
    // 文件名
    public String filePath;
    // 文件内部 强调数据
    public String zip;
    // 内容
    public String content;

}

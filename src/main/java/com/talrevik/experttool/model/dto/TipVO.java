/*
 * Carries one pushed notice: text fields, a tip type and a controller type, plus two optional
 * nested objects for who pushed it and how the notice may be handled. The nested objects are typed
 * by the two interfaces declared below, so any value set must come from a class implementing them.
 * Those two stay null until a setter is called, while the string fields start empty and tipType
 * starts at 0.
 */
package com.talrevik.experttool.model.dto;

/**
 * des:推送视图对象
 */
public class TipVO {
    private String currentPullTime = "";
    private String interval = "";
    private String operationId = "";
    private int tipType = 0;
    private String title = "";
    private String content = "";
    /**
     * Starts at 1, so a notice built without calling setControllerType reads as type 1.
     */
    private int controllerType = 1; //控制器类型（1：推送消息；2：会员服务到期提醒；）
    private PusherItem pusherItem; //消息推送者的简要信息，消息推送者如果是智能大脑应没有该节点
    /**
     * Null by default, so code reading getControllerParams has to check for null before using its
     * three flags.
     */
    private ControllerParamsObj  controllerParams; //[控制器类型]参数

    public String getCurrentPullTime() {
        return currentPullTime;
    }

    public void setCurrentPullTime(String currentPullTime) {
        this.currentPullTime = currentPullTime;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getControllerType() {
        return controllerType;
    }

    public void setControllerType(int controllerType) {
        this.controllerType = controllerType;
    }

    public PusherItem getPusherItem() {
        return pusherItem;
    }

    public void setPusherItem(PusherItem pusherItem) {
        this.pusherItem = pusherItem;
    }

    public ControllerParamsObj getControllerParams() {
        return controllerParams;
    }

    public void setControllerParams(ControllerParamsObj controllerParams) {
        this.controllerParams = controllerParams;
    }

    /**
     * 消息推送者的简要信息
     */
    public interface PusherItem {
        /**
         * Only abstract accessors are declared; type is an int while value and name are strings,
         * and implementations decide how they are stored.
         */
        int getType();

        String getValue();

        String getName();

        void setType(int type);

        void setValue(String value);

        void setName(String name);
    }

    /**
     * [控制器类型]参数
     */
    public interface ControllerParamsObj {
        /**
         * The three options are ints rather than booleans, so which values they accept is left to
         * implementations and callers.
         */
        int getShowLater();

        int getShowClose();

        int getGoDetail();

        void setShowLater(int showLater);

        void setShowClose(int showClose);

        void setGoDetail(int goDetail);
    }
}

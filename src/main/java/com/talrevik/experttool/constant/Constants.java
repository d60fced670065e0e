/*
 * Holds app-wide constants: integer codes for modes, sorting, list item types, push messages and
 * results, string keys, and several enums that pair a numeric code with a class name, parameter
 * name, file type name and extension, color resource or Chinese label. Each enum offers linear
 * lookups in both directions, returning -1, an empty string or a default color when nothing
 * matches. The enums reuse the PUSH_CODE values, and FileType and FileTypeColor share codes 1 to
 * 7. DOWNLOAD_DIR and PACKAGE_NAME are not literals: they are computed when Constants is
 * initialized, so App.getInstance() must already be available by then.
 */
package com.talrevik.experttool.constant;

import android.os.Environment;

import com.talrevik.experttool.App;
import com.talrevik.experttool.R;

public class Constants {

    public static final String WEBSITE_URL = "http://www.company.example";

    /**
     * MODE_NONE and SORT_DEFAULT are 0, so an int field that was never assigned reads as no mode
     * and default sorting.
     */
    public final static int MODE_NONE = 0;
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;

    public final static int SORT_DEFAULT = 0;
    public final static int SORT_ASC = 1;
    public final static int SORT_DESC = 2;

    /**
     * Values run from 0 to 15 with no gaps, each equal to its suffix.
     */
    public final static int ITEM_TYPE_0 = 0;
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public final static int ITEM_TYPE_6 = 6;
    public final static int ITEM_TYPE_7 = 7;

    public final static int ITEM_TYPE_8 = 8;
    public final static int ITEM_TYPE_9 = 9;
    public final static int ITEM_TYPE_10 = 10;
    public final static int ITEM_TYPE_11 = 11;
    public final static int ITEM_TYPE_12 = 12;
    public final static int ITEM_TYPE_13 = 13;
    public final static int ITEM_TYPE_14 = 14;
    public final static int ITEM_TYPE_15 = 15;

    /**
     * When run in a WebView, binds a click handler to every img element present at that moment,
     * passing the clicked image's src to openImage on the JavaScript object registered as
     * imagelistner; images added to the page afterwards get no handler unless the script is run
     * again.
     */
    public static final String INJECT_IMAGE_CLICK_SCRIPT = "javascript:(function(){" +
            "var objs = document.getElementsByTagName(\"img\"); " +
            "for(var i=0;i<objs.length;i++) " +
            " { " +
            "   objs[i].onclick=function() " +
            "     { " +
            "         window.imagelistner.openImage(this.src); " +
            "     } " +
            " }" +
            "})()";

    public static final String PENDING_INTENT_CODE_KEY = "pendingIntentCode";

    public static final String ACTION_TYPE_KEY = "ActionType";
    public static final String ACTION_NAME_KEY = "ActionName";
    public static final String ACTION_VALUE_KEY = "ActionValue";

    /**
     * Each PUSH_CODE_n equals n; the sequence has no values from 15 to 29, and PushType and
     * PushName below take their codes from these.
     */
    public final static int PUSH_CODE_0 = 0;
    public final static int PUSH_CODE_1 = 1;
    public final static int PUSH_CODE_2 = 2;
    public final static int PUSH_CODE_3 = 3;
    public final static int PUSH_CODE_4 = 4;
    public final static int PUSH_CODE_5 = 5;
    public final static int PUSH_CODE_6 = 6;
    public final static int PUSH_CODE_7 = 7;
    public final static int PUSH_CODE_8 = 8;
    public final static int PUSH_CODE_9 = 9;
    public final static int PUSH_CODE_10 = 10;
    public final static int PUSH_CODE_11 = 11;
    public final static int PUSH_CODE_12 = 12;
    public final static int PUSH_CODE_13 = 13;
    public final static int PUSH_CODE_14 = 14;
    public final static int PUSH_CODE_30 = 30;
    public final static int PUSH_CODE_33 = 33;
    public final static int PUSH_CODE_37 = 37;

    public final static String NOTIFY_CODE_KEY = "notifyCode";
    public final static String READ_INFO_ID_KEY = "readInfoId";

    public static final int PENDING_INTENT_REQUEST_CODE = 1000;

    /** 话题详情标签  **/
    public final static String TOPIC_DETAIL_TAG = "topic_detail";
    /** 项目详情标签  **/
    public final static String PROJECT_DETAIL_TAG = "project_detail";
    /**
     * Same value as PUSH_CODE_4, so code 4 stands for the APPLICATION entry in both PushType and
     * PushName.
     */
    public final static int PUSH_CODE_APPLICATION = 4;

    /**推送信息类型Map **/
    public enum PushType {

        ThemeDetailActivity(PUSH_CODE_0, "ThemeDetailActivity"),
        StockDetailActivity(PUSH_CODE_1, "StockDetailActivity"),
        InfoDetailActivity(PUSH_CODE_2, "InfoDetailActivity"),
        BroadcastDetailActivity(PUSH_CODE_3, "BroadcastDetailActivity"),
        APPLICATION(PUSH_CODE_APPLICATION, "MainActivity"),
        CombinationDetailActivity(PUSH_CODE_5, "CombinationDetailActivity"),
        URLDetailActivity(PUSH_CODE_6, "URLDetailActivity"),
        TopicDetailActivity(PUSH_CODE_9, "TopicDetailActivity"),
        /**
         * This constant and the next both use class name LiveroomDetailActivity, and three
         * constants use ChatListActivity, so a lookup by class name can only return the first of
         * each group.
         */
        LiveroomDetailActivity(PUSH_CODE_11, "LiveroomDetailActivity"), //直播间
        PKroomDetailActivity(PUSH_CODE_12, "LiveroomDetailActivity"),    //PK间
        ExpertDetailActivity(PUSH_CODE_13, "ExpertDetailActivity"),
        ChatroomActivity(PUSH_CODE_8, "ChatListActivity"),
        InvestDetailActivity(PUSH_CODE_14, "InvestDetailActivity"),
        SubjectActivity(PUSH_CODE_30, "ChatListActivity"),
        ChatroomMsgActivity(PUSH_CODE_33, "ChatListActivity");

        private int code;
        private String className;

        PushType(int code, String className) {
            this.code = code;
            this.className = className;
        }

        public int getCode() {
            return code;
        }

        public String getClassName() {
            return className;
        }

        /**
         * Scans values() in declaration order and returns the first match; for example
         * "ChatListActivity" gives 8 (ChatroomActivity), never 30 or 33, and
         * "LiveroomDetailActivity" gives 11. An unknown name, or null since equals(null) is false,
         * gives -1.
         */
        public static int getCodeByClassName(String className) {
            for (PushType type : PushType.values()) {
                if (type.getClassName().equals(className)) {
                    return type.code;
                }
            }

            return -1;
        }

        /**
         * Codes are unique within this enum, so at most one constant matches; codes with no
         * constant, such as 7 or 10, fall back to an empty string.
         */
        public static String getClassNameByCode(int code) {
            for (PushType type : PushType.values()) {
                if (type.getCode() == code) {
                    return type.className;
                }
            }

            return "";
        }
    }

    public enum PushName {

        /**
         * Codes match PushType constants of the same name.
         */
        APPLICATION(PUSH_CODE_APPLICATION, ""),
        URLDetailActivity(PUSH_CODE_6, "url"),
        TopicDetailActivity(PUSH_CODE_9, "topicId"),
        ExpertDetailActivity(PUSH_CODE_13, "expertId"),
        InvestDetailActivity(PUSH_CODE_14, "topicId");

        private int code;
        private String paramName;

        PushName(int code, String paramName) {
            this.code = code;
            this.paramName = paramName;
        }

        public int getCode() {
            return code;
        }

        public String getParamName() {
            return paramName;
        }

        /**
         * TopicDetailActivity and InvestDetailActivity both use "topicId", so this returns 9, the
         * first declared, and code 14 can never come back from this lookup.
         */
        public static int getCodeByParamName(String paramName) {
            for (PushName type : PushName.values()) {
                if (type.getParamName().equals(paramName)) {
                    return type.code;
                }
            }

            return -1;
        }

        /**
         * For example, 13 gives "expertId"; 5 has no PushName constant and gives an empty string.
         */
        public static String getParamNameByCode(int code) {
            for (PushName type : PushName.values()) {
                if (type.getCode() == code) {
                    return type.paramName;
                }
            }

            return "";
        }
    }

    public enum FileType {

        /**
         * Codes 1 to 7 are the same as in FileTypeColor, so one stored code selects both the name
         * and extension here and the color below.
         */
        PIC(1, "PIC", "jpg"),
        PPT(2, "PPT", "ppt"),
        DOC(3, "DOC", "doc"),
        PDF(4, "PDF", "pdf"),
        TXT(5, "TXT", "txt"),
        EXCEL(6, "EXCEL", "xls"),
        ZIP(7, "ZIP", "zip");

        private int code;
        private String typeName;
        private String extension;

        FileType(int code, String typeName, String extension) {
            this.code = code;
            this.typeName = typeName;
            this.extension = extension;
        }

        public int getCode() {
            return code;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * The comparison is exact and case-sensitive: "EXCEL" gives 6 but "excel" or "xls" give
         * -1.
         */
        public static int getCodeByTypeName(String typeName) {
            for (FileType type : FileType.values()) {
                if (type.getTypeName().equals(typeName)) {
                    return type.code;
                }
            }

            return -1;
        }

        /**
         * For example, 7 gives "ZIP"; 0 or 8 give an empty string.
         */
        public static String getTypeNameByCode(int code) {
            for (FileType type : FileType.values()) {
                if (type.getCode() == code) {
                    return type.typeName;
                }
            }

            return "";
        }

        /**
         * The file extension that a file of this type code opens by, e.g. "xls" for EXCEL; "" for
         * an unknown code.
         */
        public static String extensionOf(int code) {
            // Codes are unique, so at most one constant matches; for example 4 gives "pdf".
            for (FileType type : FileType.values()) {
                if (type.getCode() == code) {
                    return type.extension;
                }
            }

            return "";
        }
    }

    public static class TypeResult{
        public static final int RESULT_TYPE_34 = 34;
        public static final int RESULT_TYPE_35 = 35;
        public static final int RESULT_TYPE_1 = 1;
        public static final int RESULT_TYPE_2 = 2;
        public static final int RESULT_TYPE_3 = 3;
        public static final int RESULT_TYPE_11 = 11;
        public static final int RESULT_TYPE_12 = 12;
        public static final int RESULT_TYPE_13 = 13;
        public static final int RESULT_STATE_0 = 0;
        public static final int RESULT_STATE_1 = 1;
        public static final int RESULT_STATE_2 = 2;
        public static final int RESULT_CODE_100 = 100;
    }

    public enum FileTypeColor {

        PIC(1, R.color.C7),
        PPT(2, R.color.C2),
        DOC(3, R.color.C3),
        PDF(4, R.color.G5),
        TXT(5, R.color.C1),
        EXCEL(6, R.color.C8),
        ZIP(7, R.color.C6);

        private int code;
        private int colorResId;

        FileTypeColor(int code, int colorResId) {
            this.code = code;
            this.colorResId = colorResId;
        }

        public int getCode() {
            return code;
        }

        public int getColorResId() {
            return colorResId;
        }

        /**
         * Matches only one of the seven resource ids listed above; any other id gives -1.
         */
        public static int getCodeByColorResId(int colorResId) {
            for (FileTypeColor type : FileTypeColor.values()) {
                if (type.getColorResId() == colorResId) {
                    return type.code;
                }
            }

            return -1;
        }

        /**
         * Unknown codes such as 0 or 8 fall back to R.color.C6, the same color ZIP uses, so every
         * code gets a usable color.
         */
        public static int getColorResIdByCode(int code) {
            for (FileTypeColor type : FileTypeColor.values()) {
                if (type.getCode() == code) {
                    return type.colorResId;
                }
            }

            return R.color.C6;
        }
    }

    public static class ExtraMessage {
        /** 专家id **/
        public static final String EXTRA_EXPERT_ID = "expertId";
        /** 专家信息 **/
        public static final  String EXTRA_EXPERT_INFO = "expertInfo";
        /** projectID **/
        public static final String EXTRA_PROJECT_ID = "projectId";
        /** 话题id **/
        public static final String EXTRA_TOPIC_ID = "topicId";
        /** 是否执行评论操作 **/
        public static final String EXTRA_TO_ADD_COMMENT = "toAddComment";
        public static final String EXTRA_INVESTMENT_ID = "investmentId";

        public static final String EXTRA_INVESTMENT_NAME = "investmentName";
        public static final String EXTRA_INTRODUCE = "introduce";
        /** 是否是默认项目 **/
        public static final String EXTRA_IS_DEFAULT_PROJECT = "isDefaultProject";
        public static final String EXTRA_FROM_ADD_PROJECT = "fromAddProject";
        public static final String EXTRA_COMMENT_ID = "commentId";
        /** 评论内容 **/
        public static final String EXTRA_COMMENT_CONTENT = "commentContent";
        /** 文件列表 **/
        public static final String EXTRA_FILE_LIST = "file_list";
        public static final String EXTRA_URL = "url";
        /** 是否已登录 **/
        public final static String EXTRA_IS_LOGIN = "isLogin";
        public static final String EXTRA_TITLE = "title";
        public static final String EXTRA_LENGTH = "length";
        public static final String EXTRA_URL_TYPE = "url_type";
        public static final String EXTRA_LEAGUER_TYPE = "leaguer_type";
        /** 是否管理员 **/
        public static final String EXTRA_IS_MANAGER = "isManager";
        /** 是否创建者 **/
        public static final String EXTRA_IS_OWNER = "isOwner";
    }

    /**
     * 注册相关常量
     */
    public static class Register {
        /** 国家地区编码-中国 **/
        public static final String COUNTRY_CODE_CN = "86";
        /** 重发验证码倒计时秒数 **/
        public static final int COUNTDOWN_SECONDS = 60;
    }

    public enum InvestmentType {

        /**
         * Codes do not follow declaration order (Team 1, Person 0, Company 2), so ordinal()
         * differs from getCode(): Team's ordinal is 0 while its code is 1. Always store and
         * compare the code.
         */
        Team(1, "投资客户交流"),
        Person(0, "密友交流"),
        Company(2, "投资关系维护");

        private int code;
        private String description;
        InvestmentType(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Compares against the Chinese label exactly, so only the exact display strings above map
         * back to a code; anything else gives -1.
         */
        public static int getCodeByDescription(String description) {
            for (InvestmentType type : InvestmentType.values()) {
                if (type.getDescription().equals(description)) {
                    return type.code;
                }
            }

            return -1;
        }

        public static String getDescriptionByCode(int code) {
            for (InvestmentType type : InvestmentType.values()) {
                if (type.getCode() == code) {
                    return type.description;
                }
            }

            return "";
        }
    }

    public enum InvestmentVisibility {

        /**
         * Public has code 1 but ordinal 0, and Private code 0 but ordinal 1, so getCode() must be
         * used rather than ordinal().
         */
        Public(1, "可见"),
        Private(0, "不可见");

        private int code;
        private String description;
        InvestmentVisibility(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public static int getCodeByDescription(String description) {
            for (InvestmentVisibility type : InvestmentVisibility.values()) {
                if (type.getDescription().equals(description)) {
                    return type.code;
                }
            }

            return -1;
        }

        public static String getDescriptionByCode(int code) {
            for (InvestmentVisibility type : InvestmentVisibility.values()) {
                if (type.getCode() == code) {
                    return type.description;
                }
            }

            return "";
        }
    }

    public static class Storage {
        /** FrescoCache目录名 **/
        public final static String FRESCO_CACHE_DIR = "cache_fresco";
    }

    /**
     * 5000 ms is five seconds; SHORT_DELAY_MILLIS below is one second.
     */
    public static final long SPLASH_DELAY_MILLIS = 5000;
    public static final long SHORT_DELAY_MILLIS = 1000;

    /**
     * 下载目录
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/download/fundlever/";

    /** 包名 **/
    public static final String PACKAGE_NAME = App.getInstance().getPackageName();
    public static final String PUSH_DEVICE_ID_KEY = "push_device_id";
    /**
     * data key
     **/
    public static final String APP_KEY = "YOUR_16_CHAR_KEY";
    /**
     * 上一次的版本名
     **/
    public static final String APP_LAST_VERSION_NAME_KEY = "appLastVersionName";

    /**
     * 本地保存启动页广告时间key
     **/
    public static final String ADV_ID_TIME_KEY = "advIdTIME";

    public static final String GUIDE_KEY_1 = "guidex1";
    public static final String GUIDE_KEY_2 = "guidex2";
    public static final String GUIDE_KEY_3 = "guidex3";
    public static final int LOAD_TYPE_REFRESH = 1;
    public static final int LOAD_TYPE_LOAD_MORE = 2;

    public static final int TAB_INDEX_DEFAULT = 1;

    /**
     * 分页
     */
    public static final int PAGE_SIZE = 20;

    //角色
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_MANAGER = 1;
    public static final int ROLE_MEMBER = 2;
    public static final int ROLE_GUEST = 3;
    public static final int ROLE_OTHER = 4;
}

/*
 * Holds one expert's profile and passes it between Android components as a Parcelable. Most fields
 * are public and also have plain getters and setters. getFirstChar and getSection work out an
 * index label from the name and expert type and store it back into firstChar and section.
 * writeToParcel and the Parcel constructor handle every field in one fixed order, since a Parcel
 * carries no field names. CREATOR gives that constructor to the framework when an ExpertInfo is
 * unparceled.
 */
package com.talrevik.experttool.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrevik.common.utils.HanziToPinyinUtils;

import java.util.List;

/**
 * Description:專家詳細資料
 */
public class ExpertInfo implements Parcelable {

    /**
     * 专家ID
     */
    public long expertId;
    /**
     * 地址
     */
    public String address;
    /**
     * 认证等级
     */
    public int authLevel;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 头像小图
     */
    public String avatarThumb;
    /**
     * 公司名称
     */
    public String company;
    /**
     * 国度
     */
    public String countryCode;
    /**
     * 建立时间
     */
    public String createTime;
    /**
     * 专家类型
     */
    public int expertType;
    /**
     * 关注人数
     */
    public int followSum;
    /**
     * 简介
     */
    public String introduction;
    /**
     * 是否有投资信息
     */
    public int isInvestmentInfoCompleted;
    /**
     * 是否移动电话认证
     */
    public int isMobileVerified;
    /**
     * 是否被推荐
     */
    public int isRecommend;
    /**
     * 是否公开
     */
    public int isShow;
    /**
     * 电话
     */
    public String mobile;
    /**
     * 真实姓名
     */
    public String name;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 来源
     */
    public int origin;
    /**
     * 咨询价格
     */
    public int price;
    /**
     * 专业信息
     */
    public int professional;
    /**
     * 最近推荐时间
     */
    public String recommendTime;
    /**
     * 接受服务数
     */
    public int serviceNum;
    /**
     * 账号状态
     */
    public int status;
    /**
     * 最后修改时间
     */
    public String updateTime;
    /**
     * 会员名称
     */
    public String userName;
    /**
     * 专业投票数
     */
    public int voteSum;
    /**
     * 标签集合
     */
    public List<String> tagList;
    /**
     * 投资数
     */
    public int investmentNum;
    /**
     * 话题数
     */
    public int topicNum;
    /**
     * 项目数
     */
    public int projectNum;
    /**
     * 首字母排序
     */
    public char firstChar;
    /**
     * 首字母排序,专家分类：标签
     */
    public String section;
    /**
     * 数据库ID
     */
    public long dbId;


    /**
     * Int flag with no javadoc. It travels in the parcel between section and isJoined, and
     * ContactStatusEntity has a field of the same name.
     */
    public int inProject;
    //是否已加入
    public int isJoined;
    /**
     * 简介网址
     */
    public String introUrl;

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * getSection compares this value with 0, 1 and 2 when isTag is true; any other value leaves
     * section unchanged.
     */
    public int getExpertType() {
        return expertType;
    }

    public void setExpertType(int expertType) {
        this.expertType = expertType;
    }

    public int getFollowSum() {
        return followSum;
    }

    public void setFollowSum(int followSum) {
        this.followSum = followSum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsInvestmentInfoCompleted() {
        return isInvestmentInfoCompleted;
    }

    public void setIsInvestmentInfoCompleted(int isInvestmentInfoCompleted) {
        this.isInvestmentInfoCompleted = isInvestmentInfoCompleted;
    }

    public int getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(int isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * getFirstChar reads the name through this getter, so the index letter follows the real name,
     * not the nickname or userName.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProfessional() {
        return professional;
    }

    public void setProfessional(int professional) {
        this.professional = professional;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * investmentNum and projectNum, which are parceled on either side of topicNum, have no
     * accessors and are reached only as public fields.
     */
    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getVoteSum() {
        return voteSum;
    }

    public void setVoteSum(int voteSum) {
        this.voteSum = voteSum;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object. It is null
     * when no list was set or when a null list was parceled.
     */
    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    /**
     * Converts the name to pinyin with HanziToPinyinUtils and keeps its first character. A Latin
     * letter is upper-cased and anything else becomes '#'. For example, a pinyin result starting
     * with "w" gives 'W', and one starting with "3" gives '#'. The pinyin text must have at least
     * one character, or substring throws StringIndexOutOfBoundsException. Every call overwrites
     * firstChar.
     */
    public char getFirstChar() {
        String grade = HanziToPinyinUtils.toPinyin(this.getName()).substring(0, 1);
        // The pattern matches exactly one ASCII letter, so digits, punctuation and accented or
        // non-Latin characters all fall through to '#'.
        if (grade.matches("[A-Za-z]")) {
            firstChar = grade.toUpperCase().charAt(0);
        } else {
            firstChar = '#';
        }

        return firstChar;
    }

    /**
     * A value stored here lasts only until the next getFirstChar or getSection call, which
     * recomputes and overwrites it.
     */
    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    /**
     * The Boolean is unboxed, so a null isTag throws NullPointerException. With isTag true, the
     * expert type selects the label: 0 gives the first letter, 1 gives "管理员", 2 gives "创建者", and
     * any other type returns whatever section held before, possibly null. With isTag false, the
     * label is always the first letter. For example, isTag true with expertType 1 gives "管理员"
     * whatever the name is.
     */
    public String getSection(Boolean isTag) {
        if (isTag) {
            if (this.getExpertType() == 0) {
                // Appending an empty string turns the char into a one-character String, such as
                // 'L' into "L".
                section = this.getFirstChar() + "";
            } else if (this.getExpertType() == 1) {
                section = "管理员";
            } else if (this.getExpertType() == 2) {
                section = "创建者";
            }
        } else {
            // Without the tag view, every expert type falls into a letter section, including types
            // 1 and 2.
            section = this.getFirstChar() + "";
        }
        return section;
    }

    /**
     * A value stored here is replaced by the next getSection call, except when isTag is true and
     * expertType is outside 0 to 2.
     */
    public void setSection(String section) {
        this.section = section;
    }

    public int getInProject() {
        return inProject;
    }

    public void setInProject(int inProject) {
        this.inProject = inProject;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format. The Parcel constructor must read the same
     * types in the same order, and a new field has to be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dbId);
        dest.writeLong(this.expertId);
        dest.writeString(this.address);
        dest.writeInt(this.authLevel);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarThumb);
        dest.writeString(this.company);
        dest.writeString(this.countryCode);
        dest.writeString(this.createTime);
        dest.writeInt(this.expertType);
        dest.writeInt(this.followSum);
        dest.writeString(this.introduction);
        dest.writeInt(this.isInvestmentInfoCompleted);
        dest.writeInt(this.isMobileVerified);
        dest.writeInt(this.isRecommend);
        dest.writeInt(this.isShow);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.nickname);
        dest.writeInt(this.origin);
        dest.writeInt(this.price);
        dest.writeInt(this.professional);
        dest.writeString(this.recommendTime);
        dest.writeInt(this.serviceNum);
        dest.writeInt(this.status);
        dest.writeString(this.updateTime);
        dest.writeString(this.userName);
        dest.writeInt(this.voteSum);
        // writeStringList also accepts a null list, and createStringArrayList on the reading side
        // gives null back for it.
        dest.writeStringList(this.tagList);
        dest.writeInt(this.investmentNum);
        dest.writeInt(this.topicNum);
        dest.writeInt(this.projectNum);
        // The char is widened to an int here and cast back to char when read, so the letter or '#'
        // survives the round trip.
        dest.writeInt(this.firstChar);
        dest.writeString(this.section);
        dest.writeInt(this.inProject);
        dest.writeInt(this.isJoined);
        // userAuthenticationProgress goes between isJoined and introUrl even though its field is
        // declared at the end of the class; parcel order follows these calls, not declaration
        // order.
        dest.writeInt(this.userAuthenticationProgress);
        dest.writeString(this.introUrl);
    }

    public ExpertInfo() {
    }

    /**
     * Used only by CREATOR. Each read pulls the next value of the matching type, so reading one
     * field out of order shifts every later field.
     */
    protected ExpertInfo(Parcel in) {
        this.dbId = in.readLong();
        this.expertId = in.readLong();
        this.address = in.readString();
        this.authLevel = in.readInt();
        this.avatar = in.readString();
        this.avatarThumb = in.readString();
        this.company = in.readString();
        this.countryCode = in.readString();
        this.createTime = in.readString();
        this.expertType = in.readInt();
        this.followSum = in.readInt();
        this.introduction = in.readString();
        this.isInvestmentInfoCompleted = in.readInt();
        this.isMobileVerified = in.readInt();
        this.isRecommend = in.readInt();
        this.isShow = in.readInt();
        this.mobile = in.readString();
        this.name = in.readString();
        this.nickname = in.readString();
        this.origin = in.readInt();
        this.price = in.readInt();
        this.professional = in.readInt();
        this.recommendTime = in.readString();
        this.serviceNum = in.readInt();
        this.status = in.readInt();
        this.updateTime = in.readString();
        this.userName = in.readString();
        this.voteSum = in.readInt();
        // Builds a new ArrayList from the parcel, so the restored object never shares a list with
        // the one that was written.
        this.tagList = in.createStringArrayList();
        this.investmentNum = in.readInt();
        this.topicNum = in.readInt();
        this.projectNum = in.readInt();
        // Undoes the int widening from writeToParcel.
        this.firstChar = (char) in.readInt();
        this.section = in.readString();
        this.inProject = in.readInt();
        this.isJoined = in.readInt();
        // Written after isJoined in writeToParcel, so it must be read after it here.
        this.userAuthenticationProgress = in.readInt();
        this.introUrl = in.readString();
    }

    /**
     * Declared after the constructors but parceled between isJoined and introUrl. It has no getter
     * or setter, and ExpertInfoColumns lists a column of the same name.
     */
    public int userAuthenticationProgress;

    /**
     * Android looks up this public static field by name when unparceling, so it must stay named
     * CREATOR.
     */
    public static final Parcelable.Creator<ExpertInfo> CREATOR = new Parcelable.Creator<ExpertInfo>() {
        @Override
        public ExpertInfo createFromParcel(Parcel source) {
            return new ExpertInfo(source);
        }

        @Override
        public ExpertInfo[] newArray(int size) {
            // Returns an array of nulls that the framework fills with createFromParcel results.
            return new ExpertInfo[size];
        }
    };
}

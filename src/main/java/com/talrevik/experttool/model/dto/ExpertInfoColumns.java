/*
 * Maps ExpertInfo's stored fields to database column names. dbId maps to "_id", and every other
 * constant maps to its own field name. tagList, firstChar, section, inProject and introUrl have no
 * constant, so they have no column here. getName returns the column text.
 */
package com.talrevik.experttool.model.dto;

public enum ExpertInfoColumns {
	/*专家详细资料*/
	dbId("_id"),
	/**
	 * Constant names match ExpertInfo field names exactly, so each column lines up with the field
	 * of the same name.
	 */
	expertId("expertId"),                        /*专家ID*/

	address("address"),                            /*地址*/

	authLevel("authLevel"),                        /*认证等级*/

	avatar("avatar"),                            /*头像*/

	avatarThumb("avatarThumb"),                /*头像小图*/

	company("company"),                            /*公司名称*/

	countryCode("countryCode"),                    /*国度*/

	createTime("createTime"),                    /*建立时间*/

	expertType("expertType"),                    /*专家类型*/

	followSum("followSum"),                        /*关注人数*/

	introduction("introduction"),                /*简介*/

	isInvestmentInfoCompleted("isInvestmentInfoCompleted"),/*是否有投资信息*/

	isMobileVerified("isMobileVerified"),        /*是否移动电话认证*/

	isRecommend("isRecommend"),                    /*是否被推荐*/

	isShow("isShow"),                            /*是否公开*/

	mobile("mobile"),                            /*电话*/

	name("name"),                                /*真实姓名*/

	nickname("nickname"),                        /*昵称*/

	origin("origin"),                            /*来源*/

	price("price"),                                /*咨询价格*/

	professional("professional"),                /*专业信息*/

	recommendTime("recommendTime"),            /*最近推荐时间*/

	serviceNum("serviceNum"),                    /*接受服务数*/

	status("status"),                            /*账号状态*/

	updateTime("updateTime"),                    /*最后修改时间*/

	userName("userName"),                        /*会员名称*/

	voteSum("voteSum"),                            /*专业投票数*/

	investmentNum("investmentNum"),                        /*投资数*/

	topicNum("topicNum"),                        /*话题数*/

	projectNum("projectNum"),                        /*项目数*/

	/**
	 * Only isJoined has a constant here; inProject, which sits next to it in ExpertInfo and
	 * ContactStatusEntity, has none.
	 */
	isJoined("isJoined"),                        /*进入项目*/

	/**
	 * This constant ends the list with a semicolon, so a new constant goes before it or takes over
	 * the semicolon.
	 */
	userAuthenticationProgress("userAuthenticationProgress");                     /*个人认证状态*/

	/**
	 * Holds the SQL column text, which can differ from the constant's own name, as "_id" does for
	 * dbId.
	 */
	private final String column_name;

	ExpertInfoColumns(String column_name) {
		this.column_name = column_name;
	}

	/**
	 * Unlike the built-in name(), which gives "dbId" for dbId, this returns the column text "_id";
	 * for every other constant the two agree.
	 */
	public String getName() {
		return column_name;
	}
}

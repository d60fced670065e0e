/*
 * Wrappers that report user actions to Umeng analytics, one static method per action. Each call
 * builds a fresh map holding one attribute and sends it with a fixed event ID through
 * MobclickAgent.onEvent, tied to the given Activity. Methods are grouped by event ID: tab
 * switches, project page entry, the Me, Discover, create, message, project, content and homepage
 * screens, and member invitations. Most groups use the attribute key "source", but find_tab_stat
 * and create_stat use several keys inside one event. Nothing is stored between calls, so the
 * methods can be called in any order.
 */
package com.talrevik.experttool.component;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Stateless holder of static logging methods; callers never create an instance, and each method is
 * independent, so adding a new action means copying one method and changing only the event ID, key
 * and value.
 */
public class Analytics {
	
	//底部导航点击切换
	public static void logMainTabSwitchProject(Activity a) {
		// A new map is made on every call, so no attribute from an earlier event can leak into
		// this one.
		HashMap<String, String> param = new HashMap<>();
		// The attribute value is the label the analytics dashboard shows for this action; here it
		// is the "项目" (Project) tab.
		param.put("source", "项目");
		// "main_tab_switch" is shared by the three tab methods, which differ only in the source
		// value, so the dashboard splits one event by tab rather than counting three events.
		MobclickAgent.onEvent(a, "main_tab_switch", param);
	}
	
	/**
	 * Same event as the Project tab method, with "发现" (Discover) as the source.
	 */
	public static void logMainTabSwitchDiscover(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "发现");
		MobclickAgent.onEvent(a, "main_tab_switch", param);
	}
	
	/**
	 * Same event again, with "我" (Me) as the source.
	 */
	public static void logMainTabSwitchMe(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "我");
		MobclickAgent.onEvent(a, "main_tab_switch", param);
	}
	
	//项目页面进入
	public static void logProjectAccessProjectTab(Activity a) {
		// "project_access" counts entries to the project page; the source value tells which screen
		// the user came from, here the project tab.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "项目tab");
		MobclickAgent.onEvent(a, "project_access", param);
		
	}
	
	/**
	 * Entry to the project page from the investment circle detail screen, under the same event ID.
	 */
	public static void logProjectAccessGroupDetail(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "投资圈详情页");
		MobclickAgent.onEvent(a, "project_access", param);
	}
	
	/**
	 * Entry to the project page from the message center, under the same event ID.
	 */
	public static void logProjectAccessMessageCenter(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "消息中心");
		MobclickAgent.onEvent(a, "project_access", param);
	}
	
	//我的页面点击统计
	public static void logMyTabHomepage(Activity a) {
		// "my_tab_stat" counts taps on the Me tab entries; each of the five methods sends a
		// different source label.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "个人主页");
		MobclickAgent.onEvent(a, "my_tab_stat", param);
	}
	
	public static void logMyTabMyGroup(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "我的投资圈");
		MobclickAgent.onEvent(a, "my_tab_stat", param);
	}
	
	public static void logMyTabRealNameAuth(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "实名认证");
		MobclickAgent.onEvent(a, "my_tab_stat", param);
	}
	
	public static void logMyTabSettings(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "设置");
		MobclickAgent.onEvent(a, "my_tab_stat", param);
	}
	
	/**
	 * Last of the my_tab_stat entries; its label is for using the app on a computer.
	 */
	public static void logMyTabUsedOnComputer(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "在电脑上使用");
		MobclickAgent.onEvent(a, "my_tab_stat", param);
	}
	
	//发现页面点击统计
	public static void logFindTabGroup(Activity a) {
		// Unlike the other groups, find_tab_stat uses the key "group" for circle-related taps
		// instead of "source", so these values appear under a separate attribute in the report.
		HashMap<String, String> param = new HashMap<>();
		param.put("group", "投资圈");
		MobclickAgent.onEvent(a, "find_tab_stat", param);
	}
	
	public static void logFindTabGroupApply(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group", "投资圈申请");
		MobclickAgent.onEvent(a, "find_tab_stat", param);
	}
	
	public static void logFindTabGroupCreator(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group", "投资圈创建人");
		MobclickAgent.onEvent(a, "find_tab_stat", param);
	}
	
	/**
	 * The three project-related Discover taps use the key "project", so circle and project actions
	 * are counted under different attributes of the same event.
	 */
	public static void logFindTabProject(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project", "项目");
		MobclickAgent.onEvent(a, "find_tab_stat", param);
	}
	
	public static void logFindTabProjectApply(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project", "项目申请");
		MobclickAgent.onEvent(a, "find_tab_stat", param);
	}
	
	public static void logFindTabProjectCreator(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project", "项目创建人");
		MobclickAgent.onEvent(a, "find_tab_stat", param);
	}

	//创建投资圈统计
	public static void logCreateGroupEntered(Activity a) {
		// All create_stat calls share one event ID, so the attribute key tells the steps apart:
		// "group" marks entering or finishing circle creation, while the other keys record the
		// choices made along the way.
		HashMap<String, String> param = new HashMap<>();
		param.put("group", "进入创建投资圈");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	/**
	 * Sent with the same key as the entry call, so entered and completed counts can be compared as
	 * a completion rate.
	 */
	public static void logCreateGroupCompleted(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group", "完成创建投资圈");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	/**
	 * "group_type" records which of three circle types was picked; exactly one of the three type
	 * methods matches a given choice.
	 */
	public static void logCreateGroupTypeInvestorChat(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group_type", "投资客户交流");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	public static void logCreateGroupTypeFriendChat(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group_type", "密友交流");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	public static void logCreateGroupTypeRelationUpkeep(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group_type", "投资关系维护");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	/**
	 * "group_visibility" records whether the new circle is public ("公开") or private ("私密").
	 */
	public static void logCreateGroupVisibilityPublic(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group_visibility", "公开");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	public static void logCreateGroupVisibilityPrivate(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("group_visibility", "私密");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	/**
	 * Project creation uses the key "project" inside create_stat, which keeps it apart from the
	 * "group" values of circle creation.
	 */
	public static void logCreateProjectEntered(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project", "进入创建项目");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	public static void logCreateProjectCompleted(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project", "完成创建项目");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	/**
	 * "project_belong" records whether the project is personal or belongs to a circle.
	 */
	public static void logCreateProjectBelongPersonal(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project_belong", "个人项目");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	public static void logCreateProjectBelongGroup(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project_belong", "投资圈项目");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	/**
	 * "project_show" records the state of a show toggle: "打开" for on, "关闭" for off in the close
	 * method below.
	 */
	public static void logCreateProjectShowOpen(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project_show", "打开");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	public static void logCreateProjectShowClose(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("project_show", "关闭");
		MobclickAgent.onEvent(a, "create_stat", param);
	}
	
	//消息统计
	public static void logMessageEntryCount(Activity a) {
		// "mes_stat" groups message-related actions; this value counts entries to the messages
		// screen.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "进入次数");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	public static void logMessageReminder(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "消息提醒");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	public static void logDynamicReminder(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "动态提醒");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	/**
	 * Quick agree and detail agree are sent as different source values, so the report shows which
	 * way requests were accepted.
	 */
	public static void logMessageQuickAgree(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "快速同意");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	public static void logMessageDetailAgree(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "详情同意");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	public static void logMessageRejected(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "拒绝");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	public static void logMessageDetailEntered(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "进入消息详情");
		MobclickAgent.onEvent(a, "mes_stat", param);
	}
	
	//项目页面统计
	public static void logProjectMemberList(Activity a) {
		// "project_stat" counts actions on a project page; each of the eleven methods here sends a
		// different source label.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "成员列表");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectAddMember(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "添加成员");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectFiles(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "项目文件");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectPhotoWall(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "照片墙");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectPublishButton(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "发布按钮");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectDynamicDetail(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "动态详情");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectCommentButton(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "评论按钮");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectShareButton(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "分享按钮");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectViewImage(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "查看图片");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	/**
	 * "文件下载" (file download) is also sent by logContentFileDownload under content_stat; only the
	 * event ID tells the two screens apart.
	 */
	public static void logProjectFileDownload(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "文件下载");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	public static void logProjectSettings(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "项目设置");
		MobclickAgent.onEvent(a, "project_stat", param);
	}
	
	//动态内容页面统计
	public static void logContentFileDownload(Activity a) {
		// "content_stat" covers the post content page; its first three labels match project_stat
		// labels, so always check the event ID when reading the data.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "文件下载");
		MobclickAgent.onEvent(a, "content_stat", param);
	}
	
	public static void logContentViewImage(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "查看图片");
		MobclickAgent.onEvent(a, "content_stat", param);
	}
	
	public static void logContentShareButton(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "分享按钮");
		MobclickAgent.onEvent(a, "content_stat", param);
	}
	
	public static void logContentPublishComment(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "发表评论");
		MobclickAgent.onEvent(a, "content_stat", param);
	}
	
	public static void logContentReplyComment(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "回复评论");
		MobclickAgent.onEvent(a, "content_stat", param);
	}
	
	/**
	 * Image saving is counted only under content_stat, not under project_stat.
	 */
	public static void logContentSaveImage(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "保存图片");
		MobclickAgent.onEvent(a, "content_stat", param);
	}
	
	//个人主页页面统计
	public static void logHomepageProjectDetail(Activity a) {
		// "homepage_access" counts how the user reached a personal homepage, with the source
		// naming the screen they came from.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "项目详情");
		MobclickAgent.onEvent(a, "homepage_access", param);
	}
	
	/**
	 * "动态详情" (post detail) is also a project_stat label, so the event ID decides which count it
	 * raises.
	 */
	public static void logHomepageDynamicDetail(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "动态详情");
		MobclickAgent.onEvent(a, "homepage_access", param);
	}
	
	public static void logHomepageGroupApplyPage(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "投资圈申请页");
		MobclickAgent.onEvent(a, "homepage_access", param);
	}
	
	public static void logHomepageProjectApplyPage(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "项目申请页");
		MobclickAgent.onEvent(a, "homepage_access", param);
	}
	
	public static void logHomepageProjectMemberList(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "项目成员列表");
		MobclickAgent.onEvent(a, "homepage_access", param);
	}
	
	public static void logHomepageGroupMemberList(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "投资圈成员列表");
		MobclickAgent.onEvent(a, "homepage_access", param);
	}
	
	//邀请人统计
	public static void logInviteSearchPhone(Activity a) {
		// "member_invite" records how members are found and invited: search by phone number,
		// contacts, suggested people or WeChat.
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "搜索手机号码");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	public static void logInviteContacts(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "通讯录");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	public static void logInvitePossibleAcquaintance(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "可能认识的人");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	public static void logInviteWechat(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "微信邀请");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	/**
	 * Count-style labels such as sent invitations are separate source values, so each invite that
	 * is sent should make its own call.
	 */
	public static void logInviteSentCount(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "发送邀请次数");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	public static void logInvitePossibleAddCount(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "可能认识添加次数");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	public static void logInviteContactsAdd(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "通讯录添加");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	public static void logInviteSearchAdd(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "搜索添加");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
	
	/**
	 * Search invite is counted apart from search add, for a user found by search who is invited
	 * rather than added.
	 */
	public static void logInviteSearchInvite(Activity a) {
		HashMap<String, String> param = new HashMap<>();
		param.put("source", "搜索邀请");
		MobclickAgent.onEvent(a, "member_invite", param);
	}
}

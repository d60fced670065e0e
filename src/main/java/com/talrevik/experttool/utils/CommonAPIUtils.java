/*
 * Static helpers for Glide cookie headers, push device reporting, and turning a push payload into
 * a notification or an activity launch. showNotification and openPushActivity both parse the JSON
 * payload into a PushMessageVO and delegate to buildPushIntent. buildPushIntent picks a target
 * activity by whether the app is running and by the action type. For action type 37 the intent is
 * completed asynchronously by fillInvestmentIntent once the message detail loads. Notification
 * request codes and ids come from counters kept in the App's shared preferences.
 */
package com.talrevik.experttool.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.talrevik.common.component.rx.RxHelper;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.utils.SystemUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentMessage;
import com.talrevik.experttool.model.dto.MessageResult;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.PushActionVO;
import com.talrevik.experttool.model.dto.PushMessageVO;
import com.talrevik.experttool.ui.activity.InvestmentDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.InvestmentProjectListActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.RequestJoinGroupActivity;

import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

import rx.Observable;

public class CommonAPIUtils {
    /**
     * Captured once at class load, so App.getInstance() must already return the application when
     * this class is first used.
     */
    static App app = App.getInstance();
    private CommonAPIUtils() {

    }

	public static Headers buildCookieHeaders(String url) {
        URI uri = URI.create(url);
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        // Adds one Cookie header per cookie the shared store holds for this URI; with no matching
        // cookie the headers are empty. URI.create throws IllegalArgumentException for a malformed
        // url.
        for (HttpCookie cookie : App.getInstance().getComponents().getCookieStore().get(uri)) {
            builder.addHeader("Cookie", cookie.toString());
        }
        return builder.build();
    }

    public static void registerPushDevice(String iMEI){
    	String prefName="push_device_id";
    	
    	// The preference file and key share the name push_device_id. Only when the stored value is
    	// blank is the foreground flag cleared first; reportDeviceInfo runs in both cases.
    	if(StringUtils.isBlank(ActivityUtils.getString(app.getSharedPreferences( prefName,  Context.MODE_PRIVATE)
		        , prefName))){
    		app.setForeground(false);
    		reportDeviceInfo(iMEI);
    	}else{
    		reportDeviceInfo(iMEI);
    	}
    }
    
    public static void reportDeviceInfo(String iMEI){
		// With a session the status is reported twice, with codes 1 and 2, as two independent
		// subscriptions whose order this code does not fix; without one only code 2 is sent. The
		// success callbacks below do nothing.
		if(app.getComponents().getSessionHolder().hasSession()){//已登录
			new RxHelper(app.getComponents().getSchedulers()).subscribe(
					app.getComponents().getAuthDomain().notifyAuthStatus(
							1, iMEI),
					result -> CommonAPIUtils.onReportSecondSuccess((Void) result));
			new RxHelper(app.getComponents().getSchedulers()).subscribe(
					app.getComponents().getAuthDomain().notifyAuthStatus(
							2, iMEI),
					result -> CommonAPIUtils.onReportFirstSuccess((Void) result));
		}else{
			new RxHelper(app.getComponents().getSchedulers()).subscribe(
					app.getComponents().getAuthDomain().notifyAuthStatus(
							2, iMEI),
					result -> CommonAPIUtils.onRegisterSuccess((Void) result));
		}

    }
    
    static void onReportSecondSuccess(Void result){
    }
    static void onReportFirstSuccess(Void result){
    }
    static void onRegisterSuccess(Void result){

    }

    @SuppressWarnings("deprecation")
    public static void showNotification(Context context, String data,
			String taskid, String messageid) {
    	// Starts from an empty message so the variable holds a value before parsing; a parse
    	// exception is swallowed and leaves that empty message in place.
    	PushMessageVO messageVO=new PushMessageVO();
    	try {
    		messageVO = JSON.parseObject(data, PushMessageVO.class);
		} catch (Exception e) {
		}
    	PushActionVO actionVO=messageVO.getAction();
		// Action type 33 is dropped while the app is in the foreground; every other type produces
		// a notification.
		if(actionVO.getType()==33&&SystemUtils.isAppInForeground(app)){
			return;
		}
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(getSmallIconResId());
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
		builder.setTicker(messageVO.getAlert());
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		builder.setContentText(messageVO.getAlert());
		builder.setContentTitle(context.getResources().getString(R.string.app_name));
		Intent baseIntent = buildPushIntent(context, actionVO, taskid, messageid);

		// Request codes and notification ids are persisted counters so each push stays distinct
		int pendingIntentCode = ActivityUtils.getInt(
				app.pendingIntentPrefs, "pendingIntentCode")+1;
		// E.g. a stored value of 5 yields request code 6, which is then saved; FLAG_ONE_SHOT lets
		// the pending intent fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentCode,
				baseIntent, PendingIntent.FLAG_ONE_SHOT);
		ActivityUtils.putInt(app.pendingIntentPrefs,
				"pendingIntentCode", pendingIntentCode);
		builder.setContentIntent(pendingIntent);
		if (builder != null) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Same counter scheme as the request code, so each notification gets a new id and does
			// not replace an earlier one.
			int notifyCode = ActivityUtils.getInt(app.notifyPrefs,
					"notifyCode")+1;
			// Notification.Builder.build() exists from API 16; older levels use the deprecated
			// getNotification(), hence the suppression on this method.
			if(Build.VERSION.SDK_INT < 16){
				notificationManager.notify(
					notifyCode, builder.getNotification());
			}else{
				notificationManager.notify(
						notifyCode, builder.build());
			}
			ActivityUtils.putInt(app.notifyPrefs, "notifyCode",
					notifyCode);
		}
	}

	public static void openPushActivity(Context context, String data,
			String taskid, String messageid) {
		// Same parsing as showNotification, but the intent is started directly instead of being
		// wrapped in a notification.
		PushMessageVO messageVO=new PushMessageVO();
    	try {
    		messageVO = JSON.parseObject(data, PushMessageVO.class);
		} catch (Exception e) {
		}
    	PushActionVO actionVO=messageVO.getAction();
		Intent baseIntent = buildPushIntent(context, actionVO, taskid, messageid);
		context.startActivity(baseIntent);
	}

	private static Intent buildPushIntent(Context context, PushActionVO push,
			String taskid, String messageid) {
		Intent tempIntent = new Intent();
		// A running app gets the push's own target activity; otherwise MainActivity receives the
		// raw action type, parameter name and value as extras.
		if (SystemUtils.isAppRunning(context)) {
			if(push.getType()==37){
				// The target of this push is only known after loading the message, so the intent is filled in asynchronously
				Observable<MessageResult> result=	App.getInstance().getComponents().getProjectDomain()
				.getInvestmentMessageDetail(push.getValue());

				// The subscription fills tempIntent later, so callers may get it back before it
				// has a target class.
				new RxHelper(
						App.getInstance().getComponents().getSchedulers())
						.subscribe(result,
								rst -> fillInvestmentIntent(
										tempIntent, context,
										taskid, messageid, (MessageResult)(rst))
								);
			}else{
				try {
					// The class name is looked up by action type under the app package's
					// ui.activity path. Any failure here, such as an unknown class, is swallowed
					// and the intent is returned with no target.
					Class<?> nextActivity = Class
							.forName(Constants.PACKAGE_NAME + ".ui.activity."+Constants.PushType.getClassNameByCode(push.getType()));

					if (nextActivity != null) {
						final Bundle bundle = new Bundle();
						tempIntent.setClass(context.getApplicationContext(),
								nextActivity);
						tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						// The extra's key comes from Constants.PushName for this type, so each
						// target activity reads the value under its own name.
						bundle.putString(Constants.PushName.getParamNameByCode(push.getType()),
								push.getValue());
						bundle.putString("taskid", taskid);
						bundle.putString("messageid", messageid);

						tempIntent.putExtras(bundle);

					}
				} catch (Exception e) {
				}
			}
		} else {
			final Bundle bundle = new Bundle();
			tempIntent.setClass(context.getApplicationContext(),
					MainActivity.class);
			tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			bundle.putInt("ActionType",
					push.getType());
			bundle.putString("ActionName",
					Constants.PushName.getParamNameByCode(push.getType()));
			bundle.putString("ActionValue", push.getValue());
			bundle.putString("taskid", taskid);
			bundle.putString("messageid", messageid);
			tempIntent.putExtras(bundle);
		}
		return tempIntent;
	}
	/**
	 * Completes the intent built for action type 37 from the loaded message detail; a null message
	 * leaves it untouched. Type 1 opens RequestJoinGroupActivity; types 11 and 13 open list or
	 * detail screens for an investment (module type 34) or a project (module type 35).
	 */
	static void fillInvestmentIntent(Intent regularIntentForPro,
			Context context, String taskid, String messageid,
			MessageResult result) {
		
		InvestmentMessage message=result.getInvestmentMessageInfo();
		@SuppressWarnings("unchecked")
		Map<String, InvestmentEntity> investmentMap=result.getInvestmentMap();
		@SuppressWarnings("unchecked")
		Map<String, ProjectEntity> projectMap=result.getProjectMap();
		 
		final Bundle bundle = new Bundle();
		if (message!=null) {
			if(1==message.type){
				regularIntentForPro.setClass(context.getApplicationContext(),
						RequestJoinGroupActivity.class);
				
				regularIntentForPro.putExtra("extra_expert_id", message.tgtExpertId);
				if(34==message.moduleType&&investmentMap!=null){	
					// The module name is looked up by moduleId converted to a String, matching the
					// map's key type.
					regularIntentForPro.putExtra("extra_message_action", "申请加入 "+investmentMap.get(String.valueOf(message.moduleId)).getName());
				}else if(35==message.moduleType&&projectMap!=null){	
					regularIntentForPro.putExtra("extra_message_action", "申请加入 "+projectMap.get(String.valueOf(message.moduleId)).getName());
				}
				regularIntentForPro.putExtra("extra_message_info", message.content);
				regularIntentForPro.putExtra("extra_message_module_type", message.moduleType);
				regularIntentForPro.putExtra("extra_message_module_id", message.moduleId);
				regularIntentForPro.putExtra("extra_message_status", message.status);
				ExpertInfo operator = app.getComponents().getExpertInfoDao().findByExpertId(message.adminExpertId);
				// Falls back to an empty name when the admin expert is not found in the local DAO.
				regularIntentForPro.putExtra("extra_message_operator_name", operator == null ? "" : operator.name);

			}else if(11==message.type
					||13==message.type){
				// Module 34 needs investmentMap only for the type 11 title; module 35 routes by
				// type alone without consulting projectMap.
				if(34==message.moduleType&&investmentMap!=null){
					if(11==message.type){
					regularIntentForPro.setClass(context.getApplicationContext(),
						InvestmentProjectListActivity.class);
					regularIntentForPro.putExtra(
							"investmentId",String.valueOf(message.moduleId));
					regularIntentForPro.putExtra(
							"title",investmentMap.get(String.valueOf(message.moduleId)).getName());
					}else if(13==message.type){
						regularIntentForPro.setClass(context.getApplicationContext(),
								InvestmentDetailForApplyActivity.class);
						regularIntentForPro.putExtra(
								"investmentId",String.valueOf(message.moduleId));
					}
				}else if(35==message.moduleType){
					if(11==message.type){
						regularIntentForPro.setClass(context.getApplicationContext(),
								ProjectDetailActivity.class);
						regularIntentForPro.putExtra(
								"projectId",String.valueOf(message.moduleId));
					}else if(13==message.type){
						regularIntentForPro.setClass(context.getApplicationContext(),
								ProjectDetailForApplyActivity.class);
						regularIntentForPro.putExtra(
								"projectId",String.valueOf(message.moduleId));
					}
					
				}

			}

			// taskid, messageid and the new-task flag are applied for every non-null message, even
			// when no branch above set a target class.
			bundle.putString("taskid", taskid);
			bundle.putString("messageid", messageid);
	
			regularIntentForPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			regularIntentForPro.putExtras(bundle);
		}
	}

	private static int getSmallIconResId() {
		// The same drawable is returned on every SDK level.
		int resId = R.drawable.mipush_small_notification;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		}
		return resId;
	}
}

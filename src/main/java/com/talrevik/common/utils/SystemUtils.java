package com.talrevik.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Holds the application context for code that has none (the exceptions read their messages
 * through it), and answers questions about the app's tasks and processes.
 */
public class SystemUtils {

	private static Context context;

	/**
	 * Called once from Application.onCreate.
	 */
	public static void setContext(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * @return the fully-qualified class name of the activity on top of the front task, or null
	 *         when there is no task
	 */
	public static String getTopActivityName(Context context) {
		List<ActivityManager.RunningTaskInfo> tasks = getActivityManager(context).getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/**
	 * @return true when a task of this app exists, in the foreground or the background
	 */
	public static boolean isAppRunning(Context context) {
		List<ActivityManager.RunningTaskInfo> tasks = getActivityManager(context).getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return true when the app's main process is the one the user sees
	 */
	public static boolean isAppInForeground(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes = getActivityManager(context).getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (context.getPackageName().equals(process.processName)) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	private static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
}

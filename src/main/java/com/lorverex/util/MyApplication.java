/*
 * Process-wide registry of activities, created lazily under a synchronized getInstance. Activities
 * are added explicitly and removed only by finishActivity or exit. isExist ignores activities that
 * are already finishing.
 */
package com.lorverex.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出时全部关闭
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// The same activity can be added more than once.
		activityList.add(activity);
	}

	// 关闭指定类的Activity
	public void finishActivity(Class<?> cls) {
		// The loop runs over a copy, so removing from activityList inside it does not disturb the
		// iteration.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activityList.remove(activity);
			}
		}
	}

	// 指定类的Activity是否还开着
	public static boolean isExist(Class<?> cls) {
		for (Activity activity : getInstance().activityList) {
			if (activity.getClass().equals(cls) && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	// 关闭全部Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}

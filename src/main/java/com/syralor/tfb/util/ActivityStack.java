/*
 * Keeps one process-wide list of activities that callers register and unregister, so exit can
 * finish every listed activity before ending the process.
 */
package com.syralor.tfb.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity管理堆栈.
 */
public class ActivityStack {
	private List<Activity> activities = new LinkedList<Activity>();
	private static ActivityStack instance = new ActivityStack();

	private ActivityStack() {
	}

	/**
	 * 单例构造方法.
	 * @return 单例
	 */
	public static ActivityStack getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到堆栈.
	 * @param act 添加Activity到堆栈
	 */
	public void addActivity(Activity  act) {
		activities.add(act);
	}

	/**
	 * 遍历所有Activity并finish.
	 */
	public void exit() {
		for (Activity act : activities) {
			act.finish();
		}
		// Killing the process comes after the finish loop, so each registered activity is asked to
		// finish first.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void removeActivity(Activity act) {
		activities.remove(act);
	}

}

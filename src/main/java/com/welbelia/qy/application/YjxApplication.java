/*
 * Keeps the process-wide application instance and sets up the default image loader at start. It
 * also records activities so exit can finish them all at once.
 */
package com.welbelia.qy.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity，以便一次全部关闭；启动时初始化图片加载
 */
public class YjxApplication extends Application {
	private static YjxApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static YjxApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有记录的 Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after the loop leaves the list empty for activities registered later.
		activityList.clear();
	}
}

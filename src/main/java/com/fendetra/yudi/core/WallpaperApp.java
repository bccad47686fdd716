/*
 * Keeps a list of registered activities in a lazily created singleton, so finishAll can close all
 * of them together.
 */
package com.fendetra.yudi.core;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WallpaperApp extends Application {

	private List activities;
	private static WallpaperApp instance;

	private WallpaperApp() {
		activities = new LinkedList();
	}

	public static WallpaperApp getInstance() {
		if (instance == null) {
			instance = new WallpaperApp();
		}
		return instance;
	}

	/**
	 * Activities are kept in registration order and leave the list only through finishAll; adding
	 * the same activity twice stores it twice.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every registered activity not already finishing, then empties the list.
	 */
	public void finishAll() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}

/*
 * Tracks open activities in one lazily created shared instance so they can all be finished
 * together. Activities are added and removed one by one; Close empties the list, then clears the
 * instance so the next getInstance call builds a new one.
 */
package com.solnovel.mumsayv2.service;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Used to manage activities collection
 */
public class ActivityManagerService {

	private LinkedList<Activity> list_activities;
	private static ActivityManagerService instance = null;

	public static ActivityManagerService getInstance() {
		if (instance == null) {
			instance = new ActivityManagerService();
		}

		return instance;
	}

	private ActivityManagerService() {
		list_activities = new LinkedList<Activity>();
	}

	public void Add(Activity argActivity) {
		list_activities.add(argActivity);
	}

	public void Remove(Activity argActivity) {
		if (argActivity != null && list_activities != null) {
			if (list_activities.size() > 0) {
				list_activities.remove(argActivity);
			}
		}
	}

	/**
	 * Polls until the list is empty, finishing only activities that are not already finishing.
	 */
	public void Close() {
		while (list_activities.size() != 0) {
			Activity mActivity = list_activities.poll();
			if (!mActivity.isFinishing()) {
				mActivity.finish();
			}
		}
		list_activities = null;
		instance = null;
	}
}

/*
 * Tracks the app's open activities in a static stack that addActivity pushes and the navigation
 * helpers pop, plus a separately stored root activity. A pop can optionally finish the activity,
 * and popToRoot finishes activities from the top until it reaches the root. replaceRootActivity
 * uses popToRoot to detach the old root, starts the new intent, and only then finishes the old
 * root. The delayed variants sleep on a new thread and then run the same navigation from that
 * thread.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

public class NavigationManager {

	
	private static Activity rootActivity;
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void popActivity(boolean finish) {
		// On an empty stack this does nothing.
		if (!activityStack.isEmpty()) {
			Activity a = activityStack.pop();

			if (finish)
				a.finish();
		}		
	}
	
	public static void popActivity() {
		popActivity(true);
	}
	
	public static void removeActivity(Activity activity) {
		if (activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	public static void setRootActivity(Activity a) {
		rootActivity = a;
	}
	
	public static void replaceRootActivity(Context parent, Intent intent) {
		popToRoot();
		Activity old_root = rootActivity;
		// Pops without finishing so the old root stays alive until the new activity has been
		// started.
		popActivity(false); // disconnect old, but don't terminate yet
		
		parent.startActivity(intent);
		
		old_root.finish();
	}
	
	public static void exit() {
		while (!activityStack.isEmpty()) {
			Activity a = activityStack.pop();
			a.finish();
		}
	}
	
	public static void popToRoot() {
		while (!activityStack.isEmpty()) {			
			Activity a = activityStack.peek();
			// Uses equals against the stored root; if the root is not on the stack, the loop
			// finishes every entry.
			if (!a.equals(rootActivity))
				activityStack.pop().finish();
			else
				break;
		}
	}
	
	public static void popToSecondActivity() {
		// Keeps the bottom two entries. For example, a size of 5 pops and finishes three.
		while (activityStack.size() > 2) {
			popActivity();
		}
	}
	
	public static void setSecondIntent(Context parent, Intent intent) {
		popToRoot();
		parent.startActivity(intent);
	}
	
	public static void replaceTopActivity(Context parent, Intent intent) {
		popActivity();
		parent.startActivity(intent);		
	}	

	public static void addActivity(Activity activity) {
		activityStack.push(activity);
	}
	
	public static Activity getRootActivity() {
		return rootActivity;		
	}
	
	public static boolean isRootActivity(Activity a) {
		// True only when exactly one activity is on the stack; the argument is not consulted.
		return activityStack.size() == 1;
	}
	
	/**
	 * These next two methods load the next page after the given delay, waiting on a background thread.
	 */
	public static void setSecondIntentDelayed(final Context c, final Intent i, final long delay) {
		// The delay is in milliseconds. An interruption is printed and navigation proceeds at
		// once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				NavigationManager.setSecondIntent(c, i);
			}
		}).start();
	}
	
	public static void replaceTopActivityDelayed(final Context c, final Intent i, final long delay) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				NavigationManager.replaceTopActivity(c, i);
			}
		}).start();	
	}
	
	
}

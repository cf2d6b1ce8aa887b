/*
 * Static accessors over the app's default SharedPreferences, using four keys: the review prompt
 * flag (default true), an action counter, a save counter and the last interstitial time. Each
 * setter commits synchronously before it returns. shouldShowInterstitial only reads the save count
 * and the time. Callers must store a new time themselves after showing an interstitial, or the
 * three-minute gap never applies.
 */
package com.cyvelia.changevoice;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceStore {
	public static boolean isPromptReviewEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prompt_review",true);
	}

	public static void setPromptReview(Context context,boolean promptReview) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prompt_review",promptReview).commit();
	}
	
	public static int getActionCount(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("action_count",0);
	}

	public static void setActionCount(Context context,int actionCount) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("action_count",actionCount).commit();
	}
	
	// every third save, at most once per three minutes (or after a clock change)
	public static boolean shouldShowInterstitial(Context context){
		boolean result=false;
		int saveCount=getSaveCount(context);
		long lastInterstitialTime=getLastInterstitialTime(context);
		long time=System.currentTimeMillis();
		// The default save count of 0 also passes the modulo test. Worked example: count 6 with a
		// last time of 0 gives true, and count 6 with the last time 60 s ago gives false.
		if(saveCount%3==0&&(time-lastInterstitialTime<0||time-lastInterstitialTime>3*60*1000)){
			result=true;
		}
		return result;
	}

	public static int getSaveCount(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("save_count",0);
	}

	public static void setSaveCount(Context context,int saveCount) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("save_count",saveCount).commit();
	}
	
	public static long getLastInterstitialTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("last_interstitial_time",0);
	}

	public static void setLastInterstitialTime(Context context,long interstitialTime) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_interstitial_time",interstitialTime).commit();
	}
}

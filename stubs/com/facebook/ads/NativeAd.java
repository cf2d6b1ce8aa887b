// Stand-in for the ad service's NativeAd: no ad network is reached. loadAd hands back this one
// placeholder ad to the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
	final Context context;
	private AdListener listener;

	public NativeAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdLoaded(NativeAd.this);
				}
			}
		});
	}

	/**
	 * The placeholder registers no view, so there is nothing to release.
	 */
	public void unregisterView() {
	}
}

// Stand-in for the ad service's listener: told when the placeholder ad is loaded.
package com.facebook.ads;

public interface AdListener {
	void onAdLoaded(NativeAd ad);
}

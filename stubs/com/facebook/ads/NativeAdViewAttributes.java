// Stand-in for the ad service's NativeAdViewAttributes: the colours NativeAdView.render uses.
package com.facebook.ads;

/**
 * Setters only store colours; NativeAdView.render reads background and title alone.
 */
public class NativeAdViewAttributes {
	int backgroundColor;
	int titleTextColor;
	int descriptionTextColor;
	int buttonBorderColor;
	int buttonTextColor;

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setTitleTextColor(int color) {
		titleTextColor = color;
	}

	public void setDescriptionTextColor(int color) {
		descriptionTextColor = color;
	}

	public void setButtonBorderColor(int color) {
		buttonBorderColor = color;
	}

	public void setButtonTextColor(int color) {
		buttonTextColor = color;
	}
}

// Stand-in for the ad service's NativeAdView: renders the placeholder ad as a plain labelled view
// in the attributes' colours.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAdView {
	public enum Type {
		HEIGHT_100(100);

		final int height;

		Type(int height) {
			this.height = height;
		}
	}

	public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
		TextView view = new TextView(context);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(attributes.backgroundColor);
		view.setTextColor(attributes.titleTextColor);
		int height = (int) (type.height * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return view;
	}
}

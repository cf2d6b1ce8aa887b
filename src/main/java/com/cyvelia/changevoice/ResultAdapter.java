/*
 * List adapter for the voice results screen: one row per string in a string-array resource, each
 * with a title, an icon chosen by position, a play/pause button and an options button whose clicks
 * go back to ResultActivity with the row position. setAd can place a rendered native ad at row 0
 * by inserting a placeholder item, which shifts every voice row down by one; the icon lookup and
 * the selection index both compensate for that shift. selectedPosition marks the row whose button
 * shows pause.
 */
package com.cyvelia.changevoice;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidrocker.voicechanger.ResultActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends BaseAdapter {
	/**
	 * Non-null exactly while an ad row occupies position 0 of items.
	 */
	NativeAd nativeAd;
	/**
	 * Built once per ad in setAd and returned as-is for row 0, outside the holder path.
	 */
	View adView;
	/**
	 * Row titles; index 0 holds the placeholder string while an ad is shown.
	 */
	List items = new ArrayList();

	ResultActivity activity;
	private LayoutInflater inflater;
	/**
	 * -1 means no row is selected; otherwise a list position, which counts the ad row when
	 * present.
	 */
	int selectedPosition = -1;

	public ResultAdapter(ResultActivity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;

		Resources resources = activity.getResources();
		// Copied into the list so the ad placeholder can later be inserted at index 0.
		String[] voiceValues = resources
				.getStringArray(com.facebook.ads.R.string.abc_action_bar_home_description);
		items.clear();
		for (int i = 0; i < voiceValues.length; i++) {
			items.add(voiceValues[i]);
		}
	}

	private synchronized void setIconForPosition(ImageView icon, int pos) {
		// Removes the ad offset, e.g. position 3 with an ad shown maps to icon case 2.
		int voiceIndex = pos;
		if (nativeAd != null) {
			voiceIndex--;
		}
		// Indices outside 0..30 leave the icon untouched, so a recycled row keeps the image it
		// last had.
		switch (voiceIndex) {
		case 0:
			icon.setImageResource(R.drawable.active_0);
			break;
		case 1:
			icon.setImageResource(R.drawable.active_1);
			break;
		case 2:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_list_longpressed_holo);
			break;
		case 3:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_list_focused_holo);
			break;
		case 4:
			icon.setImageResource(R.drawable.active_4);
			break;
		case 5:
			icon.setImageResource(R.drawable.active_5);
			break;
		case 6:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_list_pressed_holo_dark);
			break;
		case 7:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_cab_background_top_material);
			break;
		case 8:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_tab_indicator_material);
			break;
		case 9:
			icon.setImageResource(R.drawable.active_9);
			break;
		case 10:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_seekbar_track_material);
			break;
		case 11:
			icon.setImageResource(R.drawable.active_11);
			break;
		case 12:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_list_selector_background_transition_holo_dark);
			break;
		case 13:
			icon.setImageResource(R.drawable.active_13);
			break;
		case 14:
			icon.setImageResource(com.facebook.ads.R.drawable.notification_template_icon_bg);
			break;
		case 15:
			icon.setImageResource(R.drawable.active_15);
			break;
		case 16:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_spinner_mtrl_am_alpha);
			break;
		case 17:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_scrubber_primary_mtrl_alpha);
			break;
		case 18:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_seekbar_thumb_material);
			break;
		case 19:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_dialog_material_background_dark);
			break;
		case 20:
			icon.setImageResource(R.drawable.active_20);
			break;
		case 21:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_btn_borderless_material);
			break;
		case 22:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_tab_indicator_mtrl_alpha);
			break;
		case 23:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_switch_thumb_material);
			break;
		case 24:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_control_background_material);
			break;
		case 25:
			icon.setImageResource(R.drawable.active_25);
			break;
		case 26:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_list_pressed_holo_light);
			break;
		case 27:
			icon.setImageResource(R.drawable.active_27);
			break;
		case 28:
			icon.setImageResource(com.facebook.ads.R.drawable.abc_textfield_search_material);
			break;
		case 29:
			icon.setImageResource(R.drawable.active_29);
			break;
		case 30:
			icon.setImageResource(R.drawable.active_30);
			break;
		}
	}

	private View createAdView() {
		NativeAdViewAttributes attributes = new NativeAdViewAttributes();
		// fully transparent white
		attributes.setBackgroundColor(0x00FFFFFF);
		attributes.setTitleTextColor(Color.BLACK);
		attributes.setDescriptionTextColor(Color.BLACK);
		attributes.setButtonBorderColor(Color.BLACK);
		attributes.setButtonTextColor(Color.BLACK);
		View view = NativeAdView.render(activity, nativeAd,
				NativeAdView.Type.HEIGHT_100, attributes);
		// The ad is wrapped in a result_item container with its children removed, giving the ad
		// row the same outer layout as voice rows; inflating with a null parent means the root's
		// XML layout params are not applied.
		RelativeLayout rl = (RelativeLayout) inflater
				.inflate(R.layout.result_item,
						null);
		rl.removeAllViews();
		rl.addView(view);
		return rl;

	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	public synchronized void setAd(NativeAd ad) {
		// A null ad is ignored and any current ad stays.
		if (ad != null) {
			if (nativeAd != null) {
				// Replacing an ad first undoes the old one: unregister it, drop its placeholder
				// and shift the selection back by one.
				nativeAd.unregisterView();
				// Remove old ad from items
				if (items.size() > 0) {
					items.remove(0);
				}
				nativeAd = null;
				adView = null;
				// Update selected position
				if (selectedPosition >= 1) {
					setSelectedPosition(selectedPosition - 1);
				}
				notifyDataSetChanged();
			}
			nativeAd = ad;
			adView = createAdView();
			// Inserting at 0 shifts every voice row down by one, so the selection moves with it;
			// e.g. a selection at 2 becomes 3, and with a previous ad a selection at 3 goes to 2
			// and back to 3.
			items.add(0, "facebookAd");

			// Update selected position
			if (selectedPosition >= 0) {
				setSelectedPosition(selectedPosition + 1);
			}
			notifyDataSetChanged();
		}
	}

	public synchronized boolean hasAd() {
		return nativeAd != null;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		if (position < 0 || position >= items.size()) {
			return null;
		}
		final String text = (String) items.get(position);

		View view = v;
		// Position 0 is the ad row only while an ad is set; without one it is an ordinary voice
		// row.
		if (position != 0 || nativeAd == null) {
			ResultViewHolder holder = null;
			// The ad container never gets a tag, so if it comes back as a recycled view this check
			// inflates a fresh row instead of casting it.
			if (v != null && v.getTag() != null) {
				holder = (ResultViewHolder) v.getTag();
			} else {
				holder = new ResultViewHolder(this);
				view = inflater.inflate(R.layout.result_item,
						parent, false);
				holder.title = (TextView) view.findViewById(com.facebook.ads.R.dimen.abc_text_size_display_1_material);
				holder.playButton = (ImageButton) view.findViewById(com.facebook.ads.R.dimen.abc_text_size_button_material);
				holder.optionButton = (ImageButton) view.findViewById(com.facebook.ads.R.dimen.abc_text_size_caption_material);
				holder.icon = (ImageView) view
						.findViewById(com.facebook.ads.R.dimen.abc_text_size_body_2_material);
				view.setTag(holder);
			}
			holder.title.setText(text);
			// Listeners are recreated on each bind because recycled rows change position; the
			// position handed on counts the ad row when one is shown.
			holder.playButton
					.setOnClickListener(new ResultPlayClickListener(this,
							position));
			if (selectedPosition == position) {
				holder.playButton.setImageResource(R.drawable.ic_action_pause);
			} else {
				holder.playButton.setImageResource(R.drawable.ic_action_play);
			}

			holder.optionButton
					.setOnClickListener(new ResultOptionClickListener(this,
							position));

			setIconForPosition(holder.icon, position);

		} else {
			view = adView;
		}
		return view;
	}
}

/*
 * Wraps an AlertDialog.Builder, forwarding the message, view and three button setters, each
 * returning this so calls chain. Its only state of its own is layoutMode, which starts at -1;
 * create builds the dialog and applies the mode to the dialog window's decor view only when one of
 * 0 or more was set.
 */
package com.cyvelia.common.customdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * The maker's dialog builder, over AlertDialog.Builder. A null button listener only closes the
 * dialog. The layout mode (ViewGroup's: 0 clip bounds, 1 optical bounds) goes to the dialog's view.
 */
public class CustomDialogBuilder {
	private final AlertDialog.Builder builder;
	/**
	 * -1 marks the mode as unset, so create leaves the decor view's layout mode as it is.
	 */
	private int layoutMode = -1;

	public CustomDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public CustomDialogBuilder setMessage(int messageId) {
		builder.setMessage(messageId);
		return this;
	}

	public CustomDialogBuilder setView(View view) {
		builder.setView(view);
		return this;
	}

	public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textId, listener);
		return this;
	}

	public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(textId, listener);
		return this;
	}

	public CustomDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setNeutralButton(textId, listener);
		return this;
	}

	public CustomDialogBuilder setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
		return this;
	}

	public Dialog create() {
		AlertDialog dialog = builder.create();
		// Any value below zero, including the default -1, skips the cast and the call.
		if (layoutMode >= 0) {
			((ViewGroup) dialog.getWindow().getDecorView()).setLayoutMode(layoutMode);
		}
		return dialog;
	}
}

package com.fendetra.yudi.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.fendetra.yudi.HomeWallActivity;

/**
 * Click handler for the confirm button in the install dialog; opens
 * HomeWallActivity.
 */
class GoHomeClickListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;

	GoHomeClickListener(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Navigates before dismissing, so the dialog stays open if navigateTo throws.
		Navigator.navigateTo(this.context, HomeWallActivity.class);
		dialog.dismiss();
	}
}

/*
 * Click handler that stores false under the "inslook" key of the private "setinfo" preferences and
 * then closes the dialog it was given.
 */
package com.fendetra.yudi.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainClickListener implements View.OnClickListener {
	private final Context context;
	private final AlertDialog dialog;

	DontShowAgainClickListener(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences preferences = context.getSharedPreferences("setinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("inslook", false);
		// commit writes synchronously, so the value is saved before the dialog is dismissed.
		editor.commit();
		dialog.dismiss();
	}
}

/*
 * Builds and shows a centered dialog with a custom layout that outside touches cannot cancel. Its
 * confirm button opens the home screen through GoHomeClickListener, and its cancel button runs
 * DontShowAgainClickListener.
 */
package com.fendetra.yudi.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;

import com.fendetra.njlpbu.R;

public class InstallDialog {

	public static void showInstallDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// show() must come first: AlertDialog installs its own content when it is first shown, and
		// that would replace a layout set earlier.
		dialog.show();
		window.setContentView(R.layout.instial_dialog);
		window.setGravity(Gravity.CENTER);

		((Button) window.findViewById(R.id.ins_dialog_confirm))
				.setOnClickListener(new GoHomeClickListener(context, dialog));
		((Button) window.findViewById(R.id.ins_dialog_cancel))
				.setOnClickListener(new DontShowAgainClickListener(context,
						dialog));

	}
}

/*
 * Checks that the install dialog shows and cannot be dismissed by an outside touch, that confirm
 * opens HomeWallActivity, that cancel stores its preference, and that HomeWallActivity opens the
 * live-wallpaper chooser and finishes.
 */
package com.fendetra.yudi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fendetra.njlpbu.R;
import com.fendetra.yudi.HomeWallActivity;
import com.fendetra.yudi.service.WallpaperSer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallDialogTest {

	/**
	 * Every dialog shown is checked to be visible and not cancelable by a touch outside it.
	 */
	private Dialog show(Activity activity) {
		InstallDialog.showInstallDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		return dialog;
	}

	@Test
	public void confirmOpensHomeWallAndCancelStoresDontShowAgain() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Dialog dialog = show(activity);
		// Confirm starts HomeWallActivity and dismisses the dialog.
		dialog.findViewById(R.id.ins_dialog_confirm).performClick();
		assertEquals(HomeWallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isShowing());

		SharedPreferences prefs = activity.getSharedPreferences("setinfo", Context.MODE_PRIVATE);
		// inslook is set true first, so reading it as false after cancel proves cancel wrote it.
		prefs.edit().putBoolean("inslook", true).commit();
		dialog = show(activity);
		dialog.findViewById(R.id.ins_dialog_cancel).performClick();
		assertFalse(prefs.getBoolean("inslook", true));
		assertFalse(dialog.isShowing());
		// getNextStartedActivity consumed the earlier intent, so null here means cancel started
		// nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void homeWallOpensTheLiveWallpaperChooser() {
		// Launching HomeWallActivity alone must fire the chooser intent with WallpaperSer as the
		// preselected component.
		Activity activity = Robolectric.setupActivity(HomeWallActivity.class);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(activity, WallpaperSer.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}
}

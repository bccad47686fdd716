/*
 * Starts the given activity class with an explicit intent from the given context.
 */
package com.fendetra.yudi.core;

import android.content.Context;
import android.content.Intent;

public class Navigator {

	public static void navigateTo(Context context, Class activity) {
		context.startActivity(new Intent(context, activity));
	}
}

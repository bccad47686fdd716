package com.lllfy.newad.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the ad SDK's download service, which no package registry serves and which is not
 * rebuilt here: a plain Service that starts and downloads nothing, so MyService can run.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Gives the Bugly wrapper the application context, then starts it, when the process is created.
 */
package com.pribevan.rte;

import android.app.Application;

import com.sdk.Bugly;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Bugly.setCurrentContext(getApplicationContext());
		Bugly.init();
    }
}

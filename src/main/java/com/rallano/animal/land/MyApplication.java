package com.rallano.animal.land;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
	/**
	 * Set in onCreate; read where no activity may exist.
	 */
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}

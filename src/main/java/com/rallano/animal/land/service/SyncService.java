/*
 * Runs a background sync: it posts online logs through OnlineLogger and sends reach analytics.
 * syncIfDue reloads the config and logs online at most once per ten minutes, using a timestamp
 * kept in the "cash" preferences. It then always sends a separate online log with no callback.
 * syncNow adds the analytics send, and it is what the service's worker thread runs for each
 * intent.
 */
package com.rallano.animal.land.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rallano.animal.land.analytics.AnalyticsHelper;
import com.rallano.animal.land.analytics.OnlineLogger;
import com.rallano.animal.land.util.AppInfo;

public class SyncService extends IntentService {
    public SyncService() {
        super("SyncService");
    }

    public static void syncIfDue(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("cash", Context.MODE_PRIVATE);
        long last = pref.getLong("ONLINE_LOG_LAST_TIME", 0);
        long nowTime = System.currentTimeMillis();
        // 10 * 60 * 1000 ms is ten minutes. With no stored value, last is 0, so the first call
        // always passes.
        if (nowTime - last > 10 * 60 * 1000) {
            // The stamp is written before the config load completes, so a second call within ten
            // minutes skips the reload even if the first has not finished.
            pref.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis()).apply();
            AppInfo.loadConfig(context, new AppInfo.Callback() {
                @Override
                public void onComplete() {
                    OnlineLogger.logOnline(context);
                }
            });
        }
        // Runs on every call, whether or not the throttle passed.
        OnlineLogger.logOnlineWithCallback(context, null);
    }

    public static void syncNow(final Context context) {
        syncIfDue(context);
        AnalyticsHelper.getInstance(context.getApplicationContext()).sendReachAnalytics();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncNow(this);
    }
}

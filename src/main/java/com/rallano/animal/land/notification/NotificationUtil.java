/*
 * Static entry points for the notification features. Each one forwards to UserNotificationManager
 * and keeps no state of its own. setSubscribeStatus is the one method that adds logic, turning an
 * int flag into a subscribe or unsubscribe call.
 */
package com.rallano.animal.land.notification;

public class NotificationUtil {

    public static void getNotifyPermissionState() {
        UserNotificationManager.getNotifyPermissionState();
    }

    public static void openSettingNotify() {
        UserNotificationManager.openPush();
    }

    public static String getOfflineNotifyData() {
        return UserNotificationManager.getOfflineNotifyData();
    }

    public static String getOfflineNotifyToken() {
        return UserNotificationManager.getOfflineNotifyToken();
    }

    public static void checkPermissionToNotify() {
        UserNotificationManager.checkPermissionToNotify();
    }

    public static void setSubscribeStatus(int status) {
        // Only exactly 1 subscribes; 0, 2 or any other value unsubscribes from both topics.
        if (status == 1) {
            // Subscribe
            UserNotificationManager.subscribeToTopic();
        } else {
            UserNotificationManager.unSubscribeToTopic();
        }
    }

    public static void uploadOfflineNotifyToken() {
        UserNotificationManager.uploadOfflineNotifyToken();
    }

    public static void shouldAskingPermissionToNotify() {
        UserNotificationManager.shouldAskingPermissionToNotify();
    }

    public static void clearNotifyData() {
        UserNotificationManager.clearNotifyData();
    }
}

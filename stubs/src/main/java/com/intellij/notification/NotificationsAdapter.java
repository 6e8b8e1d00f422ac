// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

public class NotificationsAdapter implements Notifications {
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl;

import com.intellij.notification.NotificationGroup;

public class XDebuggerManagerImpl {
  public static final NotificationGroup NOTIFICATION_GROUP = new NotificationGroup("Debugger messages");
}

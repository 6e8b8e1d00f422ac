// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** The operating system's notifications; the stand-in host shows none. */
public class SystemNotifications {
  public static SystemNotifications getInstance() {
    return host.Registry.service(SystemNotifications.class);
  }

  public void notify(String notificationName, String title, String text) {
  }
}

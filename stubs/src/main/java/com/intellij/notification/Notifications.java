// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

public interface Notifications {
  com.intellij.util.messages.Topic<Notifications> TOPIC = new com.intellij.util.messages.Topic<>(Notifications.class);

  default void notify(Notification notification) {
  }

  class Bus {
    /** The stand-in shows no balloon: it keeps the notification for the event log ("notifications" in the registry) and prints its title and content. */
    public static void notify(Notification notification, com.intellij.openapi.project.Project project) {
      host.Registry.addExtension("notifications", notification);
      System.out.println(notification.getTitle() + ": " + notification.getContent());
    }

    /** As {@link #notify}: the stand-in shows no balloon to hide. */
    public static void notifyAndHide(Notification notification, com.intellij.openapi.project.Project project) {
      notify(notification, project);
    }
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

public interface Notifications {
  com.intellij.util.messages.Topic<Notifications> TOPIC = new com.intellij.util.messages.Topic<>(Notifications.class);

  default void notify(Notification notification) {
  }
}

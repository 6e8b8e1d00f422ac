// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);

  class Adapter implements NotificationListener {
    @Override
    public void hyperlinkUpdate(Notification notification, HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) hyperlinkActivated(notification, event);
    }

    protected void hyperlinkActivated(Notification notification, HyperlinkEvent e) {
    }
  }

  /**
   * Opens nothing here, while the platform's listener opens the activated link's URL.
   */
  NotificationListener URL_OPENING_LISTENER = new Adapter();
}

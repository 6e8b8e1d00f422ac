// Stand-in for the host platform: only what the parts call.
package com.intellij.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.messages.Topic;

public final class Topics {
  private Topics() {
  }

  /** Subscribes the handler to the topic on the application's bus, until the disposable ends. */
  public static <L> MessageBusConnection subscribe(Topic<L> topic, Disposable parentDisposable, L handler) {
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(parentDisposable);
    connection.subscribe(topic, handler);
    return connection;
  }
}

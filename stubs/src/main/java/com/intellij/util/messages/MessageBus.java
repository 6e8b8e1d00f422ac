// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

public class MessageBus {
  public MessageBusConnection connect() {
    return new MessageBusConnection();
  }

  /** A connection that ends with the given parent. */
  public MessageBusConnection connect(com.intellij.openapi.Disposable parentDisposable) {
    return connect();
  }
}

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

  /** A publisher for the topic; the stand-in bus delivers to no subscriber. */
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> type = topic.getListenerClass();
    return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
  }
}

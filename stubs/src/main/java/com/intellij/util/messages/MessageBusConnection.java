// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

import java.util.ArrayList;
import java.util.List;

public class MessageBusConnection {
  private final MessageBus myBus;
  private final List<Object[]> mySubscriptions = new ArrayList<>();

  public MessageBusConnection() {
    this(null);
  }

  MessageBusConnection(MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    if (myBus == null) return;
    myBus.subscribe(topic, handler);
    mySubscriptions.add(new Object[]{topic, handler});
  }

  /** Subscribes the default handler to the topic: each call published on it goes to the handler. */
  public <L> void subscribe(Topic<L> topic) {
    MessageHandler handler = myDefaultHandler;
    // Without a default handler, this stub subscribes nothing and returns quietly, unlike the
    // platform, which throws IllegalStateException, so set the handler first.
    if (handler == null) return;
    Class<L> type = topic.getListenerClass();
    subscribe(topic, type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "default handler";
      }
      handler.handle(method, args == null ? new Object[0] : args);
      return null;
    })));
  }

  private MessageHandler myDefaultHandler;

  public void setDefaultHandler(MessageHandler handler) {
    myDefaultHandler = handler;
  }

  public void disconnect() {
    if (myBus == null) return;
    for (Object[] subscription : mySubscriptions) myBus.unsubscribe((Topic<?>)subscription[0], subscription[1]);
    mySubscriptions.clear();
  }
}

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

  public <L> void subscribe(Topic<L> topic) {
  }

  public void setDefaultHandler(MessageHandler handler) {
  }

  public void disconnect() {
    if (myBus == null) return;
    for (Object[] subscription : mySubscriptions) myBus.unsubscribe((Topic<?>)subscription[0], subscription[1]);
    mySubscriptions.clear();
  }
}

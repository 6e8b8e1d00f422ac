// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands what is published on a topic to the handlers subscribed to it through this bus's connections. */
public class MessageBus {
  private final Map<Topic<?>, List<Object>> handlers = new ConcurrentHashMap<>();
  /** The buses made under this one (the projects' under the application's): what is published here reaches them too. */
  private final java.util.Set<MessageBus> children = java.util.Collections.synchronizedSet(
    java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));

  public MessageBus() {
  }

  /** A bus under the parent: it also gets what is published on the parent. */
  public MessageBus(MessageBus parent) {
    parent.children.add(this);
  }

  private void collectHandlers(Topic<?> topic, List<Object> result) {
    result.addAll(handlers.getOrDefault(topic, List.of()));
    List<MessageBus> buses;
    synchronized (children) {
      buses = new ArrayList<>(children);
    }
    for (MessageBus child : buses) child.collectHandlers(topic, result);
  }

  public MessageBusConnection connect() {
    return new MessageBusConnection(this);
  }

  /** A connection that ends with the given parent. */
  public MessageBusConnection connect(com.intellij.openapi.Disposable parentDisposable) {
    MessageBusConnection connection = connect();
    com.intellij.openapi.util.Disposer.register(parentDisposable, connection::disconnect);
    return connection;
  }

  /** A publisher for the topic: each call goes to every handler subscribed to the topic. */
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> type = topic.getListenerClass();
    return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return switch (method.getName()) {
          case "equals" -> proxy == args[0];
          case "hashCode" -> System.identityHashCode(proxy);
          default -> "publisher of " + type.getName();
        };
      }
      List<Object> all = new ArrayList<>();
      collectHandlers(topic, all);
      // as the host does, the application's bus also reaches the listeners that the descriptors register for the topic
      if (this == com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()) all.addAll(host.Registry.extensions(type.getName()));
      for (Object handler : all) {
        try {
          method.invoke(handler, args);
        }
        catch (java.lang.reflect.InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  void subscribe(Topic<?> topic, Object handler) {
    handlers.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>()).add(handler);
  }

  void unsubscribe(Topic<?> topic, Object handler) {
    List<Object> list = handlers.get(topic);
    if (list != null) list.remove(handler);
  }
}

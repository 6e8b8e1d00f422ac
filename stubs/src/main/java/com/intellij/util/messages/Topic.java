// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

public class Topic<L> {
  private final Class<L> myListenerClass;

  public Topic(Class<L> listenerClass) {
    myListenerClass = listenerClass;
  }

  public Topic(String displayName, Class<L> listenerClass) {
    this(listenerClass);
  }

  public Class<L> getListenerClass() {
    return myListenerClass;
  }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass) {
    return new Topic<>(listenerClass);
  }
}

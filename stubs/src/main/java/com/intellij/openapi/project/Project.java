// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import host.Registry;

public interface Project extends com.intellij.openapi.components.ComponentManager, com.intellij.openapi.util.UserDataHolderEx {
  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }

  /**
   * The project's one bus, kept while the project is: what is published on it reaches the handlers subscribed to it,
   * and so does what is published on the application's bus, as it sits under it.
   */
  default com.intellij.util.messages.MessageBus getMessageBus() {
    return Buses.OF_PROJECT.computeIfAbsent(this, p -> new com.intellij.util.messages.MessageBus(
      com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()));
  }

  final class Buses {
    static final java.util.Map<Project, com.intellij.util.messages.MessageBus> OF_PROJECT =
      java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    static final java.util.Map<Project, java.util.Map<com.intellij.openapi.util.Key<?>, Object>> DATA = new java.util.WeakHashMap<>();

    private Buses() {
    }
  }

  default boolean isOpen() {
    return false;
  }

  /** Writes the project's settings (the stand-in keeps them in memory). */
  default void save() {
  }

  default boolean isDisposed() {
    return false;
  }

  /** The project's name with a hash of its folder: tells apart projects of one name. */
  default String getLocationHash() {
    return getName() + Integer.toHexString(java.util.Objects.hashCode(getBasePath()));
  }

  /** The data put on the project, kept while the project is (as the host's projects keep theirs). */
  @SuppressWarnings("unchecked")
  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    synchronized (Buses.DATA) {
      java.util.Map<com.intellij.openapi.util.Key<?>, Object> data = Buses.DATA.get(this);
      return data == null ? null : (T)data.get(key);
    }
  }

  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    synchronized (Buses.DATA) {
      java.util.Map<com.intellij.openapi.util.Key<?>, Object> data = Buses.DATA.computeIfAbsent(this, p -> new java.util.HashMap<>());
      if (value == null) data.remove(key);
      else data.put(key, value);
    }
  }

  default String getBasePath() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getBaseDir() {
    return null;
  }

  default boolean isDefault() {
    return false;
  }

  default boolean isInitialized() {
    return true;
  }

  default com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  default String getName() {
    return "";
  }
}

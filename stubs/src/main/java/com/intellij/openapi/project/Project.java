// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import host.Registry;

public interface Project extends com.intellij.openapi.components.ComponentManager, com.intellij.openapi.util.UserDataHolder {
  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }

  default com.intellij.util.messages.MessageBus getMessageBus() {
    return new com.intellij.util.messages.MessageBus();
  }

  default boolean isOpen() {
    return false;
  }

  default boolean isDisposed() {
    return false;
  }

  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return null;
  }

  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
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

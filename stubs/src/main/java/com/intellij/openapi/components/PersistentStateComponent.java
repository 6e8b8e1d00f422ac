// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  default T getState() {
    return null;
  }

  default void loadState(T state) {
  }

  default void noStateLoaded() {
  }
}

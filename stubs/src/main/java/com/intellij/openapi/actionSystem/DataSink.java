// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** Where a component puts its data for actions, by key. */
public interface DataSink {
  <T> void set(DataKey<T> key, T data);

  default <T> void put(DataKey<T> key, T data) {
    set(key, data);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface UserDataHolderEx extends UserDataHolder {
  /** The value under the key: the one there, else the given one, kept. */
  default <T> T putUserDataIfAbsent(Key<T> key, T value) {
    synchronized (this) {
      T old = getUserData(key);
      if (old != null) return old;
      putUserData(key, value);
      return value;
    }
  }
}

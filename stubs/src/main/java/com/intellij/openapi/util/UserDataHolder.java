// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface UserDataHolder {
  default <T> T getUserData(Key<T> key) {
    return null;
  }

  default <T> void putUserData(Key<T> key, T value) {
  }
}

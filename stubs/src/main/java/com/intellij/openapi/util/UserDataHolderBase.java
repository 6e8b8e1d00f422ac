// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolder {
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  /** Data that goes with the holder's copies (kept with the rest here). */
  public <T> T getCopyableUserData(Key<T> key) {
    return getUserData(key);
  }

  public <T> void putCopyableUserData(Key<T> key, T value) {
    putUserData(key, value);
  }

  public void clearUserData() {
    myUserData.clear();
  }
}

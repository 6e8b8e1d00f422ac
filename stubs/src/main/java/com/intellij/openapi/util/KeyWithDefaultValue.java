// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.function.Supplier;

/** A key whose value is made, and kept in the holder, the first time it is asked for. */
public class KeyWithDefaultValue<T> extends Key<T> {
  private final Supplier<? extends T> myDefault;

  private KeyWithDefaultValue(String name, Supplier<? extends T> defaultValue) {
    super(name);
    myDefault = defaultValue;
  }

  public static <T> KeyWithDefaultValue<T> create(String name, Supplier<? extends T> defaultValue) {
    return new KeyWithDefaultValue<>(name, defaultValue);
  }

  public T getDefaultValue() {
    return myDefault.get();
  }

  @Override
  public T get(UserDataHolder holder) {
    if (holder == null) return null;
    synchronized (holder) {
      T value = holder.getUserData(this);
      if (value == null) holder.putUserData(this, value = getDefaultValue());
      return value;
    }
  }
}

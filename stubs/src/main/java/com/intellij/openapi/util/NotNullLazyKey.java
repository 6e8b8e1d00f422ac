// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.function.Function;

/** A key whose value a holder gets made by the function the first time it is asked, and keeps. */
public class NotNullLazyKey<T, H extends UserDataHolder> extends Key<T> {
  private final Function<? super H, ? extends T> myFunction;

  private NotNullLazyKey(String name, Function<? super H, ? extends T> function) {
    super(name);
    myFunction = function;
  }

  public static <T, H extends UserDataHolder> NotNullLazyKey<T, H> create(String name, Function<? super H, ? extends T> function) {
    return new NotNullLazyKey<>(name, function);
  }

  public T getValue(H holder) {
    synchronized (holder) {
      T value = holder.getUserData(this);
      if (value == null) {
        value = myFunction.apply(holder);
        holder.putUserData(this, value);
      }
      return value;
    }
  }
}

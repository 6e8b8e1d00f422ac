// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ObjectUtils {
  public static <T, R> R doIfNotNull(T value, java.util.function.Function<? super T, ? extends R> function) {
    return value == null ? null : function.apply(value);
  }

  public static <T> T tryCast(Object o, Class<T> type) {
    return type.isInstance(o) ? type.cast(o) : null;
  }

  public static <T> T notNull(T value, T defaultValue) {
    return value == null ? defaultValue : value;
  }

  public static <T> T chooseNotNull(T first, T second) {
    return first != null ? first : second;
  }
}

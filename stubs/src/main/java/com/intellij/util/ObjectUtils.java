// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ObjectUtils {
  /** Hands the value to the consumer when it is of the type. */
  public static <T> void consumeIfCast(Object value, Class<T> type, java.util.function.Consumer<? super T> consumer) {
    if (type.isInstance(value)) consumer.accept(type.cast(value));
  }

  public static <T, R> R doIfNotNull(T value, java.util.function.Function<? super T, ? extends R> function) {
    return value == null ? null : function.apply(value);
  }

  public static <T> T tryCast(Object o, Class<T> type) {
    return type.isInstance(o) ? type.cast(o) : null;
  }

  public static <T> T notNull(T value) {
    return java.util.Objects.requireNonNull(value);
  }

  public static <T> T notNull(T value, T defaultValue) {
    return value == null ? defaultValue : value;
  }

  public static <T> T notNull(T value, com.intellij.openapi.util.NotNullFactory<? extends T> defaultValue) {
    return value == null ? defaultValue.create() : value;
  }

  /** The first value that is not null. */
  @SafeVarargs
  public static <T> T coalesce(T... values) {
    for (T value : values) {
      if (value != null) return value;
    }
    return null;
  }

  public static <T> T chooseNotNull(T first, T second) {
    return first != null ? first : second;
  }

  public static <T, V> V doIfCast(Object value, Class<T> type, java.util.function.Function<? super T, ? extends V> function) {
    return type.isInstance(value) ? function.apply(type.cast(value)) : null;
  }

  public static <T> T assertNotNull(T t) {
    if (t == null) throw new AssertionError("null");
    return t;
  }

  /** A value that stands for null where null cannot be kept (in a map, say). */
  public static final Object NULL = new Object() {
    @Override
    public String toString() {
      return "ObjectUtils.NULL";
    }
  };
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class Conditions {
  public static <T> Condition<T> alwaysTrue() {
    return t -> true;
  }

  public static <T> Condition<T> notNull() {
    return t -> t != null;
  }

  public static <T> Condition<T> alwaysFalse() {
    return t -> false;
  }

  public static <T> Condition<T> notInstanceOf(Class<?> aClass) {
    return t -> !aClass.isInstance(t);
  }

  public static <T> Condition<T> not(Condition<? super T> condition) {
    return t -> !condition.value(t);
  }

  public static <T> Condition<T> instanceOf(Class<?> aClass) {
    return t -> aClass.isInstance(t);
  }

  public static <T> Condition<T> instanceOf(Class<?>... classes) {
    return t -> {
      for (Class<?> c : classes) if (c.isInstance(t)) return true;
      return false;
    };
  }

  public static <T> Condition<T> and(Condition<? super T> c1, Condition<? super T> c2) {
    return t -> c1.value(t) && c2.value(t);
  }

  /** Takes the value given alone (compared with equals). */
  public static <T> Condition<T> equalTo(Object value) {
    return t -> java.util.Objects.equals(t, value);
  }

  public static <T> Condition<T> notEqualTo(Object value) {
    return t -> !java.util.Objects.equals(t, value);
  }

  /** The condition on what the function gives for the value. */
  public static <A, B> Condition<A> compose(com.intellij.util.Function<? super A, ? extends B> fun, Condition<? super B> condition) {
    return a -> condition.value(fun.fun(a));
  }

  public static <T> Condition<T> or(Condition<? super T> c1, Condition<? super T> c2) {
    return t -> c1.value(t) || c2.value(t);
  }

  public static <T> Condition<T> or2(Condition<? super T> c1, Condition<? super T> c2) {
    return or(c1, c2);
  }

  public static <T> Condition<T> is(T value) {
    return t -> java.util.Objects.equals(t, value);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.testFramework;

public class TestModeFlags {
  private static final java.util.Map<com.intellij.openapi.util.Key<?>, Object> FLAGS = new java.util.concurrent.ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public static <T> T get(com.intellij.openapi.util.Key<T> key) {
    return (T)FLAGS.get(key);
  }

  public static boolean is(com.intellij.openapi.util.Key<Boolean> key) {
    return Boolean.TRUE.equals(get(key));
  }

  /** Sets the flag until the disposable is disposed. */
  public static <T> void set(com.intellij.openapi.util.Key<T> key, T value, com.intellij.openapi.Disposable disposable) {
    FLAGS.put(key, value);
    com.intellij.openapi.util.Disposer.register(disposable, () -> FLAGS.remove(key));
  }
}

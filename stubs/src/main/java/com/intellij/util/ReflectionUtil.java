// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ReflectionUtil {
  public static boolean isAssignable(Class<?> ancestor, Class<?> descendant) {
    return ancestor == descendant || ancestor.isAssignableFrom(descendant);
  }

  public static Class<?> findCallerClass(int p0) {
    return null;
  }
}

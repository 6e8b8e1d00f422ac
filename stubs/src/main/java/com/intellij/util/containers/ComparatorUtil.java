// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.Objects;

public class ComparatorUtil {
  public static boolean equalsNullable(Object a, Object b) {
    return Objects.equals(a, b);
  }
}

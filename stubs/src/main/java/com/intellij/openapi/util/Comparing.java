// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.Objects;

public class Comparing {
  public static <T> boolean equal(T a, T b) {
    return Objects.equals(a, b);
  }

  public static boolean strEqual(java.lang.String p0, java.lang.String p1, boolean p2) {
    return false;
  }

  public static boolean equal(CharSequence s1, CharSequence s2, boolean caseSensitive) {
    if (s1 == null || s2 == null) return s1 == s2;
    return caseSensitive ? s1.toString().equals(s2.toString()) : s1.toString().equalsIgnoreCase(s2.toString());
  }

  /** The value's hash, 0 for null. */
  public static int hashcode(Object a) {
    return a == null ? 0 : a.hashCode();
  }

  /** A hash of two values, null-safe. */
  public static int hashcode(Object a, Object b) {
    return (a == null ? 0 : a.hashCode()) * 31 + (b == null ? 0 : b.hashCode());
  }

  public static int compare(boolean a, boolean b) {
    return Boolean.compare(a, b);
  }

  /** Compares two values, null first. */
  public static <T extends Comparable<? super T>> int compare(T a, T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }

  public static int compare(int a, int b) {
    return Integer.compare(a, b);
  }

  public static boolean strEqual(String s1, String s2) {
    return java.util.Objects.equals(s1, s2);
  }

  /** Whether both hold the same elements, in any order. */
  public static <T> boolean haveEqualElements(java.util.Collection<? extends T> a, java.util.Collection<? extends T> b) {
    if (a == null || b == null) return a == b;
    if (a.size() != b.size()) return false;
    return new java.util.HashSet<T>(a).equals(new java.util.HashSet<T>(b));
  }
}

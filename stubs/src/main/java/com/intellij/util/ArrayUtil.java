// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.psi.css.CssTerm;

public class ArrayUtil {
  public static <T> T getFirstElement(T[] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  public static <T> void swap(T[] array, int i1, int i2) {
    T t = array[i1];
    array[i1] = array[i2];
    array[i2] = t;
  }

  public static void swap(int[] array, int i1, int i2) {
    int t = array[i1];
    array[i1] = array[i2];
    array[i2] = t;
  }

  public static <T> int indexOf(T[] objects, T object) {
    for (int i = 0; i < objects.length; i++) {
      if (java.util.Objects.equals(objects[i], object)) return i;
    }
    return -1;
  }

  public static String[] newStringArray(int p0) {
    return new String[0];
  }

  public static boolean contains(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {
    return false;
  }

  public static boolean contains(java.lang.String p0, java.lang.String[] p1) {
    return false;
  }

  public static Object[] toObjectArray(java.util.List<java.lang.Object> p0) {
    return new Object[0];
  }

  public static Object[] toObjectArray(java.util.Set<java.lang.Object> p0) {
    return new Object[0];
  }

  public static CssTerm getLastElement(com.intellij.psi.css.CssTerm[] p0) {
    return null;
  }

  public static boolean toObjectArray(java.util.ArrayList<com.intellij.codeInsight.lookup.LookupElement> p0) {
    return false;
  }

  public static boolean isEmpty(com.intellij.psi.ResolveResult[] p0) {
    return false;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.util;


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

  public static String[] newStringArray(int count) {
    return new String[count];
  }

  public static <T> boolean contains(T o, T... objects) {
    return indexOf(objects, o) >= 0;
  }

  public static Object[] toObjectArray(java.util.Collection<?> collection) {
    return collection.toArray();
  }

  public static <T> T getLastElement(T[] array) {
    return array == null || array.length == 0 ? null : array[array.length - 1];
  }

  public static boolean isEmpty(Object[] array) {
    return array == null || array.length == 0;
  }

  public static String[] toStringArray(java.util.Collection<String> collection) {
    return collection.toArray(new String[0]);
  }
}

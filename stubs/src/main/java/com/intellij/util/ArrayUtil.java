// Stand-in for the host platform: only what the parts call.
package com.intellij.util;


public class ArrayUtil {
  public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];

  /** The elements of both, in one array that the factory makes. */
  public static <T> T[] mergeArrays(T[] a1, T[] a2, ArrayFactory<T> factory) {
    // Always a new array in this stub, even where one side is empty; the platform gives back the
    // other input itself in that case.
    T[] result = factory.create(a1.length + a2.length);
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }
  /** The elements of both collections, in one array that the factory makes. */
  public static <T> T[] mergeCollections(java.util.Collection<? extends T> c1, java.util.Collection<? extends T> c2, ArrayFactory<T> factory) {
    T[] result = factory.create(c1.size() + c2.size());
    int i = 0;
    for (T t : c1) result[i++] = t;
    for (T t : c2) result[i++] = t;
    return result;
  }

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

  /** The collection's elements in an array of the class. */
  @SuppressWarnings("unchecked")
  public static <T> T[] toObjectArray(java.util.Collection<? extends T> collection, Class<T> aClass) {
    return collection.toArray((T[])java.lang.reflect.Array.newInstance(aClass, collection.size()));
  }

  public static <T> T getLastElement(T[] array) {
    return array == null || array.length == 0 ? null : array[array.length - 1];
  }

  public static boolean isEmpty(Object[] array) {
    return array == null || array.length == 0;
  }

  public static String[] toStringArray(java.util.Collection<String> collection) {
    // A null collection throws a NullPointerException here; the platform gives an empty array, as
    // ArrayUtilRt.toStringArray below does.
    return collection.toArray(new String[0]);
  }

  public static <T> T[] mergeArrays(T[] a1, T[] a2) {
    T[] result = java.util.Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  /** The element followed by the array's. */
  public static String[] prepend(String element, String[] array) {
    String[] result = new String[array.length + 1];
    result[0] = element;
    System.arraycopy(array, 0, result, 1, array.length);
    return result;
  }

  public static <T> T[] append(T[] src, T element) {
    T[] result = java.util.Arrays.copyOf(src, src.length + 1);
    result[src.length] = element;
    return result;
  }

  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  /** Moves the elements from..to one place to the right, the last one to the from place. */
  public static void rotateRight(Object[] array, int from, int to) {
    if (from >= to) return;
    Object last = array[to];
    System.arraycopy(array, from, array, from + 1, to - from);
    array[from] = last;
  }

  public static <T> int find(T[] src, T obj) {
    for (int i = 0; i < src.length; i++) {
      if (java.util.Objects.equals(src[i], obj)) return i;
    }
    return -1;
  }

  public static <T> T[] remove(T[] src, int idx) {
    // Nothing checks idx here, so an index outside the array fails in copyOf or arraycopy (an
    // empty src gives a NegativeArraySizeException); the platform throws an
    // IllegalArgumentException first.
    T[] result = java.util.Arrays.copyOf(src, src.length - 1);
    System.arraycopy(src, idx + 1, result, idx, src.length - idx - 1);
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T> T[] append(T[] src, T element, Class<T> componentType) {
    T[] result = (T[])java.lang.reflect.Array.newInstance(componentType, src.length + 1);
    System.arraycopy(src, 0, result, 0, src.length);
    result[src.length] = element;
    return result;
  }

  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  public static <E> boolean startsWith(E[] array, E[] prefix) {
    if (array.length < prefix.length) return false;
    for (int i = 0; i < prefix.length; i++) {
      if (!java.util.Objects.equals(array[i], prefix[i])) return false;
    }
    return true;
  }

  /** A copy of the array in reverse order. */
  public static <T> T[] reverseArray(T[] array) {
    T[] result = array.clone();
    for (int i = 0; i < array.length; i++) result[i] = array[array.length - 1 - i];
    return result;
  }

  public static <T> T[] copyOf(T[] original) {
    return original == null ? null : original.clone();
  }

  /** The least of the values (Integer.MAX_VALUE for none). */
  public static int min(int[] values) {
    int min = Integer.MAX_VALUE;
    for (int value : values) min = Math.min(min, value);
    return min;
  }
}

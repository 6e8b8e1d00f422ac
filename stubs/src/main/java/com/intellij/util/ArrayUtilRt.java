// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.Collection;

public class ArrayUtilRt {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final java.io.File[] EMPTY_FILE_ARRAY = new java.io.File[0];

  public static String[] toStringArray(Collection<String> collection) {
    return collection == null ? EMPTY_STRING_ARRAY : collection.toArray(EMPTY_STRING_ARRAY);
  }

  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
  public static final char[] EMPTY_CHAR_ARRAY = new char[0];

  public static <T> int find(T[] src, T obj) {
    for (int i = 0; i < src.length; i++) {
      if (java.util.Objects.equals(src[i], obj)) return i;
    }
    return -1;
  }

  public static final int[] EMPTY_INT_ARRAY = new int[0];
}

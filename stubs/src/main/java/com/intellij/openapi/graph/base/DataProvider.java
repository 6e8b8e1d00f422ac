// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** Data kept for the elements of a graph. */
public interface DataProvider {
  default Object get(Object dataHolder) {
    return null;
  }

  default int getInt(Object dataHolder) {
    Object value = get(dataHolder);
    return value instanceof Number ? ((Number)value).intValue() : 0;
  }

  default double getDouble(Object dataHolder) {
    Object value = get(dataHolder);
    return value instanceof Number ? ((Number)value).doubleValue() : 0;
  }

  default boolean getBool(Object dataHolder) {
    return Boolean.TRUE.equals(get(dataHolder));
  }
}

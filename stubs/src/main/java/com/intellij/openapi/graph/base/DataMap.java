// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

import java.util.HashMap;
import java.util.Map;

/** Data kept per element of a graph. */
public class DataMap implements DataProvider, DataAcceptor {
  private final Map<Object, Object> values = new HashMap<>();

  @Override
  public Object get(Object dataHolder) {
    return values.get(dataHolder);
  }

  @Override
  public void set(Object dataHolder, Object value) {
    values.put(dataHolder, value);
  }
}

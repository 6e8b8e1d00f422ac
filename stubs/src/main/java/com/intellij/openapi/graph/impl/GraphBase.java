// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.impl;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** Base of the graph API's wrappers: holds the library object that a wrapper forwards to. */
public class GraphBase {
  private static final Map<Object, GraphBase> WRAPPERS = Collections.synchronizedMap(new WeakHashMap<>());
  private final Object delegee;

  public GraphBase(Object delegee) {
    this.delegee = delegee;
    if (delegee != null) WRAPPERS.put(delegee, this);
  }

  public Object getDelegee() {
    return delegee;
  }

  /** The API object for a library object: the wrapper made for it, or the object itself where it has the type. */
  public static Object wrap(Object o, Class<?> type) {
    if (o == null || type.isInstance(o)) return o;
    GraphBase wrapper = WRAPPERS.get(o);
    return type.isInstance(wrapper) ? wrapper : null;
  }

  /** The library object behind an API object. */
  public static Object unwrap(Object o, Class<?> type) {
    if (o instanceof GraphBase && !type.isInstance(o)) return ((GraphBase)o).delegee;
    return o;
  }
}

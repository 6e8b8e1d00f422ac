// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components.impl.stores;

import com.intellij.openapi.components.State;

public class StoreUtil {
  /** The class's state annotation (or its super class's); null where it has none. */
  public static State getStateSpec(Class<?> aClass) {
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      State state = c.getAnnotation(State.class);
      if (state != null) return state;
    }
    return null;
  }
}

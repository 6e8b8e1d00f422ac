// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

/** Values handed along a resolve walk; put gives a new state, the old one stays as it was. */
public class ResolveState {
  private static final ResolveState initial = new ResolveState();

  private final Map<Key<?>, Object> myValues = new HashMap<>();

  public static ResolveState initial() {
    return initial;
  }

  public <T> ResolveState put(Key<T> key, T value) {
    ResolveState state = new ResolveState();
    state.myValues.putAll(myValues);
    state.myValues.put(key, value);
    return state;
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Key<T> key) {
    return (T)myValues.get(key);
  }
}

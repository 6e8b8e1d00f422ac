// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.navigation;

import com.intellij.openapi.util.ActionCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/** A place to navigate to in a settings page: named parts of a path, each with its value. */
public class Place {
  private final Map<String, Object> myPath = new LinkedHashMap<>();

  public Place putPath(String name, Object value) {
    myPath.put(name, value);
    return this;
  }

  public Object getPath(String name) {
    return myPath.get(name);
  }

  /** A component that can show a place. */
  public interface Navigator {
    ActionCallback navigateTo(Place place, boolean requestFocus);

    default void queryPlace(Place place) {
    }
  }
}

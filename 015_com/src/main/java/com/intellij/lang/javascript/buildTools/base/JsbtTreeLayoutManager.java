/*
 * A project service that maps each place to its latest layout. Adding a layout replaces any
 * earlier one at the same place, and the concurrent map lets threads read and add without extra
 * locking.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's build-tool tree layouts, the last one saved at each place. */
public final class JsbtTreeLayoutManager {
  private final Map<String, JsbtTreeLayout> myLayouts = new ConcurrentHashMap<>();

  public static @NotNull JsbtTreeLayoutManager getInstance(@NotNull Project project) {
    return project.getService(JsbtTreeLayoutManager.class);
  }

  public @Nullable JsbtTreeLayout getLayout(@NotNull String place) {
    return myLayouts.get(place);
  }

  public void add(@NotNull JsbtTreeLayout layout) {
    myLayouts.put(layout.getPlace(), layout);
  }
}

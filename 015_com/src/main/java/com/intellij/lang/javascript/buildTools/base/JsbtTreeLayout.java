/*
 * An unchanging snapshot of a tree's view at a named place, which the layout manager stores under
 * that place. The selected paths are copied into an unmodifiable list, and the scroll position may
 * be null.
 */
package com.intellij.lang.javascript.buildTools.base;

import java.awt.Point;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tree's layout at its place: the scroll position and the selected nodes. */
public final class JsbtTreeLayout {
  private final String myPlace;
  private final Point myScrollPaneViewPosition;
  private final List<JsbtPersistentPath> mySelectedPaths;

  public JsbtTreeLayout(@NotNull String place, @Nullable Point scrollPaneViewPosition, @NotNull List<JsbtPersistentPath> selectedPaths) {
    myPlace = place;
    myScrollPaneViewPosition = scrollPaneViewPosition;
    mySelectedPaths = List.copyOf(selectedPaths);
  }

  public @NotNull String getPlace() {
    return myPlace;
  }

  public @Nullable Point getScrollPaneViewPosition() {
    return myScrollPaneViewPosition;
  }

  public @NotNull List<JsbtPersistentPath> getSelectedPaths() {
    return mySelectedPaths;
  }
}

package com.intellij.lang.javascript.buildTools.base;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The selected and the collapsed nodes under a tree node, kept while its children are built again. */
public final class JsbtTreeUiState {
  private final List<JsbtPersistentPath> mySelectedPaths = new ArrayList<>();
  private final List<JsbtPersistentPath> myCollapsedPaths = new ArrayList<>();

  public void addSelectedPath(@NotNull JsbtPersistentPath path) {
    mySelectedPaths.add(path);
  }

  public void addCollapsedPath(@NotNull JsbtPersistentPath path) {
    myCollapsedPaths.add(path);
  }

  public @NotNull List<JsbtPersistentPath> getSelectedPaths() {
    return mySelectedPaths;
  }

  public @NotNull List<JsbtPersistentPath> getCollapsedPaths() {
    return myCollapsedPaths;
  }
}

package com.intellij.database.view;

import org.jetbrains.annotations.NotNull;

/** The renderer of the pinned header row of a scrolled database view: a row renderer of its own, apart from the tree's. */
class PinnedHeaderRenderer extends DatabaseView.MyRenderer {
  PinnedHeaderRenderer(@NotNull DatabaseView.MyGradientViewport viewport) {
    viewport.getDatabaseView().super();
  }
}

package com.intellij.lang.javascript.buildTools;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tree node's user object that shows a link in its cell: the link's bounds in the cell, once measured, and what a click on it does. */
public interface TreeCellHyperlink {
  @NotNull Runnable getClickHandler();

  @Nullable Rectangle getHyperlinkBounds();

  @Nullable String getToolTipText();
}

/*
 * Holds the one background colour a grid cell is painted with, set when built; null means the cell
 * sets none.
 */
package com.intellij.database.run.ui.grid;

import org.jetbrains.annotations.Nullable;

import java.awt.Color;

/** How a grid cell is painted. */
public final class CellAttributes {
  private final Color myBackgroundColor;

  public CellAttributes(@Nullable Color backgroundColor) {
    myBackgroundColor = backgroundColor;
  }

  public @Nullable Color getBackgroundColor() {
    return myBackgroundColor;
  }
}

package com.intellij.database.run.ui.grid;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

/** The colours a grid paints its cells with: the editor's, with a background of its own where one is set. */
public class GridColorsScheme implements EditorColorsScheme {
  private Color myDefaultBackground;

  /** The background of the grid's cells; none: the editor's. */
  public void setDefaultBackground(@Nullable Color color) {
    myDefaultBackground = color;
  }

  /** The attributes of a cell colour key: the editor's attributes of its text key. */
  public @NotNull CellAttributes getAttributes(@NotNull CellAttributesKey key) {
    TextAttributes attributes = getAttributes(key.textKey);
    return new CellAttributes(attributes == null ? null : attributes.getBackgroundColor());
  }

  @Override
  public Color getDefaultBackground() {
    return myDefaultBackground != null ? myDefaultBackground : EditorColorsScheme.super.getDefaultBackground();
  }
}

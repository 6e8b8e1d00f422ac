package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import org.jetbrains.annotations.NotNull;

/** A side of the divider: its colours and where its rows are. */
interface DiffSupport {
  @NotNull EditorColorsScheme getEditorColorsScheme();

  /** The y of the top of the row (the row count: the bottom of the last row), relative to the side's component. */
  int getRowY(int row);
}

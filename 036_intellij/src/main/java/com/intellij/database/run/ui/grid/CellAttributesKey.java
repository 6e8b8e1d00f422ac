package com.intellij.database.run.ui.grid;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

/** A grid cell's colour key: the editor's text attributes, underlined or not. */
public final class CellAttributesKey {
  public final TextAttributesKey textKey;
  public final boolean underlined;

  public CellAttributesKey(@NotNull TextAttributesKey textKey, boolean underlined) {
    this.textKey = textKey;
    this.underlined = underlined;
  }

  @Override
  public String toString() {
    return textKey + (underlined ? " underlined" : "");
  }
}

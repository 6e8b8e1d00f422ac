package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Colour keys of the table diff: inserted, deleted and modified rows, fuzzy-matched text and its
 * mismatched parts, and columns excluded from the diff.
 */
public final class TableDiffColors {
  public static final TextAttributesKey TDIFF_INSERTED = TextAttributesKey.createTextAttributesKey("TDIFF_INSERTED");
  public static final TextAttributesKey TDIFF_DELETED = TextAttributesKey.createTextAttributesKey("TDIFF_DELETED");
  public static final TextAttributesKey TDIFF_MODIFIED = TextAttributesKey.createTextAttributesKey("TDIFF_MODIFIED");
  public static final TextAttributesKey TDIFF_FUZZY_MATCHED = TextAttributesKey.createTextAttributesKey("TDIFF_FUZZY_MATCHED");
  public static final TextAttributesKey TDIFF_FUZZY_MISMATCHED = TextAttributesKey.createTextAttributesKey("TDIFF_FUZZY_MISMATCHED");
  public static final TextAttributesKey TDIFF_EXCLUDED_COLUMN = TextAttributesKey.createTextAttributesKey("TDIFF_EXCLUDED_COLUMN");

  private TableDiffColors() {
  }
}

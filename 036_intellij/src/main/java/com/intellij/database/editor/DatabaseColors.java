package com.intellij.database.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/** The database editors' colour keys. */
public final class DatabaseColors {
  /** The console's statements that run next. */
  public static final TextAttributesKey CONSOLE_RANGE_TO_EXECUTE = TextAttributesKey.createTextAttributesKey("CONSOLE_RANGE_TO_EXECUTE");

  private DatabaseColors() {
  }
}

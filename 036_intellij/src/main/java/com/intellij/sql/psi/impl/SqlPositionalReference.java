package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A column named by its position in the select list (`ORDER BY 2`). */
public class SqlPositionalReference extends SqlReferenceExpressionImpl {
  public SqlPositionalReference(@NotNull IElementType type) {
    super(type);
  }

  /** The position written (1 for the first column); 0 where the text is not a number. */
  public int getPosition() {
    String text = getText().trim();
    try {
      return Integer.parseInt(text);
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  @Override
  public String getName() {
    return getText().trim();
  }
}

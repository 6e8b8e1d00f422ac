package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A token of SQL text: a keyword, an operator, a literal's kind. */
public class SqlTokenType extends IElementType {
  public SqlTokenType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
    com.intellij.sql.util.SqlTokenRegistry.registerToken(this);
  }
}

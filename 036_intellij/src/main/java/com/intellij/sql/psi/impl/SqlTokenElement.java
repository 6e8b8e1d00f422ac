package com.intellij.sql.psi.impl;

import com.intellij.lang.Language;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A token of SQL text (a keyword, an operator) as an element: its language is its file's dialect. */
public class SqlTokenElement extends LeafPsiElement {
  public SqlTokenElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public @NotNull Language getLanguage() {
    return SqlImplUtil.getSqlDialectSafe(this);
  }
}

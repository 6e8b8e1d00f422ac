package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A quoted token of SQL text (a string literal, a delimited identifier): its text inside the quotes. */
public class SqlStringTokenElement extends SqlTokenElement {
  public SqlStringTokenElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  /** The range within the token inside its quotes ('...', "...", `...`, [...], after a prefix such as N); all of it when unquoted. */
  public static @NotNull TextRange getRangeInElement(@NotNull ASTNode node) {
    String text = node.getText();
    int q = 0;
    while (q < text.length() && "'\"`[".indexOf(text.charAt(q)) < 0) q++;
    if (q >= text.length() - 1) return new TextRange(0, text.length());
    char close = text.charAt(q) == '[' ? ']' : text.charAt(q);
    return text.charAt(text.length() - 1) == close ? new TextRange(q + 1, text.length() - 1) : new TextRange(q + 1, text.length());
  }

  /** The text inside the quotes, a doubled closing quote read as one. */
  public static @NotNull String getTokenText(@NotNull ASTNode node) {
    String text = node.getText();
    TextRange range = getRangeInElement(node);
    if (range.getStartOffset() == 0) return text;
    String close = String.valueOf(text.charAt(range.getStartOffset() - 1) == '[' ? ']' : text.charAt(range.getStartOffset() - 1));
    return range.substring(text).replace(close + close, close);
  }
}

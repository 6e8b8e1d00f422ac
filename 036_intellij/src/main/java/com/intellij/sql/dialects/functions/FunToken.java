package com.intellij.sql.dialects.functions;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The tokens of a function prototype's text (as a dialect's function list writes it, e.g. {@code (x: int, [y: str]...): int}). */
public final class FunToken extends IElementType {
  public static final FunToken WHITE_SPACE = new FunToken("WHITE_SPACE");
  public static final FunToken COMMENT = new FunToken("COMMENT");
  public static final FunToken IDENT = new FunToken("IDENT");
  /** Syntax to match as written: a run of other characters, or one escaped by a backslash. */
  public static final FunToken SYNTAX = new FunToken("SYNTAX");
  public static final FunToken LEFT_PAREN = new FunToken("(");
  public static final FunToken RIGHT_PAREN = new FunToken(")");
  public static final FunToken LEFT_BRACKET = new FunToken("[");
  public static final FunToken RIGHT_BRACKET = new FunToken("]");
  public static final FunToken LEFT_BRACE = new FunToken("{");
  public static final FunToken RIGHT_BRACE = new FunToken("}");
  public static final FunToken COMMA = new FunToken(",");
  public static final FunToken COLON = new FunToken(":");
  public static final FunToken SLASH = new FunToken("/");
  public static final FunToken BAR = new FunToken("|");
  public static final FunToken ELLIPSIS = new FunToken("...");
  public static final FunToken NON_GREEDY_ELLIPSIS = new FunToken("...?");

  private FunToken(@NonNls @NotNull String debugName) {
    super(debugName, null);
  }
}

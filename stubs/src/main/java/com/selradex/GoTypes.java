// Stand-in for the host platform: only what the parts call.
package com.selradex;

import com.intellij.psi.tree.IElementType;

/** Token types of the Go language. */
public class GoTypes {
  public static final IElementType PACKAGE = token("package");
  public static final IElementType IMPORT = token("import");
  public static final IElementType IDENTIFIER = token("identifier");
  public static final IElementType STRING = token("string");
  public static final IElementType RAW_STRING = token("raw_string");
  public static final IElementType CHAR = token("char");
  public static final IElementType INT = token("int");
  public static final IElementType LPAREN = token("(");
  public static final IElementType RPAREN = token(")");
  public static final IElementType DOT = token(".");
  public static final IElementType COMMA = token(",");
  public static final IElementType SEMICOLON = token(";");
  public static final IElementType COLON = token(":");
  public static final IElementType SEMICOLON_SYNTHETIC = token("<NL>");
  public static final IElementType KEYWORD = token("keyword");
  public static final IElementType OPERATOR = token("operator");
  public static final IElementType ARROW = token("<-");

  private static IElementType token(String name) {
    return new IElementType(name, GoLanguage.INSTANCE);
  }
}

/*
 * Holds the token types that JdbcTemplateLexer assigns and JdbcTemplateParser reads: one per
 * structural character, plus CHAR, IDENTIFIER and SEPARATOR. Each is created once with a display
 * name and a null language, so tokens are compared by identity.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.psi.tree.IElementType;

/**
 * Token types of the JDBC URL template grammar (see {@link JdbcTemplateParser}).
 */
public final class TemplateToken {
  /**
   * Also given to a backslash with the character after it, and to `>` or `,` outside a list.
   */
  public static final IElementType CHAR = new IElementType("CHAR", null);
  public static final IElementType NEGATION = new IElementType("!", null);
  public static final IElementType OPTIONALITY = new IElementType("?", null);
  public static final IElementType GROUP_BEGIN = new IElementType("(", null);
  public static final IElementType GROUP_END = new IElementType(")", null);
  public static final IElementType OPT_GROUP_BEGIN = new IElementType("[", null);
  public static final IElementType OPT_GROUP_END = new IElementType("]", null);
  public static final IElementType LIST_BEGIN = new IElementType("<", null);
  public static final IElementType LIST_END = new IElementType(">", null);
  public static final IElementType PARAM_BEGIN = new IElementType("{", null);
  public static final IElementType PARAM_END = new IElementType("}", null);
  public static final IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  public static final IElementType SEPARATOR = new IElementType("SEPARATOR", null);

  /**
   * Only holds the constants, so it is never instantiated.
   */
  private TemplateToken() {
  }
}

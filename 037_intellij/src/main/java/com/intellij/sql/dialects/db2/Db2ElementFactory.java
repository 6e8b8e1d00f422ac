package com.intellij.sql.dialects.db2;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Makes {@link Db2Types}' types: a node is the shared SQL one of the name ({@code DB2_X} is {@code SQL_X}); a token is the
 * shared one of its text where one is made (keywords, punctuation), else a new keyword (a word) or token.
 */
public final class Db2ElementFactory {
  private Db2ElementFactory() {
  }

  public static IElementType composite(String name) {
    return SqlTokenRegistry.getCompositeType("SQL_" + name.substring("DB2_".length()), SqlCompositeElementType::new);
  }

  public static IElementType token(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    if (type != null) return type;
    return Character.isLetter(text.charAt(0)) && text.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_')
           ? new SqlKeywordTokenType(text) : new SqlTokenType(text);
  }
}

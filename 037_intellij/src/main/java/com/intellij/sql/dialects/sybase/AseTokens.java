package com.intellij.sql.dialects.sybase;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** The keywords of Sybase ASE's lexer: the reserved ones and the others. */
public interface AseTokens extends AseReservedKeywords, AseOptionalKeywords {
  /** The shared keyword of the text where one is made, else a new one. */
  static SqlTokenType keyword(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}

package com.intellij.sql.dialects.mssql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** SQL Server's keywords that its dialect names: the batch end GO and TRY ... CATCH blocks. */
public interface MsTokens {
  SqlTokenType MSSQL_CATCH = keyword("CATCH");
  SqlTokenType MSSQL_GO = keyword("GO");
  SqlTokenType MSSQL_TRY = keyword("TRY");

  /** The shared keyword of the text where one is made, else a new one. */
  private static SqlTokenType keyword(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}

package com.intellij.sql.dialects.mssql;

import com.intellij.psi.tree.IElementType;

/** SQL Server's token types that its dialect names (its parser's table is not in the part). */
public interface MsTypes {
  IElementType MSSQL_CATCH = MsTokens.MSSQL_CATCH;
  IElementType MSSQL_GO = MsTokens.MSSQL_GO;
  IElementType MSSQL_TRY = MsTokens.MSSQL_TRY;
}

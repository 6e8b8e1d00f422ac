package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Oracle's node and token types: its keywords ({@link OraTokens}), its own element types ({@link OraElementTypes}), and
 * the nodes of the PL/SQL code its parser reads, each the shared SQL one of the name ({@code ORA_X} is {@code SQL_X}).
 */
public interface OraTypes extends OraElementTypes.All, OraTokens {
  IElementType
    ORA_ASSIGNMENT_STATEMENT = c("ASSIGNMENT_STATEMENT"), ORA_BLOCK_STATEMENT = c("BLOCK_STATEMENT"),
    ORA_CALL_STATEMENT = c("CALL_STATEMENT"), ORA_COLUMN_ALIAS_DEFINITION = c("COLUMN_ALIAS_DEFINITION"),
    ORA_COLUMN_ALIAS_LIST = c("COLUMN_ALIAS_LIST"), ORA_CREATE_VIEW_STATEMENT = c("CREATE_VIEW_STATEMENT"),
    ORA_DROP_STATEMENT = c("GENERIC_DROP_STATEMENT"), ORA_EXCEPTION_HANDLER = c("EXCEPTION_HANDLER"),
    ORA_NULL_STATEMENT = c("NULL_STATEMENT"), ORA_VARIABLE_DEFINITION = c("VARIABLE_DEFINITION");

  private static IElementType c(String name) {
    return SqlTokenRegistry.getCompositeType("SQL_" + name);
  }
}

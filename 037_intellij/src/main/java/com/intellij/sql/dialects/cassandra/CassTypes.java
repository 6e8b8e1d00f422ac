/*
 * Resolves the constants of Cassandra's parser to element types shared with the rest of the SQL
 * support, so the CQL parser builds trees that the common PSI code already understands. Node
 * constants go through c, keywords through k, and the four punctuation constants are the SqlTokens
 * objects themselves. Interface fields are initialized in the order written, each calling its
 * helper once when the interface is first used.
 */
package com.intellij.sql.dialects.cassandra;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Cassandra's (CQL) node and token types. A node is the shared SQL one of the name ({@code CASS_X} is {@code SQL_X}); a
 * keyword is the shared one of its text where one is made, else a new one; punctuation is the shared SQL tokens.
 */
public interface CassTypes {
  /**
   * Each lookup keys on the shared name: c("WHERE_CLAUSE") asks the registry for
   * "SQL_WHERE_CLAUSE", so CASS_WHERE_CLAUSE and the SQL-92 node of that name are one object.
   */
  IElementType
    CASS_ALLOW_FILTERING_CLAUSE = c("ALLOW_FILTERING_CLAUSE"), CASS_BLOCK_STATEMENT = c("BLOCK_STATEMENT"),
    CASS_DELETE_DML_INSTRUCTION = c("DELETE_DML_INSTRUCTION"), CASS_DELETE_FROM_CLAUSE = c("DELETE_FROM_CLAUSE"),
    CASS_DELETE_IF_CLAUSE = c("DELETE_IF_CLAUSE"), CASS_DELETE_STATEMENT = c("DELETE_STATEMENT"),
    CASS_DELETE_USING_CLAUSE = c("DELETE_USING_CLAUSE"), CASS_DML_STATEMENT = c("DML_STATEMENT"),
    CASS_FROM_CLAUSE = c("FROM_CLAUSE"), CASS_GROUP_BY_CLAUSE = c("GROUP_BY_CLAUSE"),
    CASS_INSERT_DML_INSTRUCTION = c("INSERT_DML_INSTRUCTION"), CASS_INSERT_STATEMENT = c("INSERT_STATEMENT"),
    CASS_JSON_CLAUSE = c("JSON_CLAUSE"), CASS_LIMIT_CLAUSE = c("LIMIT_CLAUSE"),
    CASS_ORDER_BY_CLAUSE = c("ORDER_BY_CLAUSE"), CASS_PER_PARTITION_LIMIT_CLAUSE = c("PER_PARTITION_LIMIT_CLAUSE"),
    CASS_QUERY_EXPRESSION = c("QUERY_EXPRESSION"), CASS_REFERENCE_LIST = c("REFERENCE_LIST"),
    CASS_SELECT_ALIAS_DEFINITION = c("SELECT_ALIAS_DEFINITION"), CASS_SELECT_CLAUSE = c("SELECT_CLAUSE"),
    CASS_SELECT_OPTION = c("SELECT_OPTION"), CASS_SELECT_STATEMENT = c("SELECT_STATEMENT"),
    CASS_SET_ASSIGNMENT = c("SET_ASSIGNMENT"), CASS_SET_CLAUSE = c("SET_CLAUSE"),
    CASS_SIMPLE_QUERY_EXPRESSION = c("SIMPLE_QUERY_EXPRESSION"), CASS_TABLE_COLUMN_LIST = c("TABLE_COLUMN_LIST"),
    CASS_TABLE_EXPRESSION = c("TABLE_EXPRESSION"), CASS_UPDATE_DML_INSTRUCTION = c("UPDATE_DML_INSTRUCTION"),
    CASS_UPDATE_PARAMETERS_CLAUSE = c("UPDATE_PARAMETERS_CLAUSE"), CASS_UPDATE_STATEMENT = c("UPDATE_STATEMENT"),
    CASS_VALUES_EXPRESSION = c("VALUES_EXPRESSION"), CASS_WHERE_CLAUSE = c("WHERE_CLAUSE");
  /**
   * Plain aliases with no new type made, so CASS_COMMA == SqlTokens.SQL_COMMA and the shared
   * lexer's tokens match directly.
   */
  IElementType
    CASS_COMMA = SqlTokens.SQL_COMMA, CASS_LEFT_PAREN = SqlTokens.SQL_LEFT_PAREN, CASS_OP_EQ = SqlTokens.SQL_OP_EQ,
    CASS_RIGHT_PAREN = SqlTokens.SQL_RIGHT_PAREN;
  /**
   * Keywords are found by their text; a word that already has a registered keyword token reuses
   * it, and only the others get a fresh SqlKeywordTokenType.
   */
  IElementType
    CASS_ALLOW = k("ALLOW"), CASS_AND = k("AND"), CASS_APPLY = k("APPLY"), CASS_AS = k("AS"), CASS_ASC = k("ASC"),
    CASS_BATCH = k("BATCH"), CASS_BEGIN = k("BEGIN"), CASS_BY = k("BY"), CASS_COUNTER = k("COUNTER"),
    CASS_DELETE = k("DELETE"), CASS_DESC = k("DESC"), CASS_DISTINCT = k("DISTINCT"), CASS_EXISTS = k("EXISTS"),
    CASS_FILTERING = k("FILTERING"), CASS_FROM = k("FROM"), CASS_GROUP = k("GROUP"), CASS_IF = k("IF"),
    CASS_INSERT = k("INSERT"), CASS_INTO = k("INTO"), CASS_JSON = k("JSON"), CASS_LIMIT = k("LIMIT"),
    CASS_NOT = k("NOT"), CASS_ORDER = k("ORDER"), CASS_PARTITION = k("PARTITION"), CASS_PER = k("PER"),
    CASS_SELECT = k("SELECT"), CASS_SET = k("SET"), CASS_TIMESTAMP = k("TIMESTAMP"), CASS_TTL = k("TTL"),
    CASS_UNLOGGED = k("UNLOGGED"), CASS_UPDATE = k("UPDATE"), CASS_USING = k("USING"), CASS_VALUES = k("VALUES"),
    CASS_WHERE = k("WHERE");

  private static IElementType c(String name) {
    return SqlTokenRegistry.getCompositeType("SQL_" + name);
  }

  private static IElementType k(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    // A registered token of the same text counts only when it is a keyword type; any other kind of
    // token, or none at all, leads to a new keyword type.
    return type instanceof SqlKeywordTokenType ? type : new SqlKeywordTokenType(text);
  }
}

/*
 * Lists PL/SQL's reserved words as keyword token constants, each made by keyword(), which reuses a
 * keyword type the token registry already holds for that text and makes a new one otherwise. Many
 * words, such as SELECT or WHERE, are also in OraReservedKeywords. When the registry returns the
 * shared keyword, both constants are the same object, so identity checks agree. This is a final
 * class, not an interface, so OraTokens does not inherit it. The parser definition's set of name
 * keywords subtracts only OraReservedKeywords' tokens, not these.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** PL/SQL's reserved words: in a routine, package or type's code a name spelt so must be quoted. */
public final class OraPlReservedKeywords {
  /**
   * The class holds only static constants; the private constructor stops any instance being made.
   */
  private OraPlReservedKeywords() {
  }

  /**
   * Each constant is fixed once, at class initialization in the order written, from what the
   * registry holds at that moment.
   */
  public static final SqlTokenType
    ORA_ALL = keyword("ALL"), ORA_ALTER = keyword("ALTER"), ORA_AND = keyword("AND"), ORA_ANY = keyword("ANY"),
    ORA_AS = keyword("AS"), ORA_ASC = keyword("ASC"), ORA_AT = keyword("AT"), ORA_BEGIN = keyword("BEGIN"),
    ORA_BETWEEN = keyword("BETWEEN"), ORA_BY = keyword("BY"), ORA_CASE = keyword("CASE"), ORA_CHECK = keyword("CHECK"),
    ORA_CLUSTER = keyword("CLUSTER"), ORA_CLUSTERS = keyword("CLUSTERS"), ORA_COLAUTH = keyword("COLAUTH"),
    ORA_COLUMNS = keyword("COLUMNS"), ORA_COMPRESS = keyword("COMPRESS"), ORA_CONNECT = keyword("CONNECT"),
    ORA_CRASH = keyword("CRASH"), ORA_CREATE = keyword("CREATE"), ORA_CURSOR = keyword("CURSOR"),
    ORA_DECLARE = keyword("DECLARE"), ORA_DEFAULT = keyword("DEFAULT"), ORA_DESC = keyword("DESC"),
    ORA_DISTINCT = keyword("DISTINCT"), ORA_DROP = keyword("DROP"), ORA_ELSE = keyword("ELSE"), ORA_END = keyword("END"),
    ORA_EXCEPTION = keyword("EXCEPTION"), ORA_EXCLUSIVE = keyword("EXCLUSIVE"), ORA_FETCH = keyword("FETCH"),
    ORA_FOR = keyword("FOR"), ORA_FROM = keyword("FROM"), ORA_FUNCTION = keyword("FUNCTION"), ORA_GOTO = keyword("GOTO"),
    ORA_GRANT = keyword("GRANT"), ORA_GROUP = keyword("GROUP"), ORA_HAVING = keyword("HAVING"),
    ORA_IDENTIFIED = keyword("IDENTIFIED"), ORA_IF = keyword("IF"), ORA_IN = keyword("IN"), ORA_INDEX = keyword("INDEX"),
    ORA_INDEXES = keyword("INDEXES"), ORA_INSERT = keyword("INSERT"), ORA_INTERSECT = keyword("INTERSECT"),
    ORA_INTO = keyword("INTO"), ORA_IS = keyword("IS"), ORA_LIKE = keyword("LIKE"), ORA_LOCK = keyword("LOCK"),
    ORA_MINUS = keyword("MINUS"), ORA_MODE = keyword("MODE"), ORA_NOCOMPRESS = keyword("NOCOMPRESS"),
    ORA_NOT = keyword("NOT"), ORA_NOWAIT = keyword("NOWAIT"), ORA_NULL = keyword("NULL"), ORA_OF = keyword("OF"),
    ORA_ON = keyword("ON"), ORA_OPTION = keyword("OPTION"), ORA_OR = keyword("OR"), ORA_ORDER = keyword("ORDER"),
    ORA_OVERLAPS = keyword("OVERLAPS"), ORA_PROCEDURE = keyword("PROCEDURE"), ORA_PUBLIC = keyword("PUBLIC"),
    ORA_RESOURCE = keyword("RESOURCE"), ORA_REVOKE = keyword("REVOKE"), ORA_SELECT = keyword("SELECT"),
    ORA_SHARE = keyword("SHARE"), ORA_SIZE = keyword("SIZE"), ORA_SQL = keyword("SQL"), ORA_START = keyword("START"),
    ORA_SUBTYPE = keyword("SUBTYPE"), ORA_TABAUTH = keyword("TABAUTH"), ORA_TABLE = keyword("TABLE"),
    ORA_THEN = keyword("THEN"), ORA_TO = keyword("TO"), ORA_TYPE = keyword("TYPE"), ORA_UNION = keyword("UNION"),
    ORA_UNIQUE = keyword("UNIQUE"), ORA_UPDATE = keyword("UPDATE"), ORA_VALUES = keyword("VALUES"),
    ORA_VIEW = keyword("VIEW"), ORA_VIEWS = keyword("VIEWS"), ORA_WHEN = keyword("WHEN"), ORA_WHERE = keyword("WHERE"),
    ORA_WITH = keyword("WITH");

  /** The shared keyword of the text where one is made, else a new one (one token for a word in every table). */
  private static SqlTokenType keyword(String text) {
    // The lookup uses the upper-case text exactly as written, and a type found there that is not a
    // keyword type is not reused.
    IElementType type = SqlTokenRegistry.findTokenType(text);
    // The cast cannot fail after the instanceof test. A fresh SqlKeywordTokenType is returned
    // whenever the lookup gave null or some other type.
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}

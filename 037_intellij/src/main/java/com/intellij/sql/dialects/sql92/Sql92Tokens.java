/*
 * Declares the SQL-92 keyword token types as constants, one per word. Most fields reuse the
 * instance held in SqlCommonKeywords, so a test such as type == SQL92_SELECT matches the same
 * object other code knows as SQL_SELECT. The rest come from keyword(), which looks the text up in
 * SqlTokenRegistry first. Static fields initialize in textual order, but keyword() reads no field
 * of this class, so the order of the declarations does not affect their values.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** The keywords of SQL-92 that the SQL-92 and generic dialects' lexer takes as keywords (other words are names). */
public class Sql92Tokens {
  /**
   * Protected rather than private, so a dialect's token class can extend this one and inherit its
   * constants; the class holds no instance state.
   */
  protected Sql92Tokens() {
  }

  /** The shared keyword of the text where one is made, else a new one. */
  private static SqlTokenType keyword(String text) {
    // Looks the text up among token types already registered, so an existing keyword type for the
    // same text is handed back as is.
    IElementType type = SqlTokenRegistry.findTokenType(text);
    // A registered type that is not a SqlKeywordTokenType, or no type at all, is not reused and a
    // fresh keyword type is built from the text, so the result is a keyword type in both cases.
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }

  /**
   * Words that SqlCommonKeywords already defines are aliased, not recreated: these fields hold the
   * very same objects, so identity checks against either name agree.
   */
  public static final SqlTokenType SQL92_SELECT = SqlCommonKeywords.SQL_SELECT;
  public static final SqlTokenType SQL92_DISTINCT = SqlCommonKeywords.SQL_DISTINCT;
  public static final SqlTokenType SQL92_ALL = SqlCommonKeywords.SQL_ALL;
  public static final SqlTokenType SQL92_AS = SqlCommonKeywords.SQL_AS;
  /**
   * Words built through keyword() have no SqlCommonKeywords constant here; the registry lookup
   * decides whether an earlier-made type is shared.
   */
  public static final SqlTokenType SQL92_FROM = keyword("FROM");
  public static final SqlTokenType SQL92_WHERE = keyword("WHERE");
  public static final SqlTokenType SQL92_GROUP = SqlCommonKeywords.SQL_GROUP;
  public static final SqlTokenType SQL92_BY = SqlCommonKeywords.SQL_BY;
  public static final SqlTokenType SQL92_HAVING = SqlCommonKeywords.SQL_HAVING;
  public static final SqlTokenType SQL92_ORDER = SqlCommonKeywords.SQL_ORDER;
  public static final SqlTokenType SQL92_ASC = SqlCommonKeywords.SQL_ASC;
  public static final SqlTokenType SQL92_DESC = SqlCommonKeywords.SQL_DESC;
  public static final SqlTokenType SQL92_UNION = keyword("UNION");
  public static final SqlTokenType SQL92_EXCEPT = keyword("EXCEPT");
  public static final SqlTokenType SQL92_INTERSECT = keyword("INTERSECT");
  /**
   * The join words mix both sources: LEFT, RIGHT, FULL, CROSS and NATURAL are shared common
   * keywords, while INNER and OUTER go through keyword().
   */
  public static final SqlTokenType SQL92_JOIN = SqlCommonKeywords.SQL_JOIN;
  public static final SqlTokenType SQL92_INNER = keyword("INNER");
  public static final SqlTokenType SQL92_LEFT = SqlCommonKeywords.SQL_LEFT;
  public static final SqlTokenType SQL92_RIGHT = SqlCommonKeywords.SQL_RIGHT;
  public static final SqlTokenType SQL92_FULL = SqlCommonKeywords.SQL_FULL;
  public static final SqlTokenType SQL92_OUTER = keyword("OUTER");
  public static final SqlTokenType SQL92_CROSS = SqlCommonKeywords.SQL_CROSS;
  public static final SqlTokenType SQL92_NATURAL = SqlCommonKeywords.SQL_NATURAL;
  public static final SqlTokenType SQL92_ON = SqlCommonKeywords.SQL_ON;
  public static final SqlTokenType SQL92_USING = SqlCommonKeywords.SQL_USING;
  public static final SqlTokenType SQL92_AND = SqlCommonKeywords.SQL_AND;
  public static final SqlTokenType SQL92_OR = SqlCommonKeywords.SQL_OR;
  public static final SqlTokenType SQL92_NOT = SqlCommonKeywords.SQL_NOT;
  public static final SqlTokenType SQL92_IS = SqlCommonKeywords.SQL_IS;
  public static final SqlTokenType SQL92_NULL = SqlCommonKeywords.SQL_NULL;
  public static final SqlTokenType SQL92_LIKE = SqlCommonKeywords.SQL_LIKE;
  public static final SqlTokenType SQL92_ESCAPE = keyword("ESCAPE");
  public static final SqlTokenType SQL92_IN = SqlCommonKeywords.SQL_IN;
  public static final SqlTokenType SQL92_BETWEEN = keyword("BETWEEN");
  public static final SqlTokenType SQL92_EXISTS = keyword("EXISTS");
  public static final SqlTokenType SQL92_CASE = SqlCommonKeywords.SQL_CASE;
  public static final SqlTokenType SQL92_WHEN = keyword("WHEN");
  public static final SqlTokenType SQL92_THEN = SqlCommonKeywords.SQL_THEN;
  public static final SqlTokenType SQL92_ELSE = SqlCommonKeywords.SQL_ELSE;
  public static final SqlTokenType SQL92_END = SqlCommonKeywords.SQL_END;
  public static final SqlTokenType SQL92_TRUE = keyword("TRUE");
  public static final SqlTokenType SQL92_FALSE = keyword("FALSE");
  public static final SqlTokenType SQL92_INSERT = SqlCommonKeywords.SQL_INSERT;
  public static final SqlTokenType SQL92_INTO = SqlCommonKeywords.SQL_INTO;
  public static final SqlTokenType SQL92_VALUES = SqlCommonKeywords.SQL_VALUES;
  public static final SqlTokenType SQL92_DEFAULT = SqlCommonKeywords.SQL_DEFAULT;
  public static final SqlTokenType SQL92_UPDATE = SqlCommonKeywords.SQL_UPDATE;
  public static final SqlTokenType SQL92_SET = SqlCommonKeywords.SQL_SET;
  public static final SqlTokenType SQL92_DELETE = SqlCommonKeywords.SQL_DELETE;
  public static final SqlTokenType SQL92_CREATE = SqlCommonKeywords.SQL_CREATE;
  public static final SqlTokenType SQL92_TABLE = SqlCommonKeywords.SQL_TABLE;
  public static final SqlTokenType SQL92_CONSTRAINT = SqlCommonKeywords.SQL_CONSTRAINT;
  public static final SqlTokenType SQL92_PRIMARY = keyword("PRIMARY");
  public static final SqlTokenType SQL92_KEY = SqlCommonKeywords.SQL_KEY;
  public static final SqlTokenType SQL92_FOREIGN = keyword("FOREIGN");
  public static final SqlTokenType SQL92_REFERENCES = keyword("REFERENCES");
  public static final SqlTokenType SQL92_UNIQUE = keyword("UNIQUE");
  public static final SqlTokenType SQL92_CHECK = SqlCommonKeywords.SQL_CHECK;
  public static final SqlTokenType SQL92_DROP = SqlCommonKeywords.SQL_DROP;
  public static final SqlTokenType SQL92_ALTER = SqlCommonKeywords.SQL_ALTER;
  public static final SqlTokenType SQL92_ADD = SqlCommonKeywords.SQL_ADD;
  public static final SqlTokenType SQL92_COLUMN = keyword("COLUMN");
  public static final SqlTokenType SQL92_VIEW = keyword("VIEW");
  public static final SqlTokenType SQL92_GRANT = keyword("GRANT");
  public static final SqlTokenType SQL92_REVOKE = keyword("REVOKE");
  public static final SqlTokenType SQL92_COMMIT = keyword("COMMIT");
  public static final SqlTokenType SQL92_ROLLBACK = keyword("ROLLBACK");
  public static final SqlTokenType SQL92_CAST = keyword("CAST");
  public static final SqlTokenType SQL92_WITH = SqlCommonKeywords.SQL_WITH;
  public static final SqlTokenType SQL92_RECURSIVE = keyword("RECURSIVE");
}

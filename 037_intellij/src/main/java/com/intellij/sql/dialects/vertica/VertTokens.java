/*
 * Declares Vertica's reserved words as keyword token types, one constant each. Every constant is
 * built by keyword, which looks the spelling up in SqlTokenRegistry and reuses the type found
 * there when it is a SqlKeywordTokenType, so a word shared with other dialects maps to the same
 * type; otherwise it makes a new SqlKeywordTokenType. As interface fields, the constants are
 * implicitly public, static and final, and they are set once, in declaration order, when the
 * interface is initialized.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** Vertica's reserved words: a name cannot be spelt as one unquoted. The other keywords are {@link VertTypes}'. */
public interface VertTokens {
  /**
   * The constants are kept in alphabetical order of spelling, each named VERT_ followed by its
   * spelling in capitals.
   */
  SqlTokenType
    VERT_ALL = keyword("ALL"), VERT_AND = keyword("AND"), VERT_ANY = keyword("ANY"), VERT_ARRAY = keyword("ARRAY"),
    VERT_AS = keyword("AS"), VERT_ASC = keyword("ASC"), VERT_BINARY = keyword("BINARY"), VERT_CASE = keyword("CASE"),
    VERT_CAST = keyword("CAST"), VERT_CHECK = keyword("CHECK"), VERT_COLUMN = keyword("COLUMN"),
    VERT_CONSTRAINT = keyword("CONSTRAINT"), VERT_CREATE = keyword("CREATE"),
    VERT_CURRENT_DATABASE = keyword("CURRENT_DATABASE"), VERT_CURRENT_DATE = keyword("CURRENT_DATE"),
    VERT_CURRENT_SCHEMA = keyword("CURRENT_SCHEMA"), VERT_CURRENT_TIME = keyword("CURRENT_TIME"),
    VERT_CURRENT_TIMESTAMP = keyword("CURRENT_TIMESTAMP"), VERT_CURRENT_USER = keyword("CURRENT_USER"),
    VERT_DEFAULT = keyword("DEFAULT"), VERT_DESC = keyword("DESC"), VERT_DISTINCT = keyword("DISTINCT"),
    VERT_ELSE = keyword("ELSE"), VERT_ENCODED = keyword("ENCODED"), VERT_END = keyword("END"),
    VERT_EXCEPT = keyword("EXCEPT"), VERT_FALSE = keyword("FALSE"), VERT_FOR = keyword("FOR"),
    VERT_FOREIGN = keyword("FOREIGN"), VERT_FROM = keyword("FROM"), VERT_GRANT = keyword("GRANT"),
    VERT_GROUP = keyword("GROUP"), VERT_GROUPED = keyword("GROUPED"), VERT_HAVING = keyword("HAVING"),
    VERT_IN = keyword("IN"), VERT_INTERSECT = keyword("INTERSECT"), VERT_INTERVAL = keyword("INTERVAL"),
    VERT_INTERVALYM = keyword("INTERVALYM"), VERT_INTO = keyword("INTO"), VERT_JOIN = keyword("JOIN"),
    VERT_KSAFE = keyword("KSAFE"), VERT_LIMIT = keyword("LIMIT"), VERT_LOCALTIME = keyword("LOCALTIME"),
    VERT_LOCALTIMESTAMP = keyword("LOCALTIMESTAMP"), VERT_MATCH = keyword("MATCH"), VERT_MINUS = keyword("MINUS"),
    VERT_NOT = keyword("NOT"), VERT_NULL = keyword("NULL"), VERT_OFFSET = keyword("OFFSET"), VERT_ON = keyword("ON"),
    VERT_OR = keyword("OR"), VERT_ORDER = keyword("ORDER"), VERT_PRIMARY = keyword("PRIMARY"),
    VERT_PROJECTION = keyword("PROJECTION"), VERT_REFERENCES = keyword("REFERENCES"), VERT_SCHEMA = keyword("SCHEMA"),
    VERT_SEGMENTED = keyword("SEGMENTED"), VERT_SELECT = keyword("SELECT"),
    VERT_SESSION_USER = keyword("SESSION_USER"), VERT_SOME = keyword("SOME"), VERT_SYSDATE = keyword("SYSDATE"),
    VERT_TABLE = keyword("TABLE"), VERT_THEN = keyword("THEN"), VERT_TIMESERIES = keyword("TIMESERIES"),
    VERT_TO = keyword("TO"), VERT_TRUE = keyword("TRUE"), VERT_UNBOUNDED = keyword("UNBOUNDED"),
    VERT_UNION = keyword("UNION"), VERT_UNIQUE = keyword("UNIQUE"), VERT_UNSEGMENTED = keyword("UNSEGMENTED"),
    VERT_USER = keyword("USER"), VERT_USING = keyword("USING"), VERT_WHEN = keyword("WHEN"),
    VERT_WHERE = keyword("WHERE"), VERT_WINDOW = keyword("WINDOW"), VERT_WITH = keyword("WITH");

  /** The shared keyword of the text where one is made, else a new one. */
  static SqlTokenType keyword(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    // instanceof is false both for null and for a registered type of another kind, and only then
    // is a new keyword type made; for example, if another dialect already made the keyword for
    // SELECT, VERT_SELECT is that same object.
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}

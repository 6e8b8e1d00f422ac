/*
 * Lists Oracle's reserved words as keyword token constants of an interface, so OraTokens, and
 * through it OraTypes, inherit them as plain constants. OraParserDefinition builds TokenClasses
 * from this interface and removes its tokens from the dialect's keyword set, leaving the words the
 * parser may take as names. Adding a word here therefore takes it out of that set, and removing
 * one lets it stand as a name. Each constant comes from keyword(), so a word shared with
 * OraPlReservedKeywords can be the same token object in both.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** Oracle's reserved words: a name spelt so must be quoted. The Oracle lexer takes them as keywords ({@link OraTokens}). */
public interface OraReservedKeywords {
  /**
   * Interface fields are implicitly public, static and final, and are set in the order written
   * when the interface is first initialized. The list includes type names such as DATE, NUMBER and
   * VARCHAR2, so these are kept out of the name keywords too.
   */
  SqlTokenType
    ORA_ACCESS = keyword("ACCESS"), ORA_ADD = keyword("ADD"), ORA_ALL = keyword("ALL"), ORA_ALTER = keyword("ALTER"),
    ORA_AND = keyword("AND"), ORA_ANY = keyword("ANY"), ORA_AS = keyword("AS"), ORA_ASC = keyword("ASC"),
    ORA_AUDIT = keyword("AUDIT"), ORA_BETWEEN = keyword("BETWEEN"), ORA_BY = keyword("BY"), ORA_CHAR = keyword("CHAR"),
    ORA_CHECK = keyword("CHECK"), ORA_CLUSTER = keyword("CLUSTER"), ORA_COLUMN = keyword("COLUMN"),
    ORA_COMMENT = keyword("COMMENT"), ORA_COMPRESS = keyword("COMPRESS"), ORA_CONNECT = keyword("CONNECT"),
    ORA_CREATE = keyword("CREATE"), ORA_CURRENT = keyword("CURRENT"), ORA_DATE = keyword("DATE"),
    ORA_DECIMAL = keyword("DECIMAL"), ORA_DEFAULT = keyword("DEFAULT"), ORA_DELETE = keyword("DELETE"),
    ORA_DESC = keyword("DESC"), ORA_DISTINCT = keyword("DISTINCT"), ORA_DROP = keyword("DROP"),
    ORA_ELSE = keyword("ELSE"), ORA_EXCLUSIVE = keyword("EXCLUSIVE"), ORA_EXISTS = keyword("EXISTS"),
    ORA_FILE = keyword("FILE"), ORA_FLOAT = keyword("FLOAT"), ORA_FOR = keyword("FOR"), ORA_FROM = keyword("FROM"),
    ORA_GRANT = keyword("GRANT"), ORA_GROUP = keyword("GROUP"), ORA_HAVING = keyword("HAVING"),
    ORA_IDENTIFIED = keyword("IDENTIFIED"), ORA_IMMEDIATE = keyword("IMMEDIATE"), ORA_IN = keyword("IN"),
    ORA_INCREMENT = keyword("INCREMENT"), ORA_INDEX = keyword("INDEX"), ORA_INITIAL = keyword("INITIAL"),
    ORA_INSERT = keyword("INSERT"), ORA_INTEGER = keyword("INTEGER"), ORA_INTERSECT = keyword("INTERSECT"),
    ORA_INTO = keyword("INTO"), ORA_IS = keyword("IS"), ORA_LEVEL = keyword("LEVEL"), ORA_LIKE = keyword("LIKE"),
    ORA_LOCK = keyword("LOCK"), ORA_LONG = keyword("LONG"), ORA_MAXEXTENTS = keyword("MAXEXTENTS"),
    ORA_MINUS = keyword("MINUS"), ORA_MLSLABEL = keyword("MLSLABEL"), ORA_MODE = keyword("MODE"),
    ORA_MODIFY = keyword("MODIFY"), ORA_NOAUDIT = keyword("NOAUDIT"), ORA_NOCOMPRESS = keyword("NOCOMPRESS"),
    ORA_NOT = keyword("NOT"), ORA_NOWAIT = keyword("NOWAIT"), ORA_NULL = keyword("NULL"), ORA_NUMBER = keyword("NUMBER"),
    ORA_OF = keyword("OF"), ORA_OFFLINE = keyword("OFFLINE"), ORA_ON = keyword("ON"), ORA_ONLINE = keyword("ONLINE"),
    ORA_OPTION = keyword("OPTION"), ORA_OR = keyword("OR"), ORA_ORDER = keyword("ORDER"),
    ORA_PCTFREE = keyword("PCTFREE"), ORA_PRIOR = keyword("PRIOR"), ORA_PUBLIC = keyword("PUBLIC"),
    ORA_RAW = keyword("RAW"), ORA_RENAME = keyword("RENAME"), ORA_RESOURCE = keyword("RESOURCE"),
    ORA_REVOKE = keyword("REVOKE"), ORA_ROW = keyword("ROW"), ORA_ROWID = keyword("ROWID"),
    ORA_ROWNUM = keyword("ROWNUM"), ORA_ROWS = keyword("ROWS"), ORA_SELECT = keyword("SELECT"),
    ORA_SESSION = keyword("SESSION"), ORA_SET = keyword("SET"), ORA_SHARE = keyword("SHARE"), ORA_SIZE = keyword("SIZE"),
    ORA_SMALLINT = keyword("SMALLINT"), ORA_START = keyword("START"), ORA_SUCCESSFUL = keyword("SUCCESSFUL"),
    ORA_SYNONYM = keyword("SYNONYM"), ORA_SYSDATE = keyword("SYSDATE"), ORA_TABLE = keyword("TABLE"),
    ORA_THEN = keyword("THEN"), ORA_TO = keyword("TO"), ORA_TRIGGER = keyword("TRIGGER"), ORA_UID = keyword("UID"),
    ORA_UNION = keyword("UNION"), ORA_UNIQUE = keyword("UNIQUE"), ORA_UPDATE = keyword("UPDATE"),
    ORA_USER = keyword("USER"), ORA_VALIDATE = keyword("VALIDATE"), ORA_VALUES = keyword("VALUES"),
    ORA_VARCHAR = keyword("VARCHAR"), ORA_VARCHAR2 = keyword("VARCHAR2"), ORA_VIEW = keyword("VIEW"),
    ORA_WHENEVER = keyword("WHENEVER"), ORA_WHERE = keyword("WHERE"), ORA_WITH = keyword("WITH");

  /** The shared keyword of the text where one is made, else a new one (one token for a word in every table). */
  private static SqlTokenType keyword(String text) {
    // A private static method in an interface needs Java 9 or later, and only code inside this
    // interface can call it.
    IElementType type = SqlTokenRegistry.findTokenType(text);
    // A keyword already registered for the text is reused as is. A null result or a non-keyword
    // type leads to a new SqlKeywordTokenType, which fits the declared SqlTokenType return type.
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}

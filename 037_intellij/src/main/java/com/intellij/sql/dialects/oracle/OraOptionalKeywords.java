package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The other words that the Oracle lexer takes as keywords ({@link OraTokens}): those the Oracle parser, the dialect and the
 * object builder name that are not reserved (a name may be spelt so).
 */
public interface OraOptionalKeywords {
  SqlTokenType
    ORA_AT = keyword("AT"), ORA_BEGIN = keyword("BEGIN"), ORA_BULK_EXCEPTIONS = keyword("BULK_EXCEPTIONS"),
    ORA_BYTE = keyword("BYTE"), ORA_CASCADE = keyword("CASCADE"), ORA_CASE = keyword("CASE"),
    ORA_CONSTRAINT = keyword("CONSTRAINT"), ORA_CONSTRAINTS = keyword("CONSTRAINTS"), ORA_CROSS = keyword("CROSS"),
    ORA_CURSOR = keyword("CURSOR"), ORA_DECLARE = keyword("DECLARE"), ORA_END = keyword("END"),
    ORA_ESCAPE = keyword("ESCAPE"), ORA_EXCEPT = keyword("EXCEPT"), ORA_EXCEPTION = keyword("EXCEPTION"),
    ORA_FALSE = keyword("FALSE"), ORA_FOREIGN = keyword("FOREIGN"), ORA_FULL = keyword("FULL"),
    ORA_INNER = keyword("INNER"), ORA_JOIN = keyword("JOIN"), ORA_KEY = keyword("KEY"), ORA_LEFT = keyword("LEFT"),
    ORA_LIKE2 = keyword("LIKE2"), ORA_LIKE4 = keyword("LIKE4"), ORA_LIKEC = keyword("LIKEC"),
    ORA_MEMBER = keyword("MEMBER"), ORA_MULTISET = keyword("MULTISET"), ORA_NATURAL = keyword("NATURAL"),
    ORA_OBJECT = keyword("OBJECT"), ORA_OUTER = keyword("OUTER"), ORA_PLUGGABLE = keyword("PLUGGABLE"),
    ORA_PRIMARY = keyword("PRIMARY"), ORA_PURGE = keyword("PURGE"), ORA_RECURSIVE = keyword("RECURSIVE"),
    ORA_REFERENCES = keyword("REFERENCES"), ORA_REPLACE = keyword("REPLACE"), ORA_RIGHT = keyword("RIGHT"),
    ORA_SEQUENCE = keyword("SEQUENCE"), ORA_SORT = keyword("SORT"), ORA_SUBMULTISET = keyword("SUBMULTISET"),
    ORA_TRUE = keyword("TRUE"), ORA_TYPE = keyword("TYPE"), ORA_USING = keyword("USING"), ORA_VARRAY = keyword("VARRAY"),
    ORA_VARYING = keyword("VARYING"), ORA_WHEN = keyword("WHEN");

  /** The shared keyword of the text where one is made, else a new one (one token for a word in every table). */
  private static SqlTokenType keyword(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}

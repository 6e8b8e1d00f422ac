package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

/** What Vertica's parsing pieces call beyond the shared SQL rules. */
public class VertGeneratedParserUtil extends SqlGeneratedParserUtil {
  /** A search path: schema names separated by commas. */
  public static boolean parseSchemaPath(PsiBuilder b, int l) {
    if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) return false;
    while (consumeToken(b, SqlTokens.SQL_COMMA)) {
      if (!report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE))) break;
    }
    return true;
  }

  /** A string's token, taken with no node of its own. */
  public static boolean consumeStringToken(PsiBuilder b, int l) {
    if (!SqlTokens.STRING_TOKENS.contains(b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  /** A number's token, taken with no node of its own. */
  public static boolean consumeNumericToken(PsiBuilder b, int l) {
    return consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN) || consumeToken(b, SqlTokens.SQL_FLOAT_TOKEN);
  }

  /** An ORDER BY item: a value, where a plain number names the select list's column at that place. */
  public static boolean remapToPositionalRef(PsiBuilder b, int l, Parser value) {
    return value.parse(b, l);
  }
}

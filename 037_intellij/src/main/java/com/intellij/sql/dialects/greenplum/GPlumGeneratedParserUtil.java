package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

/** The rules of Greenplum's parser that its grammar leaves to code: strings, a DO block's body and a schema path. */
public class GPlumGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean parseStringLiteral(PsiBuilder b, int l) {
    return parseString(b, l);
  }

  /** A DO block's body: a string (dollar-quoted or plain), kept as one token. */
  public static boolean parseCodeBlockLazy(PsiBuilder b, int l) {
    return consumeToken(b, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) || parseString(b, l);
  }

  /** A word that the dialect knows as a system variable (a configuration parameter's name). */
  public static boolean consumeSystemVar(PsiBuilder b, int l) {
    String text = b.getTokenText();
    if (!isName(b, b.getTokenType()) || text == null || !GPlumDialect.INSTANCE.getSystemVariables().contains(text.toLowerCase(java.util.Locale.ROOT))) return false;
    b.advanceLexer();
    return true;
  }

  /**
   * A schema path: one schema (a name or a string) where {@code single}; else, as the value of {@code search_path}, a
   * comma list of them.
   */
  public static boolean parseSchemaPath(PsiBuilder b, int l, boolean single) {
    if (!single) {
      int k = -1;
      while (isWhitespaceOrComment(b, b.rawLookup(k))) k--;
      k--;
      while (isWhitespaceOrComment(b, b.rawLookup(k))) k--;
      if (b.rawLookup(k) == null || !"search_path".equalsIgnoreCase(b.getOriginalText().subSequence(b.rawTokenTypeStart(k), b.rawTokenTypeStart(k + 1)).toString().trim())) return false;
    }
    do {
      if (!parseString(b, l + 1) && !parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) return false;
    }
    while (!single && consumeToken(b, SqlTokens.SQL_COMMA));
    return true;
  }
}

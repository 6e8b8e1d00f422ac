package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** The shared list and reference rules of Greenplum's grammar that its pieces call. */
public class GPlumGeneratedParser {
  /** ANALYZE | ANALYSE */
  static boolean analyze_keyword(PsiBuilder b, int l) {
    return consumeToken(b, GPLUM_ANALYZE) || consumeToken(b, GPLUM_ANALYSE);
  }

  /** Each of the parts, in order, where it stands. */
  static boolean opt_seq(PsiBuilder b, int l, Parser... parts) {
    for (Parser part : parts) part.parse(b, l);
    return true;
  }

  /** {@code item (',' item)*}; a ',' with no item after it is an error. */
  static boolean comma_list(PsiBuilder b, int l, Parser item) {
    if (!item.parse(b, l)) return false;
    while (consumeToken(b, GPLUM_COMMA)) {
      if (!report_error_(b, item.parse(b, l))) break;
    }
    return true;
  }

  /** {@code '(' item (',' item)* ')'} */
  static boolean p_list(PsiBuilder b, int l, Parser item) {
    if (!consumeToken(b, GPLUM_LEFT_PAREN)) return false;
    if (report_error_(b, comma_list(b, l + 1, item))) report_error_(b, consumeToken(b, GPLUM_RIGHT_PAREN));
    return true;
  }

  /** {@code '(' column (',' column)* ')'}, the columns as references. */
  static boolean column_list(PsiBuilder b, int l) {
    return p_list(b, l + 1, (bb, ll) -> parseReference(bb, ll, SQL_COLUMN_REFERENCE));
  }

  static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    return column_list(b, l);
  }

  /** A table and its optional column list. */
  static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!parseReference(b, l + 1, SQL_TABLE_REFERENCE)) return false;
    column_list(b, l + 1);
    return true;
  }

  static boolean collation_ref(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
  }

  /** An operator: its symbol, one token. */
  static boolean operator_ref(PsiBuilder b, int l) {
    if (b.eof() || b.getTokenType() == GPLUM_LEFT_PAREN || b.getTokenType() == GPLUM_SEMICOLON) return false;
    b.advanceLexer();
    return true;
  }
}

package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.dialects.sql92.Sql92Tokens.*;

/** Greenplum's queries and data statements that its other statements hold: PostgreSQL's, and a VALUES list. */
public class GPlumDmlParsing {
  public static boolean select_statement(PsiBuilder b, int l) {
    return GPlumParser.pgStatement(b, SQL92_SELECT, GPLUM_LEFT_PAREN);
  }

  public static boolean with_dml_statement(PsiBuilder b, int l) {
    return GPlumParser.pgStatement(b, GPLUM_WITH);
  }

  public static boolean insert_statement(PsiBuilder b, int l) {
    return GPlumParser.pgStatement(b, SQL92_INSERT);
  }

  public static boolean update_statement(PsiBuilder b, int l) {
    return GPlumParser.pgStatement(b, GPLUM_UPDATE);
  }

  public static boolean delete_statement(PsiBuilder b, int l) {
    return GPlumParser.pgStatement(b, SQL92_DELETE);
  }

  /** A query: SELECT, WITH ..., or one in parentheses. */
  public static boolean top_query_expression(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    return (t == SQL92_SELECT || t == GPLUM_WITH || t == GPLUM_LEFT_PAREN) && GPlumParser.pgStatement(b, t);
  }

  /** {@code VALUES (value, ...), ...} */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, GPLUM_VALUES)) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    report_error_(b, GPlumGeneratedParser.comma_list(b, l + 1, (bb, ll) -> GPlumGeneratedParser.p_list(bb, ll, GPlumDdlParsing.value_expression_parser_)));
    m.done(GPLUM_VALUES_EXPRESSION);
    return true;
  }

  /** A statement whose rows a COPY writes: a query or a data statement. */
  public static boolean returning_expression(PsiBuilder b, int l) {
    return GPlumParser.pgStatement(b, SQL92_SELECT, GPLUM_WITH, GPLUM_LEFT_PAREN, SQL92_INSERT, GPLUM_UPDATE, SQL92_DELETE) || values_expression(b, l + 1);
  }
}

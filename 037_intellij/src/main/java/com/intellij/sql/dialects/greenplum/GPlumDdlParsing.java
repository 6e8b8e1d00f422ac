/*
 * Supplies Greenplum's grammar rules for types, ON and USING clauses, TO-or-equals, and comma
 * lists of parameters, tables and roles. Type and value rules hand over to GPlumParser, which runs
 * PostgreSQL's rules on the same builder from its current token. The list rules wrap
 * GPlumGeneratedParser's comma_list and p_list, so a comma with no item after it is reported as an
 * error.
 */
package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** The type, reference list and value rules of Greenplum's grammar that its other statements call. */
public class GPlumDdlParsing {
  /**
   * The level is ignored; GPlumDmlParsing reuses this parser for each value inside a VALUES row.
   */
  static final Parser value_expression_parser_ = (b, l) -> GPlumParser.pgExpression(b);

  public static boolean type_element(PsiBuilder b, int l) {
    return GPlumParser.pgType(b);
  }

  /** {@code CREATE TABLE ...} (as in an EXPLAIN): PostgreSQL's. */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // PostgreSQL's rule runs only when the token after CREATE is TABLE; for CREATE INDEX the check
    // fails first, so nothing is consumed.
    return b.lookAhead(1) == GPLUM_TABLE && GPlumParser.pgStatement(b, SqlTokens.SQL_CREATE);
  }

  /** {@code ON table} */
  static boolean on_table_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, GPLUM_ON)) return false;
    // Once ON is taken, the clause counts as present even without a table; report_error_ records
    // the missing reference.
    report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    return true;
  }

  /** {@code USING access_method} */
  static boolean using_index_method_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, GPLUM_USING)) return false;
    report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_ACCESS_METHOD_REFERENCE));
    return true;
  }

  /** {@code TO} or {@code =} */
  static boolean to_or_eq(PsiBuilder b, int l) {
    return consumeToken(b, GPLUM_TO) || consumeToken(b, SqlTokens.SQL_OP_EQ);
  }

  /** A value, or a keyword standing as one (ON, DEFAULT, LOCAL ...). */
  static boolean value_or_token(PsiBuilder b, int l) {
    // A keyword that cannot stand as a name is taken as one token, as ON in a TO ON setting.
    // Keywords that may be names go to the expression rule, which reads them as identifiers.
    if (b.getTokenType() instanceof com.intellij.sql.psi.SqlKeywordTokenType && !isName(b, b.getTokenType())) {
      b.advanceLexer();
      return true;
    }
    return GPlumParser.pgExpression(b);
  }

  static boolean parameter_value_list(PsiBuilder b, int l) {
    return GPlumGeneratedParser.comma_list(b, l + 1, GPlumDdlParsing::value_or_token);
  }

  static boolean table_ref_list(PsiBuilder b, int l) {
    return GPlumGeneratedParser.comma_list(b, l + 1, (bb, ll) -> parseReference(bb, ll, SQL_TABLE_REFERENCE));
  }

  static boolean role_ref_list(PsiBuilder b, int l) {
    return GPlumGeneratedParser.comma_list(b, l + 1, (bb, ll) -> parseReference(bb, ll, SQL_ROLE_REFERENCE));
  }

  /** {@code ( type, ... )} */
  static boolean paren_type_element_list(PsiBuilder b, int l) {
    // Each element is a full PostgreSQL type, so a type such as numeric(10, 2) keeps its own inner
    // commas.
    return GPlumGeneratedParser.p_list(b, l + 1, GPlumDdlParsing::type_element);
  }
}

package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.cassandra.CassGeneratedParserUtil.*;

/** CQL's values: SQL-92's expressions (names, literals, calls, comparisons, IN) with bind markers, numbers and lists. */
public class CassExpressionParsing {
  public static boolean value_expression(PsiBuilder b, int l) {
    return CassParser.expression(b);
  }

  /** A select item's value. */
  public static boolean non_bool_expr(PsiBuilder b, int l) {
    return value_expression(b, l + 1);
  }

  public static boolean numeric_literal(PsiBuilder b, int l) {
    return parseNumber(b, l + 1);
  }

  public static boolean integer_literal(PsiBuilder b, int l) {
    return b.getTokenType() == com.intellij.sql.psi.SqlTokens.SQL_INTEGER_TOKEN && parseNumber(b, l + 1);
  }

  /** {@code (value, ...)} */
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    return CassGeneratedParser.p_list(b, l + 1, CassExpressionParsing::value_expression);
  }
}

package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.sql92.Sql92Parser;

/** SQL-92's expression rule, which CQL's values share (with its bind markers among the operands), run on the builder at its place. */
class CassParser extends Sql92Parser {
  static boolean expression(PsiBuilder builder) {
    CassParser parser = new CassParser();
    parser.b = builder;
    return parser.expression();
  }

  @Override
  protected boolean primary() {
    return CassGeneratedParserUtil.parseCustomReferenceExpression(b, 1) || super.primary();
  }
}

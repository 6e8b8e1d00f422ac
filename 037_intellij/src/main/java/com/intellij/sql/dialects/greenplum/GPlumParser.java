package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PgParser;

import java.util.function.Predicate;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.adapt_builder_;

/**
 * Greenplum's parser: PostgreSQL's, where Greenplum's own statements ({@link GPlumOtherParsing}) are tried first; the
 * pieces reach PostgreSQL's statement, query, expression and type rules through {@link #run}.
 */
public class GPlumParser extends PgParser {
  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    return super.parse(root, adapt_builder_(root, builder, this, null));
  }

  @Override
  protected boolean statement() {
    return GPlumOtherParsing.other_statement(b, 1) || super.statement();
  }

  /** PostgreSQL's rule run on the builder at its place. */
  static boolean run(PsiBuilder builder, Predicate<GPlumParser> rule) {
    GPlumParser parser = new GPlumParser();
    parser.b = builder;
    return rule.test(parser);
  }

  static boolean pgStatement(PsiBuilder builder, IElementType... first) {
    return java.util.Arrays.asList(first).contains(builder.getTokenType()) && run(builder, p -> p.statement());
  }

  static boolean pgExpression(PsiBuilder builder) {
    return run(builder, p -> p.expression());
  }

  static boolean pgType(PsiBuilder builder) {
    return run(builder, p -> p.type());
  }

  static boolean pgQuery(PsiBuilder builder) {
    return run(builder, p -> p.queryExpression());
  }
}

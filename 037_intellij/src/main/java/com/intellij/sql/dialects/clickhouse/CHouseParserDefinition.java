/*
 * Plugs ClickHouse into the SQL-92 parser definition. The lexer comes from the dialect's token
 * classes. The parser stores the name keywords and the argument-list rule in the builder before
 * running the generated parser. The element factory maps joins, lambdas and both alias kinds to
 * their own classes and passes every other node type to the SQL-92 factory.
 */
package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.clickhouse.psi.CHouseJoinExpression;
import com.intellij.sql.dialects.clickhouse.psi.CHouseLambdaLiteral;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * ClickHouse's parser definition: the SQL lexer with ClickHouse's keywords and {@link CHouseGeneratedParser}, told which
 * keywords may stand as names and how a call's arguments read; the nodes as SQL-92's, with ClickHouse's own joins and lambdas,
 * and its aliases as aliased expressions; its own file type.
 */
public class CHouseParserDefinition extends Sql92ParserDefinition {
  /**
   * Uses its own file element type, built with the dialect, so a ClickHouse file's root node is
   * distinct from other dialects' roots.
   */
  private static final IFileElementType CLICKHOUSE_FILE = new SqlFileElementType("CLICKHOUSE_SQL_FILE", CHouseDialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    // The SQL-92 factory is made once and kept. Any type not matched below, and every composite
    // PSI element, is passed to it unchanged.
    SqlElementFactory base = super.createElementFactory();
    return new SqlElementFactory() {
      @Override
      public PsiElement createCompositeElement(ASTNode node) {
        return base.createCompositeElement(node);
      }

      @Override
      public CompositeElement createElementNode(IElementType type) {
        if (type == CHouseTypes.CH_JOIN_EXPRESSION) return new CHouseJoinExpression(type);
        if (type == CHouseTypes.CH_LAMBDA_LITERAL) return new CHouseLambdaLiteral(type);
        // Both SELECT and FROM aliases become aliased-expression nodes. The ARRAY JOIN type code
        // in CHouseJoinExpression looks for SqlAsExpression children to add alias columns.
        if (type == CHouseTypes.CH_SELECT_ALIAS_DEFINITION || type == CHouseTypes.CH_FROM_ALIAS_DEFINITION) return new SqlAsExpressionImpl(type);
        return base.createElementNode(type);
      }
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return CLICKHOUSE_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(CHouseDialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    // Both user-data values must be in place before parse runs, because the shared rules read them
    // from the builder. The argument-list rule accepts DISTINCT or ALL, then an asterisk or a
    // comma-separated list of values.
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, CHouseDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.ARGUMENT_LIST, CHouseExpressionParsing::argument_list);
      return new CHouseGeneratedParser().parse(root, builder);
    };
  }
}

package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * BigQuery's parser definition: {@link BigQueryLexer} and {@link BigQueryGeneratedParser}, told which keywords may stand as
 * names and how a call's arguments read; the nodes as SQL-92's, its own file type.
 */
public class BigQueryParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType BIGQUERY_FILE = new SqlFileElementType("BQ_SQL_FILE", BigQueryDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return BIGQUERY_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new BigQueryLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, BigQueryDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.ARGUMENT_LIST, BigQueryExpressionParsing::argument_list);
      return new BigQueryGeneratedParser().parse(root, builder);
    };
  }
}

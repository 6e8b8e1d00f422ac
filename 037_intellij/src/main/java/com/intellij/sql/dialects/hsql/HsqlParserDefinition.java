package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * HSQLDB's parser definition: the SQL lexer with HSQLDB's keywords and {@link HsqlGeneratedParser}, told which keywords
 * may stand as names and what parentheses in a FROM item hold; the nodes as SQL-92's, its own file type.
 */
public class HsqlParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType HSQL_FILE = new SqlFileElementType("HSQL_SQL_FILE", HsqlDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return HSQL_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(HsqlDialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, HsqlDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.QUERY_OR_JOIN, (b, l) -> HsqlExpressionParsing.QUERY_STARTS.contains(b.getTokenType())
        ? HsqlDmlParsing.top_query_expression(b, l) : HsqlDmlParsing.join_expression(b, l, -1));
      return new HsqlGeneratedParser().parse(root, builder);
    };
  }
}

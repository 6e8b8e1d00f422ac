package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Exasol's parser definition: the SQL lexer with Exasol's keywords and {@link ExaGeneratedParser}, told which keywords may
 * stand as names and what parentheses in a FROM item hold; the nodes as SQL-92's, its own file type.
 */
public class ExaParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType EXA_FILE = new SqlFileElementType("EXASOL_SQL_FILE", ExaDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return EXA_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(ExaDialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, ExaDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.QUERY_OR_JOIN, (b, l) -> ExaDialect.QUERY_STARTS.contains(b.getTokenType())
        ? ExaDmlParsing.top_query_expression(b, l) : ExaDmlParsing.join_expression(b, l, -1));
      return new ExaGeneratedParser().parse(root, builder);
    };
  }
}

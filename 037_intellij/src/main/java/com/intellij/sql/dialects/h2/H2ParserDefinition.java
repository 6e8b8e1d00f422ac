package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * H2's parser definition: the SQL lexer with H2's keywords and {@link H2GeneratedParser}, told which keywords may
 * stand as names and how a call's arguments read; the nodes as SQL-92's, its own file type.
 */
public class H2ParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType H2_FILE = new SqlFileElementType("H2_SQL_FILE", H2Dialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return H2_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(H2Dialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, H2Dialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.ARGUMENT_LIST, H2ExpressionParsing::argument_list);
      return new H2GeneratedParser().parse(root, builder);
    };
  }
}

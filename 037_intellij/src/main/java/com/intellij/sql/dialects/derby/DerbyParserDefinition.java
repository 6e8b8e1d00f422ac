package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Derby's parser definition: the SQL lexer with Derby's keywords and {@link DerbyGeneratedParser}, told which keywords may
 * stand as names and how a call's arguments read; the nodes as SQL-92's, its own file type.
 */
public class DerbyParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType DERBY_FILE = new SqlFileElementType("DERBY_SQL_FILE", DerbyDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return DERBY_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(DerbyDialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, DerbyDialect.LazyData.ourNameKeywords);
      builder.putUserData(SqlGeneratedParserUtil.ARGUMENT_LIST, DerbyExpressionParsing::argument_list);
      return new DerbyGeneratedParser().parse(root, builder);
    };
  }
}

package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Db2's parser definition: the SQL lexer with Db2's keywords and {@link Db2GeneratedParser}, told which keywords may stand
 * as names, which flavour is parsed and how a call's arguments read; the nodes as SQL-92's, its own file type.
 */
public class Db2ParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType DB2_FILE = new SqlFileElementType("DB2_SQL_FILE", Db2Dialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return DB2_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new SqlLexer(Db2Dialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(Db2GeneratedParserUtil.NAME_KEYWORDS, Db2Dialect.LazyData.ourNameKeywords);
      builder.putUserData(Db2GeneratedParserUtil.DBMS, Db2Dialect.INSTANCE.getDbms());
      builder.putUserData(Db2GeneratedParserUtil.ARGUMENT_LIST, Db2ExpressionParsing::argument_list);
      return new Db2GeneratedParser().parse(root, builder);
    };
  }
}

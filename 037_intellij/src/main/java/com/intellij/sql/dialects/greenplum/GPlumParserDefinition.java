package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.postgres.PgParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Greenplum's parser definition: {@link GPlumLexer} and {@link GPlumParser}, told that Greenplum's own keywords may
 * stand as names; the nodes as PostgreSQL's, its own file type.
 */
public class GPlumParserDefinition extends PgParserDefinition {
  private static final IFileElementType GPLUM_FILE = new SqlFileElementType("GPLUM_SQL_FILE", GPlumDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return GPLUM_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new GPlumLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, GPlumDialect.LazyData.ourNameKeywords);
      return new GPlumParser().parse(root, builder);
    };
  }
}

package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Oracle's parser definition: {@link OraLexer} and {@link OraParser}, told that the keywords which are not reserved
 * ({@link OraOptionalKeywords}) may stand as names; the nodes as SQL-92's, its own file type.
 */
public class OraParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType ORA_FILE = new SqlFileElementType("ORA_SQL_FILE", OraDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return ORA_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new OraLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, NameKeywords.SET);
      return new OraParser().parse(root, builder);
    };
  }

  private static final class NameKeywords {
    static final TokenSet SET = TokenSet.andNot(OraDialect.LazyData.ourClasses.all, new TokenClasses(OraReservedKeywords.class).all);
  }
}

package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.dialects.sybase.AseLexer;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import java.util.Arrays;

/**
 * SQL Server's parser definition: T-SQL's lexer (as Sybase's: {@code @variables}, {@code #temp} tables, {@code [names]})
 * with SQL Server's keywords, and {@link MsGeneratedParser}, told which keywords may stand as names (those not reserved);
 * the nodes as SQL-92's, its own file type.
 */
public class MsParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType MSSQL_FILE = new SqlFileElementType("MSSQL_SQL_FILE", MsDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return MSSQL_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new AseLexer(MsDialect.LazyData.ourClasses.all);
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      builder.putUserData(SqlGeneratedParserUtil.NAME_KEYWORDS, NameKeywords.SET);
      return new MsGeneratedParser().parse(root, builder);
    };
  }

  private static final class NameKeywords {
    static final TokenSet SET = TokenSet.create(Arrays.stream(MsDialect.LazyData.ourClasses.all.getTypes())
      .filter(t -> !MsGeneratedParserUtil.RESERVED.contains(t.toString())).toArray(IElementType[]::new));
  }
}

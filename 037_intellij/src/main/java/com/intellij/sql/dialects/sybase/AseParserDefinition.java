package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.sql92.Sql92ParserDefinition;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/** Sybase ASE's parser definition: {@link AseLexer} and {@link AseGeneratedParser}, the nodes as SQL-92's; its own file type. */
public class AseParserDefinition extends Sql92ParserDefinition {
  private static final IFileElementType ASE_FILE = new SqlFileElementType("ASE_SQL_FILE", AseDialect.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return ASE_FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new AseLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new AseGeneratedParser();
  }
}

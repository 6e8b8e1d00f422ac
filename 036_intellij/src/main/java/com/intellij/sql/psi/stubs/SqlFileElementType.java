package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The node type of an SQL file of a dialect. */
public class SqlFileElementType extends IStubFileElementType<Object> {
  /** The language of the routine body an SQL file was made from (its procedural host), kept on the file. */
  public static final Key<Language> HOST_LANGUAGE = Key.create("SQL_HOST_LANGUAGE");
  private static final Key<Boolean> PL_SUB_DIALECT = Key.create("SQL_PL_SUB_DIALECT");

  public SqlFileElementType(@NonNls @NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }

  /** The file's content, lexed by the dialect's lexer; SQL injected into a host language's code with its parameter patterns. */
  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, PsiElement psi) {
    Project project = psi == null ? null : psi.getProject();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    Language hostLanguage = SqlPreprocessingLexer.getHostLanguage(InjectedLanguageManager.getInstance(project).getInjectionHost(psi));
    return definition.createParser(project).parse(this, PsiBuilderFactory.getInstance().createBuilder(
      project, chameleon, SqlPreprocessingLexer.withPreprocessingIfNeeded(project, definition, hostLanguage), getLanguage(), chameleon.getChars()))
      .getFirstChildNode();
  }

  /** Whether the element is in SQL made from a procedural language's routine body. */
  public static boolean isInPl(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file != null && (file.getUserData(HOST_LANGUAGE) != null || Boolean.TRUE.equals(file.getUserData(PL_SUB_DIALECT)));
  }

  /** Marks a file made of SQL text as in (or not in) a procedural language's routine body. */
  public static void setPlSubDialect(@NotNull PsiFile file, boolean pl) {
    file.putUserData(PL_SUB_DIALECT, pl ? Boolean.TRUE : null);
  }
}

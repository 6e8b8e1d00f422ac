/*
 * Builds SQL PSI elements, leaf tokens and read-only files from plain text for a given SQL
 * dialect, with every method static and no shared state. Most element builders pass the text to
 * createElementFromText, which parses it as a code fragment whose root is the requested composite
 * element type, takes the fragment's first child and casts it to the expected class. Others embed
 * the text in a small synthetic query such as "select * from " + text and walk down the parsed
 * tree to the part that was asked for. The read-only file builders wrap the text in a
 * ReadOnlyLightVirtualFile, and isROFile recognizes such files.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.LanguageFileViewProviders;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlCodeFragmentImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Factory created for creating PSI element from elementText
 * */
public class SqlPsiElementFactory {
  /**
   * Builds a standalone token of the given type and text that belongs to no file; isValid is
   * forced to true and getLanguage returns the dialect passed in, since neither can be derived
   * from a parent. The node is then marked as generated for code-style handling.
   */
  @NotNull
  public static PsiElement createKeyword(@NotNull final SqlLanguageDialect language, @NotNull IElementType type, String text) {
    LeafPsiElement keywordElement = new SqlTokenElement(type, text) {
      @Override
      public boolean isValid() {
        return true;
      }

      @NotNull
      @Override
      public SqlLanguageDialect getLanguage() {
        return language;
      }
    };
    CodeEditUtil.setNodeGenerated(keywordElement, true);
    return keywordElement;
  }

  @Nullable
  public static SqlTypeElement createDataTypeFromText(final String text, @NotNull final SqlLanguageDialect language, @NotNull final PsiElement context) {
    // Uses the context's project and always asks for the plain type element, never the extended
    // one.
    return createDataTypeFromText(text, language, context.getProject(), context, false);
  }

  @Nullable
  public static SqlTypeElement createDataTypeFromText(final String text,
                                                      @NotNull final SqlLanguageDialect language,
                                                      @NotNull final Project project,
                                                      @Nullable final PsiElement context, boolean ext) {
    // ext chooses SQL_TYPE_ELEMENT_EXT over SQL_TYPE_ELEMENT as the parse root; a non-SqlElement
    // result comes back as null, but any other SqlElement subclass fails the cast.
    return (SqlTypeElement)createElementFromText(text, language, ext ? SqlCompositeElementTypes.SQL_TYPE_ELEMENT_EXT : SqlCompositeElementTypes.SQL_TYPE_ELEMENT, project, context);
  }

  @Nullable
  public static SqlExpression createExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    return (SqlExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_EXPRESSION, context.getProject(), context);
  }

  @Nullable
  public static SqlExpression createTableAliasFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // The text is parsed as the tail of a query, so "t x" becomes "select * from t x" and the
    // from-expression of that query is returned; each missing level along the way yields null.
    SqlQueryExpression queryExpression = (SqlQueryExpression)createQueryExpressionFromText("select * from " + text, language, context);
    if (queryExpression == null) return null;
    SqlTableExpression tableExpression = queryExpression.getTableExpression();
    if (tableExpression == null) return null;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return null;
    return fromClause.getFromExpression();
  }

  @Nullable
  public static SqlExpression createColumnAliasFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // For "a + 1 as b" the parsed text is "select a + 1 as b"; getFirstItem returns null when the
    // select clause has no expressions.
    SqlQueryExpression queryExpression = (SqlQueryExpression)createQueryExpressionFromText("select " + text, language, context);
    if (queryExpression == null) return null;
    SqlSelectClause selectClause = queryExpression.getSelectClause();
    if (selectClause == null) return null;
    return ContainerUtil.getFirstItem(selectClause.getExpressions());
  }

  @Nullable
  public static SqlExpression createExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable PsiElement context) {
    // Same parse as the context-based overload, but the project is given separately and context
    // may be null.
    return (SqlExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_EXPRESSION, project, context);
  }

  @Nullable
  public static SqlReferenceExpression createReferenceFromText(String text,
                                                               @NotNull SqlLanguageDialect language,
                                                               @NotNull SqlReferenceElementType type,
                                                               @NotNull PsiElement context) {
    return (SqlReferenceExpression)createElementFromText(text, language, type, context.getProject(), context);
  }

  @Nullable
  public static SqlPositionalReference createPositionalReferenceFromText(int position, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // The position is inlined into "select 1 from dual order by " + position, so 3 parses as "...
    // order by 3"; the text is parsed as a whole statement and cast to a select statement.
    SqlSelectStatement selectStatement =
      (SqlSelectStatement)createElementFromText("select 1 from dual order by " + position, language, SqlCompositeElementTypes.SQL_STATEMENT, context.getProject(), context);
    SqlQueryExpression queryExpression = selectStatement != null ? selectStatement.getQueryExpression() : null;
    // getChildOfType returns null for a null parent, so a failed parse at any level ends with a
    // null result instead of an exception.
    SqlOrderByClause orderBy = PsiTreeUtil.getChildOfType(queryExpression, SqlOrderByClause.class);
    return PsiTreeUtil.getChildOfType(orderBy, SqlPositionalReference.class);
  }

  @Nullable
  public static SqlTableColumnsList createTableColumnListFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    return (SqlTableColumnsList)createElementFromText(text, language, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST, context.getProject(), context);
  }

  @Nullable
  public static SqlExpression createQueryExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    return (SqlExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, context.getProject(), context);
  }

  @Nullable
  public static SqlQueryExpression createQueryExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    // No context element is given, so the fragment is parsed with a null context.
    return (SqlQueryExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, project, null);
  }

  @Nullable
  public static SqlStatement createStatementFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable PsiElement context) {
    return (SqlStatement)createElementFromText(text, language, SqlCompositeElementTypes.SQL_STATEMENT, project, context);
  }

  @Nullable
  public static SqlIdentifier createIdentifierFromText(@NotNull String text, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    // Unlike the fragment-based builders, this parses an ordinary file named "a.sql" and returns
    // the first SqlIdentifier found anywhere beneath it, or null if there is none.
    SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", language, "select " + text);
    return PsiTreeUtil.findChildOfType(fileFromText, SqlIdentifier.class);
  }

  @NotNull
  public static SqlCodeFragment createFragmentFromText(@NotNull String text,
                                                       @NotNull SqlLanguageDialect language,
                                                       @NotNull IElementType type,
                                                       @NotNull Project project,
                                                       @Nullable PsiElement context) {
    // The fragment sits on a read-only in-memory file; type tells SqlCodeFragmentImpl which
    // element kind to parse the whole text as.
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile("a.sql", language, text);
    FileViewProvider viewProvider = new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false);
    SqlCodeFragmentImpl codeFragment = new SqlCodeFragmentImpl(viewProvider, language, type, false);
    codeFragment.setContext(context);
    return codeFragment;
  }

  @Nullable
  static SqlElement createElementFromText(@NotNull String text,
                                          @NotNull SqlLanguageDialect language,
                                          @NotNull IElementType type,
                                          @NotNull Project project,
                                          @Nullable PsiElement context) {
    // The fragment's first child is the parsed root; when it is not an SqlElement, for example an
    // error element or null, the dialect, text and result are logged as an error and null is
    // returned.
    PsiElement result = createFragmentFromText(text, language, type, project, context).getFirstChild();
    if (!(result instanceof SqlElement)) {
      SqlDialectImplUtil.LOG.error(language + " [" + text + "]: " + result);
      return null;
    }
    return (SqlElement)result;
  }

  @NotNull
  public static SqlFile createROFileFromText(@NotNull CharSequence text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable Language hostLanguage) {
    // The cast relies on an SQL dialect producing an SqlFile as its root PSI.
    return (SqlFile)createROFileFromText(text, (Language)language, project, hostLanguage);
  }

  @NotNull
  public static PsiFile createROFileFromText(@NotNull CharSequence text, @NotNull Language language, @NotNull Project project, @Nullable Language hostLanguage) {
    // Files built without an explicit name are called "a.sql".
    return createROFileFromText("a.sql", text, language, project, hostLanguage);
  }

  @NotNull
  public static SqlFile createROFileFromText(@NotNull String name, @NotNull CharSequence text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable Language hostLanguage) {
    return (SqlFile)createROFileFromText(name, text, (Language)language, project, hostLanguage);
  }

  @NotNull
  public static PsiFile createROFileFromText(@NotNull String name, @NotNull CharSequence text, @NotNull Language language, @NotNull Project project, @Nullable Language hostLanguage) {
    // The size-limit check is switched off for this file so long texts still get a full PSI tree.
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile(name, language, text);
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(file);

    // A language with a registered view-provider factory gets its own provider; any other language
    // falls back to a single-root provider.
    FileViewProviderFactory factory = LanguageFileViewProviders.INSTANCE.forLanguage(language);
    FileViewProvider viewProvider = factory != null
      ? factory.createFileViewProvider(file, language, PsiManager.getInstance(project), false)
      : new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false);
    PsiFile psi = viewProvider.getPsi(language);
    // A missing PSI root is treated as an internal failure; the message gives only the dialect id
    // and text length, not the text.
    if (psi == null) throw new AssertionError("dialect: " + language.getID() + "; text length: " + text.length());
    // The host language is stored as user data under HOST_LANGUAGE; a null host leaves the key
    // unset.
    if (hostLanguage != null) psi.putUserData(SqlFileElementType.HOST_LANGUAGE, hostLanguage);
    return psi;
  }

  public static boolean isROFile(PsiElement element) {
    // Dummy holders count as read-only, as does any SqlFile whose virtual file is a
    // ReadOnlyLightVirtualFile, which is what createROFileFromText creates.
    return element instanceof DummyHolder || (element instanceof SqlFile && ((SqlFile) element).getViewProvider().getVirtualFile() instanceof ReadOnlyLightVirtualFile);
  }

  @NotNull
  public static PsiElement createLeafFromText(Project project, @NotNull SqlLanguageDialect language, @NotNull String text) {
    SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", language, text);
    // Returns the first leaf of the parsed file, so "select 1" yields the select keyword token.
    return PsiTreeUtil.getDeepestFirst(fileFromText);
  }

  @NotNull
  public static PsiElement newLine(Project project) {
    // Builds a whitespace element holding a single newline through the project's parser facade.
    return PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n");
  }
}

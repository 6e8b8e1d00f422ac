/*
 * Project-bound implementation of SqlPsiFacade that mostly forwards to SQL helpers: dialect
 * lookups go to SqlDialectMappings, script models and read-only files to their factories, and DAS
 * model building to an SqlModelBuilder. The fragment factories parse a string as one SQL construct
 * and attach the data source and search path as user data, so later resolution can find them. The
 * two public format methods each build a formatting model and hand it to the private format, which
 * pre-processes the tree, skips guarded blocks, rebuilds the model and runs the platform
 * formatter. The project given at construction is the only state the methods share.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TextWithRanges;
import com.intellij.formatting.FormatTextRanges;
import com.intellij.formatting.FormatterEx;
import com.intellij.formatting.FormattingModel;
import com.intellij.lang.Language;
import com.intellij.model.Pointer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.sql.SqlDocumentationProvider;
import com.intellij.sql.database.SqlModelBuilder;
import com.intellij.sql.database.SqlNotebookManager;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlNotebookManagerImpl;
import com.intellij.sql.formatter.SqlFormattingModelBuilder;
import com.intellij.sql.formatter.SqlPreFormatProcessor;
import com.intellij.sql.formatter.model.SqlRootBlock;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.script.SqlScriptModel;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.TextRangeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseDataKeys.DATA_SOURCE_KEY;
import static com.intellij.database.DatabaseDataKeys.SEARCH_PATH_KEY;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_EVALUABLE_EXPRESSION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_EXPRESSION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_ELEMENT;

public class SqlPsiFacadeImpl extends SqlPsiFacade {
  /**
   * Project used by every call that takes no project argument; the format methods use the project
   * passed to them instead.
   */
  private final Project myProject;

  public SqlPsiFacadeImpl(Project project) {
    myProject = project;
  }


  @Override
  @NotNull
  public SqlNotebookManager getNotebookManager() {
    //noinspection ConstantConditions
    return SqlNotebookManagerImpl.INSTANCE;
  }

  /**
   * Asks the mapping for a null file, so the dialect returned is not tied to any particular file.
   */
  @Override
  @NotNull
  public SqlLanguageDialect getDefaultDialect() {
    //noinspection ConstantConditions
    return SqlDialectMappings.getMapping(myProject, null);
  }

  @Override
  public void setDialectMapping(@NotNull VirtualFile file, @NotNull SqlLanguageDialect dialect) {
    SqlDialectMappings.getInstance(myProject).setMapping(file, dialect);
  }

  /**
   * Reads the per-file mapping from the same SqlDialectMappings instance that setDialectMapping
   * writes to, so a mapping set there is seen here.
   */
  @NotNull
  public SqlLanguageDialect getDialectMapping(@NotNull VirtualFile file) {
    //noinspection ConstantConditions
    return SqlDialectMappings.getInstance(myProject).getMapping(file);
  }

  @Override
  @NotNull
  public ScriptModel<PsiElement> createScriptModel(@NotNull PsiFile file) {
    // Script model over an already parsed PSI file; the overload below builds one from a virtual
    // file and an optional host language instead.
    return new SqlScriptModel(file);
  }

  @Override
  @NotNull
  public ScriptModel<PsiElement> createScriptModel(@NotNull VirtualFile file, @Nullable Language hostLanguage) {
    return new SqlScriptModel(myProject, file, hostLanguage);
  }

  @Override
  @NotNull
  public SqlFile createROFile(@NotNull SqlLanguageDialect dialect,
                              @NotNull CharSequence text,
                              @Nullable Language hostLanguage) {
    //noinspection ConstantConditions
    return SqlPsiElementFactory.createROFileFromText(text, dialect, myProject, hostLanguage);
  }

  /**
   * Same factory call as the dialect overload, but for any language, so the result is typed only
   * as PsiFile.
   */
  @NotNull
  public PsiFile createROFile(@NotNull Language language,
                              @NotNull CharSequence text,
                              @Nullable Language hostLanguage) {
    //noinspection ConstantConditions
    return SqlPsiElementFactory.createROFileFromText(text, language, myProject, hostLanguage);
  }

  @NotNull
  @Override
  public JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement e, boolean checkReferences) {
    //noinspection ConstantConditions
    return SqlDocumentationProvider.findRelatedDbElements(e, checkReferences);
  }

  @NotNull
  @Override
  public CharSequence format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull TextWithRanges textWithRanges) {
    // Formats a detached text: the model owns its own document, which is changed in place and then
    // returned as an immutable snapshot so later edits to that document cannot alter the result.
    CodeStyleSettings settings = SqlCodeStyles.getSettings(project);

    FormattingModel model = SqlFormattingModelBuilder.createDocumentFormattingModel(project, dialect, textWithRanges, settings);
    format(project, dialect, settings, model);

    //noinspection ConstantConditions
    return model.getDocumentModel().getDocument().getImmutableCharSequence();
  }

  @Override
  public void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull Document document) {
    CodeStyleSettings settings = SqlCodeStyles.getSettings(project);
    // Model is built over the caller's document, so formatting edits that document directly.
    FormattingModel model = SqlFormattingModelBuilder.createModel(project, dialect, document.getText(), document, settings);
    format(project, dialect, settings, model);
  }

  /**
   * Shared formatting pass. The cast requires a model whose root block is an SqlRootBlock, which
   * the SqlFormattingModelBuilder models used above provide.
   */
  private static void format(@NotNull Project project,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull CodeStyleSettings settings,
                             @NotNull FormattingModel model) {
    SqlRootBlock root = (SqlRootBlock)model.getRootBlock();
    // Starts from the whole document; the pre-format processor returns the range adjusted to the
    // text it leaves behind.
    TextRange range = TextRange.create(0, model.getDocumentModel().getTextLength());

    range = new SqlPreFormatProcessor().process(root.getNode(), range, false);
    Document document = model.getDocumentModel().getDocument();
    FormatTextRanges ranges = new FormatTextRanges();
    // guarded blocks of the document are left untouched
    //noinspection ConstantConditions
    for (TextRange textRange : TextRangeUtil.excludeRanges(range,
                                                           ContainerUtil.map(((DocumentEx)document).getGuardedBlocks(), TextRange::create))) {
      ranges.add(textRange, true);
    }

    // Rebuilt from the document's current characters so the blocks match the text as it stands
    // after pre-format processing rather than the text the first model saw.
    model = SqlFormattingModelBuilder.createModel(project, dialect, document.getCharsSequence(), document, settings);
    SqlCodeStyleSettings sqlSettings = SqlCodeStyles.getSqlSettings(settings, dialect);
    // Indent options come from the dialect-specific SQL settings and go to the formatter alongside
    // the general settings.
    CommonCodeStyleSettings.IndentOptions indentOptions = sqlSettings.getCorrespondedIndentOptions();

    FormatterEx.getInstance().format(model, settings, indentOptions, ranges);
  }

  @NotNull
  public PsiCodeFragment createTableReferenceFragment(@NotNull Language language,
                                                      @Nullable DbDataSource dataSource,
                                                      @Nullable DbElement context,
                                                      @NotNull String element) {
    // The language must be an SqlLanguageDialect or the cast fails. The string is parsed as a
    // table reference, and the DB element, if any, becomes the context for resolving it; the final
    // true is the same physical flag that createExpressionFragment exposes.
    SqlCodeFragmentImpl fragment = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)language, SQL_TABLE_REFERENCE, "dummy.sql", element, true);
    fragment.setContext(context);
    fragment.putUserData(DATA_SOURCE_KEY, dataSource);
    return fragment;
  }

  @NotNull
  @Override
  public PsiCodeFragment createEvaluableExpressionFragment(@NotNull Language language,
                                                           @Nullable DbDataSource dataSource,
                                                           @Nullable SearchPath searchPath,
                                                           @NotNull String element) {
    // Evaluable expression fragment with no context element; name resolution relies on the data
    // source and search path stored as user data.
    SqlCodeFragmentImpl fragment = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)language, SQL_EVALUABLE_EXPRESSION, "dummy.sql", element, true);
    fragment.putUserData(DATA_SOURCE_KEY, dataSource);
    fragment.putUserData(SEARCH_PATH_KEY, searchPath);
    return fragment;
  }

  @NotNull
  @Override
  public SqlCodeFragment createTypeElementFragment(@NotNull Language language,
                                                   @Nullable DbDataSource dataSource,
                                                   @Nullable SearchPath searchPath,
                                                   @NotNull String data) {
    // Same pattern as the evaluable expression, but the text is parsed as a type element.
    SqlCodeFragment fragment = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)language, SQL_TYPE_ELEMENT, "dummy.sql", data, true);
    fragment.putUserData(DATA_SOURCE_KEY, dataSource);
    fragment.putUserData(SEARCH_PATH_KEY, searchPath);
    //noinspection ConstantConditions
    return fragment;
  }

  @NotNull
  @Override
  public SqlCodeFragment createExpressionFragment(@NotNull Language language,
                                                  @Nullable DbDataSource dataSource,
                                                  @Nullable SearchPath searchPath,
                                                  @NotNull String data) {
    //noinspection ConstantConditions
    return createExpressionFragment(language, dataSource, searchPath, data, true);
  }

  @NotNull
  @Override
  public SqlCodeFragment createExpressionFragment(@NotNull Language language,
                                                  @Nullable DbDataSource dataSource,
                                                  @Nullable SearchPath searchPath,
                                                  @NotNull String data,
                                                  boolean physical) {
    // Only this overload lets the caller choose the physical flag.
    SqlCodeFragment fragment = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)language, SQL_EXPRESSION, "dummy.sql", data, physical);
    fragment.putUserData(DATA_SOURCE_KEY, dataSource);
    fragment.putUserData(SEARCH_PATH_KEY, searchPath);
    //noinspection ConstantConditions
    return fragment;
  }

  @NotNull
  @Override
  public SqlCodeFragment createExpressionFragment(@NotNull Language language,
                                                  @Nullable DbDataSource dataSource,
                                                  @Nullable SearchPath searchPath,
                                                  @NotNull String data,
                                                  @NotNull String queryText) {
    SqlCodeFragmentImpl fragment = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)language, SQL_EXPRESSION, "dummy.sql", data, true);
    fragment.putUserData(DATA_SOURCE_KEY, dataSource);
    fragment.putUserData(SEARCH_PATH_KEY, searchPath);

    // The query text is parsed as a separate file in the given language and must yield an SqlFile
    // for the cast; it carries the same data source and search path as the fragment.
    SqlFile file = (SqlFile)PsiFileFactory.getInstance(myProject).createFileFromText("a.sql", language, queryText);
    file.putUserData(DATA_SOURCE_KEY, dataSource);
    file.putUserData(SEARCH_PATH_KEY, searchPath);
    // a query expression of the context query becomes the fragment's context
    Ref<SqlQueryExpression> ref = Ref.create();
    // The visitor does not descend into a query expression it has found, so nested ones are
    // skipped, while each later outer one overwrites the reference; the last outermost query
    // expression in tree order wins.
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof SqlQueryExpression) ref.set((SqlQueryExpression)element);
        else super.visitElement(element);
      }
    });
    // With no query expression in the query text the fragment has no context.
    if (!ref.isNull()) fragment.setContext(ref.get());
    //noinspection ConstantConditions
    return fragment;
  }

  @Override
  @Nullable
  public SqlLanguageDialect getConfiguredSqlLanguageDialect(@NotNull VirtualFile virtualFile) {
    // Null when the substitutor reports no configured dialect for the file.
    return SqlLanguageSubstitutor.getConfiguredSqlLanguageDialect(virtualFile, myProject);
  }

  @Override
  public @Nullable ExecutionFlowAnalyzer<PsiElement> getExecutionFlowAnalyzer(@NotNull Language language) {
    ExecutionFlowAnalyzerProvider provider = ExecutionFlowAnalyzerProvider.EP.forLanguage(language);
    // Null when no analyzer provider is registered for the language.
    return provider == null ? null : provider.getAnalyzer(myProject);
  }

  @Override
  public Map<? extends DasObject, Pointer<DasObject>> buildModel(DasModel model,
                                                                 List<SqlFile> dataScriptFiles,
                                                                 PairProcessor<DasObject, DasObject> newHandler) {
    // Empty input returns a new empty mutable map without creating a builder.
    if (dataScriptFiles.isEmpty()) {
      return new HashMap<>();
    }
    // The model must be a BasicModModel for the cast to succeed.
    SqlModelBuilder builder = new SqlModelBuilder(myProject, (BasicModModel)model, Collections.emptyMap()) {
      @Override
      protected void buildObject(@NotNull BasicModElement target, @NotNull DasObject obj) {
        // A null handler builds every object; otherwise the handler decides for each target and
        // source object pair, and a false result skips building that object.
        if (newHandler == null || newHandler.process(target, obj)) {
          super.buildObject(target, obj);
        }
      }
    };
    // The builder needs begin, introspect and end in this order before its mapping is read.
    builder.begin(true);
    builder.introspect(dataScriptFiles, 0, true, -1L);
    builder.end();
    //noinspection unchecked
    return builder.getMapping();
  }
}

package com.intellij.sql.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.ScriptModel;
import com.intellij.lang.Language;
import com.intellij.model.Pointer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.database.SqlNotebookManager;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

/** The SQL code model's entry for a project (a project service): files made from text, script models, dialects. */
public abstract class SqlPsiFacade {
  public static SqlPsiFacade getInstance(@NotNull Project project) {
    return project.getService(SqlPsiFacade.class);
  }

  /** The dialect of files that have none mapped. */
  public abstract @NotNull SqlLanguageDialect getDefaultDialect();

  /** The notebook cells of consoles and the comments that title statements. */
  public abstract @NotNull SqlNotebookManager getNotebookManager();

  public abstract void setDialectMapping(@NotNull VirtualFile file, @NotNull SqlLanguageDialect dialect);

  /** The dialect set for the file by the user, if any. */
  public abstract @Nullable SqlLanguageDialect getConfiguredSqlLanguageDialect(@NotNull VirtualFile virtualFile);

  public abstract @NotNull ScriptModel<PsiElement> createScriptModel(@NotNull PsiFile file);

  public abstract @NotNull ScriptModel<PsiElement> createScriptModel(@NotNull VirtualFile file, @Nullable Language hostLanguage);

  /** A read-only file of the text in the dialect (inside a file of the host language, if any). */
  public abstract @NotNull SqlFile createROFile(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text, @Nullable Language hostLanguage);

  public @NotNull SqlFile createROFile(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text) {
    return createROFile(dialect, text, null);
  }

  /** The database objects the element stands for or refers to. */
  public abstract @NotNull JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement e, boolean checkReferences);

  /** Formats the document's SQL text in the dialect, in place. */
  public abstract void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull Document document);

  /**
   * Adds to the model the objects that the script files define; the handler hears of each object added with the one
   * of the files it came from. The objects added, each with a pointer to its source.
   */
  public abstract Map<? extends DasObject, Pointer<DasObject>> buildModel(DasModel model,
                                                                          List<SqlFile> dataScriptFiles,
                                                                          PairProcessor<DasObject, DasObject> newHandler);

  /** The text formatted in the dialect (the formatted copy). */
  public abstract @NotNull CharSequence format(@NotNull Project project,
                                               @NotNull SqlLanguageDialect dialect,
                                               @NotNull com.intellij.database.util.TextWithRanges textWithRanges);

  /** A fragment of code: an expression that can be evaluated, in the context of the data source and search path. */
  public abstract @NotNull com.intellij.psi.PsiCodeFragment createEvaluableExpressionFragment(@NotNull Language language,
                                                                                             @Nullable com.intellij.database.psi.DbDataSource dataSource,
                                                                                             @Nullable com.intellij.database.util.SearchPath searchPath,
                                                                                             @NotNull String element);

  /** A fragment of code: a type. */
  public abstract @NotNull SqlCodeFragment createTypeElementFragment(@NotNull Language language,
                                                                     @Nullable com.intellij.database.psi.DbDataSource dataSource,
                                                                     @Nullable com.intellij.database.util.SearchPath searchPath,
                                                                     @NotNull String data);

  /** A fragment of code: an expression. */
  public abstract @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language language,
                                                                    @Nullable com.intellij.database.psi.DbDataSource dataSource,
                                                                    @Nullable com.intellij.database.util.SearchPath searchPath,
                                                                    @NotNull String data);

  /** A fragment of code: an expression, physical or not. */
  public abstract @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language language,
                                                                    @Nullable com.intellij.database.psi.DbDataSource dataSource,
                                                                    @Nullable com.intellij.database.util.SearchPath searchPath,
                                                                    @NotNull String data,
                                                                    boolean physical);

  /** A fragment of code: an expression in the context of the query of [queryText]. */
  public abstract @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language language,
                                                                    @Nullable com.intellij.database.psi.DbDataSource dataSource,
                                                                    @Nullable com.intellij.database.util.SearchPath searchPath,
                                                                    @NotNull String data,
                                                                    @NotNull String queryText);

  /** The language's execution flow analyzer, if it has one. */
  public abstract @Nullable ExecutionFlowAnalyzer<PsiElement> getExecutionFlowAnalyzer(@NotNull Language language);
}

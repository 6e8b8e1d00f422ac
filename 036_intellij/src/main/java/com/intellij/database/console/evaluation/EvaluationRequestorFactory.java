/*
 * Turns a piece of text into an evaluation requestor by parsing it as an SQL code fragment for the
 * data source's dialect. It then asks each enum constant in declaration order: a resolvable
 * database object reference, then a single expression, then a single SELECT. The first constant
 * that returns a non-null requestor wins, and text no constant accepts yields an empty requestor.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.Dbms;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum EvaluationRequestorFactory {
  DAS_OBJECT {
    @Nullable
    @Override
    EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                          @NotNull PsiCodeFragment fragment,
                                                          @NotNull DbDataSource source) {
      // A fragment with any parse error is rejected here, so text with errors can still reach the
      // later constants.
      if (PsiTreeUtil.hasErrorElements(fragment)) return null;
      PsiElement firstChild = fragment.getFirstChild();
      SqlReferenceExpression ref = PsiTreeUtil.getChildOfType(firstChild, SqlReferenceExpression.class);
      // Only a reference that resolves to a database model object counts; a null resolve or a
      // non-DasObject target falls through to null.
      DasObject object = ref == null ? null : ObjectUtils.tryCast(ref.resolve(), DasObject.class);
      EvaluationRequestor<DataRequest.OwnerEx> requestor = object == null ? null : new DasObjectRequestor(project, source, object);
      // A requestor that reports itself empty is discarded, so create can try EXPRESSION next
      // instead of returning it.
      return requestor != null && !requestor.isEmpty() ? requestor : null;
    }
  },
  EXPRESSION {
    @Nullable
    @Override
    EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                          @NotNull PsiCodeFragment fragment,
                                                          @NotNull DbDataSource source) {
      String queryText = fragment.getText();
      PsiElement firstChild = fragment.getFirstChild();
      SqlExpression expression = PsiTreeUtil.getChildOfType(firstChild, SqlExpression.class);
      if (expression == null) return null;
      // Expressions that PsiRequestor flags as unsupported are rejected here, so create moves on
      // to SELECT.
      if (PsiRequestor.isUnsupportedExpression(expression)) return null;
      Dbms dbms = source.getDbms();
      // The text is not run as written: the DBMS-specific helper wraps the text and parsed
      // expression into a runnable query.
      ExecutionEnvironmentHelper helper = ExecutionEnvironmentHelper.EP.forDbms(dbms);
      return new TextRequestor(project, helper.getQuery(queryText, expression), source);
    }
  },
  SELECT {
    @Nullable
    @Override
    EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                          @NotNull PsiCodeFragment fragment,
                                                          @NotNull DbDataSource source) {
      Language language = DbSqlUtil.getLanguage(source);
      String queryText = fragment.getText();
      List<String> queries = DbSqlUtil.getQueries(queryText, project, language);
      // Text that splits into several statements is refused even if the first is a SELECT.
      if (queries.size() > 1) return null;
      PsiElement child = fragment.getFirstChild();
      // The original fragment text is run unchanged, without the trimming create applies only to
      // the parsed copy.
      SqlSelectStatement select = PsiTreeUtil.getChildOfType(child, SqlSelectStatement.class);
      return select == null ? null : new TextRequestor(project, queryText, source);
    }
  };

  /**
   * Returns null to mean this strategy does not apply, which makes create try the next constant.
   */
  abstract @Nullable EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                                           @NotNull PsiCodeFragment fragment,
                                                                           @NotNull DbDataSource source);


  public static @NotNull EvaluationRequestor<DataRequest.OwnerEx> create(@NotNull Project project,
                                                                         @NotNull String text,
                                                                         @NotNull DbDataSource dataSource,
                                                                         @Nullable SearchPath searchPath) {
    // Trailing semicolons are stripped and line separators normalized before parsing. For example
    // "select 1;;" is parsed as "select 1".
    String trimmed = StringUtil.convertLineSeparators(StringUtil.trimTrailing(text, ';'));

    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(dataSource);
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    PsiCodeFragment fragment = facade.createEvaluableExpressionFragment(dialect, dataSource, searchPath, trimmed);

    // values() follows declaration order, so when several constants could accept the text,
    // DAS_OBJECT wins over EXPRESSION, and EXPRESSION over SELECT.
    for (EvaluationRequestorFactory factory : values()) {
      EvaluationRequestor<DataRequest.OwnerEx> requestor = factory.getRequestor(project, fragment, dataSource);
      if (requestor != null) return requestor;
    }
    // The fallback keeps the caller's untrimmed text, so getQuery shows exactly what was typed.
    return new EmptyRequestor(text);
  }

  /**
   * Null object for text that no strategy accepts: it reports itself empty and produces no
   * request.
   */
  private static final class EmptyRequestor implements EvaluationRequestor<DataRequest.OwnerEx> {
    private final String myExpression;

    private EmptyRequestor(@NotNull String expression) {
      myExpression = expression;
    }

    @Override
    public @Nullable EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx base,
                                                     @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
      // Returning null means no request is built for this text.
      return null;
    }

    @Override
    public @NotNull String getQuery() {
      return myExpression;
    }

    @Override
    public boolean isEmpty() {
      return true;
    }
  }
}

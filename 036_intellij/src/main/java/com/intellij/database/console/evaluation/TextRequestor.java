/*
 * Wraps one fixed query text: createRequest hands it, with the project and data source kept by the
 * base class, to a new EvaluationRequest for the given owner and future.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CompletableFuture;

/** Runs the query text as it is. */
public class TextRequestor extends OwnerBasedEvaluationRequestor {
  private final String myQuery;

  public TextRequestor(@NotNull Project project, @NotNull String query, @NotNull DbDataSource source) {
    super(project, source);
    myQuery = query;
  }

  @Override
  public @NotNull EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx owner,
                                                  @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
    return new EvaluationRequest(owner, myProject, future, myQuery, mySource);
  }

  @Override
  public @NotNull String getQuery() {
    return myQuery;
  }

  @Override
  public boolean isEmpty() {
    // Text of only whitespace counts as empty too, so such a query is treated as nothing to run.
    return StringUtil.isEmptyOrSpaces(myQuery);
  }
}

package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** A requestor whose requests run through an owner of requests, on the data source. */
public abstract class OwnerBasedEvaluationRequestor implements EvaluationRequestor<DataRequest.OwnerEx> {
  protected final Project myProject;
  protected final DbDataSource mySource;

  protected OwnerBasedEvaluationRequestor(@NotNull Project project, @NotNull DbDataSource source) {
    myProject = project;
    mySource = source;
  }
}

/*
 * Hands out a project's ExecutionFlowAnalyzer by looking it up in that project's service container
 * on each request, rather than creating one.
 */
package com.intellij.sql.psi;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class SqlExecutionFlowAnalyzerProvider implements ExecutionFlowAnalyzerProvider {
  @NotNull
  @Override
  public ExecutionFlowAnalyzer getAnalyzer(@NotNull Project project) {
    return ServiceManager.getService(project, ExecutionFlowAnalyzer.class);
  }
}

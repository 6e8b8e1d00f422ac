// Stand-in for the host platform: only what the parts call.
package com.selradex.statistics.errors;

public class GoProgrammingErrorsStatisticsCollector {
  public static void reportInspectionProblem(com.intellij.openapi.project.Project project, String metricId) {
  }

  public static void reportCompilationErrors(com.intellij.openapi.project.Project project, String output) {
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.packageDependencies;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.project.Project;

/** The files that the scope's files use. */
public class ForwardDependenciesBuilder extends DependenciesBuilder {
  public ForwardDependenciesBuilder(Project project, AnalysisScope scope) {
  }
}

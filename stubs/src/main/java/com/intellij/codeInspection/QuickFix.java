// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface QuickFix<D> extends com.intellij.openapi.application.WriteActionAware {
  default void applyFix(Project project, D descriptor) {
  }
}

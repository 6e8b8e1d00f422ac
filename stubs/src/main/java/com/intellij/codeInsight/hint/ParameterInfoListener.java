// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

public interface ParameterInfoListener {
  default void hintUpdated(ParameterInfoController.Model model) {
  }

  default void hintHidden(com.intellij.openapi.project.Project project) {
  }
}

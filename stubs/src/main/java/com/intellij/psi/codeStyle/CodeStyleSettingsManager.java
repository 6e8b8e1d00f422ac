// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

/** The code style settings of a project. */
public class CodeStyleSettingsManager {
  public static CodeStyleSettings getSettings(com.intellij.openapi.project.Project project) {
    return com.intellij.application.options.CodeStyle.getSettings(project);
  }
}

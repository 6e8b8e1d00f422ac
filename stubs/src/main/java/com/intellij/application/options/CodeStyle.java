// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public class CodeStyle {
  /**
   * Every project, editor and file gets this one object, where the platform keeps settings per
   * project.
   */
  private static final CodeStyleSettings settings = new CodeStyleSettings();

  public static CodeStyleSettings getSettings(com.intellij.openapi.project.Project project) {
    return settings;
  }

  public static CodeStyleSettings getSettings(com.intellij.openapi.editor.Editor editor) {
    return settings;
  }

  public static com.intellij.psi.codeStyle.CommonCodeStyleSettings.IndentOptions getIndentOptions(com.intellij.psi.PsiFile file) {
    return new com.intellij.psi.codeStyle.CommonCodeStyleSettings.IndentOptions();
  }

  public static CodeStyleSettings getSettings(com.intellij.psi.PsiFile file) {
    return settings;
  }

  public static <T extends com.intellij.psi.codeStyle.CustomCodeStyleSettings> T getCustomSettings(com.intellij.psi.PsiFile file, Class<T> type) {
    return settings.getCustomSettings(type);
  }
}

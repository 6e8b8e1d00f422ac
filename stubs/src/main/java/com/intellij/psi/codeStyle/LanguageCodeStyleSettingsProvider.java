// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.codeStyle.properties.CodeStyleFieldAccessor;

public class LanguageCodeStyleSettingsProvider {

  /** The code style pages a provider fills. */
  public enum SettingsType {
    BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, COMMENTER_SETTINGS,
    LANGUAGE_SPECIFIC
  }

  public int getRightMargin(SettingsType settingsType) {
    return -1;
  }

  public com.intellij.psi.PsiFile createFileFromText(com.intellij.openapi.project.Project project, String text) {
    return null;
  }

  public CodeStyleGroup getGroup() {
    return null;
  }

  protected void customizeDefaults(CommonCodeStyleSettings commonSettings, CommonCodeStyleSettings.IndentOptions indentOptions) {
  }

  public String getCodeSample(SettingsType settingsType) {
    return "";
  }

  public IndentOptionsEditor getIndentOptionsEditor() {
    return null;
  }

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return null;
  }

  public void customizeSettings(CodeStyleSettingsCustomizable consumer, SettingsType settingsType) {
  }

  public CodeStyleConfigurable createConfigurable(CodeStyleSettings baseSettings, CodeStyleSettings modelSettings) {
    return null;
  }

  public CodeStyleFieldAccessor getAccessor(Object codeStyleObject, java.lang.reflect.Field field) {
    return null;
  }

  /**
   * Null here unless overridden, where the host requires each provider to name its language;
   * CodeStyleSettings then applies no such provider's defaults.
   */
  public com.intellij.lang.Language getLanguage() {
    return null;
  }


  public String getConfigurableDisplayName() {
    return "";
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.codeStyle.properties.CodeStyleFieldAccessor;
import com.intellij.psi.css.codeStyle.SettingsType;

public class LanguageCodeStyleSettingsProvider {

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

  public com.intellij.lang.Language getLanguage() {
    return null;
  }


  public String getConfigurableDisplayName() {
    return "";
  }
}

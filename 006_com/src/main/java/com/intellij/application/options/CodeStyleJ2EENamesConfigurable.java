/*
 * Connects the J2EE naming code-style panel to the settings dialog. createComponent builds a panel
 * from the JavaeeCodeStyleSettings taken from the given CodeStyleSettings, and reset and apply
 * copy values between that panel and those custom settings. Before createComponent runs, and again
 * after disposeUIResources, there is no panel, so isModified returns false and reset and apply do
 * nothing.
 */
package com.intellij.application.options;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class CodeStyleJ2EENamesConfigurable implements CodeStyleConfigurable {
  /**
   * Set by createComponent and cleared by disposeUIResources; every method that uses it checks it
   * for null first.
   */
  private CodeStyleJ2EENamesPanel myPanel;
  private final CodeStyleSettings mySettings;

  public CodeStyleJ2EENamesConfigurable(CodeStyleSettings settings) {
    mySettings = settings;
  }

  @Override
  public boolean isModified() {
    return myPanel != null && myPanel.isModified();
  }

  @Override
  public JComponent createComponent() {
    final JavaeeCodeStyleSettings j2eeCodeStyleSettings = mySettings.getCustomSettings(JavaeeCodeStyleSettings.class);
    myPanel = new CodeStyleJ2EENamesPanel(j2eeCodeStyleSettings);
    return myPanel;
  }

  @Override
  public String getDisplayName() {
    return getName();
  }

  @Override
  public void reset() {
    reset(mySettings);
  }

  @Override
  public void apply() throws ConfigurationException {
    apply(mySettings);
  }

  @Override
  public void disposeUIResources() {
    myPanel = null;
  }

  @Override
  public String getHelpTopic() {
    return "reference.settingsdialog.IDE.globalcodestyle.ejbnames";
  }

  /**
   * Reads the custom settings from the settings passed in rather than from mySettings, so the
   * panel can be loaded from another settings instance.
   */
  public void reset(@NotNull final CodeStyleSettings settings) {
    if (myPanel != null) {
      final JavaeeCodeStyleSettings j2eeCodeStyleSettings = settings.getCustomSettings(JavaeeCodeStyleSettings.class);
      myPanel.reset(j2eeCodeStyleSettings);
    }
  }

  public void apply(@NotNull final CodeStyleSettings settings) throws ConfigurationException {
    if (myPanel != null) {
      final JavaeeCodeStyleSettings j2eeCodeStyleSettings = settings.getCustomSettings(JavaeeCodeStyleSettings.class);
      myPanel.apply(j2eeCodeStyleSettings);
    }
  }

  /**
   * Static, so callers can get the title without an instance; getDisplayName returns the same
   * text.
   */
  public static String getName() {
    return J2EEBundle.message("title.j2ee.names");
  }

}

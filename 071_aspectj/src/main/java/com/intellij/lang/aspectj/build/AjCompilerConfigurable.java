/*
 * Connects the project's ajc settings object to an AjCompilerOptionsPanel in the settings UI.
 * createComponent builds the panel, reset copies the six stored values into it, isModified
 * compares panel and settings field by field, and apply writes the panel values back into the same
 * settings object. The panel exists only from createComponent until disposeUIResources, so
 * isModified, apply and reset must be called in that window or they dereference null.
 */
package com.intellij.lang.aspectj.build;

import com.intellij.lang.aspectj.build.config.AjCompilerSettings;
import com.intellij.lang.aspectj.build.ui.AjCompilerOptionsPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class AjCompilerConfigurable implements Configurable {
  private final AjCompilerSettings mySettings;
  private final Project myProject;
  /**
   * Null until createComponent runs, and null again after disposeUIResources.
   */
  private AjCompilerOptionsPanel myOptionsPanel = null;

  public AjCompilerConfigurable(@NotNull AjCompilerSettings settings, @NotNull Project project) {
    mySettings = settings;
    myProject = project;
  }

  @Nls
  public String getDisplayName() {
    return null;
  }

  public JComponent createComponent() {
    // Each call builds a new panel and drops any earlier one, so the caller must call reset
    // afterwards to fill it.
    myOptionsPanel = new AjCompilerOptionsPanel(myProject);
    return myOptionsPanel.getComponent();
  }

  public boolean isModified() {
    // Comparing.equal accepts nulls. The flags are boxed so all six fields go through the same
    // check.
    return !Comparing.equal(myOptionsPanel.getAjcPath(), mySettings.ajcPath) ||
           !Comparing.equal(myOptionsPanel.getHeapSize(), mySettings.heapSize) ||
           !Comparing.equal(myOptionsPanel.getCmdLineParams(), mySettings.cmdLineParams) ||
           !Comparing.equal(Boolean.valueOf(myOptionsPanel.isGenerateDebugInfo()), Boolean.valueOf(mySettings.debugInfo)) ||
           !Comparing.equal(Boolean.valueOf(myOptionsPanel.isDelegateToJavac()), Boolean.valueOf(mySettings.delegateToJavac)) ||
           !Comparing.equal(Boolean.valueOf(myOptionsPanel.areAptOptionsEnabled()), Boolean.valueOf(mySettings.aptOptionsEnabled));
  }

  public void apply() {
      // The panel's getter trims the path and turns separators into '/', so the stored path is
      // system-independent.
      mySettings.ajcPath = myOptionsPanel.getAjcPath();
      mySettings.heapSize = myOptionsPanel.getHeapSize();
      mySettings.cmdLineParams = myOptionsPanel.getCmdLineParams();
      mySettings.debugInfo = myOptionsPanel.isGenerateDebugInfo();
      mySettings.delegateToJavac = myOptionsPanel.isDelegateToJavac();
      mySettings.aptOptionsEnabled = myOptionsPanel.areAptOptionsEnabled();
  }

  public void reset() {
    // This is the reverse of apply. The panel's setter turns the path back into the platform's
    // separator form for display.
    myOptionsPanel.setAjcPath(mySettings.ajcPath);
    myOptionsPanel.setHeapSize(mySettings.heapSize);
    myOptionsPanel.setCmdLineParams(mySettings.cmdLineParams);
    myOptionsPanel.setGenerateDebugInfo(mySettings.debugInfo);
    myOptionsPanel.setDelegateToJavac(mySettings.delegateToJavac);
    myOptionsPanel.setAptOptionsEnabled(mySettings.aptOptionsEnabled);
  }

  public void disposeUIResources() {
    myOptionsPanel = null;
  }
}

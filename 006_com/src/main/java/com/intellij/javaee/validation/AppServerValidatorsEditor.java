/*
 * Serves as the artifact editor's Validation tab by forwarding component creation, apply, reset,
 * modification checks and disposal to one AppServerSpecificValidatorsConfigurable.
 */
package com.intellij.javaee.validation;

import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.module.view.AppServerSpecificValidatorsConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class AppServerValidatorsEditor extends ArtifactPropertiesEditor {
  private final AppServerSpecificValidatorsConfigurable myDelegate;

  public AppServerValidatorsEditor(@NotNull ArtifactType artifactType, @NotNull Project project, AppServerSpecificValidatorsManager validatorsManager) {
    // The delegate is built once, and the caller's manager goes straight to it; this editor keeps
    // no copy of the selection.
    myDelegate = new AppServerSpecificValidatorsConfigurable(null, artifactType, project, validatorsManager);
  }

  public String getTabName() {
    return "Validation";
  }

  public void apply() {
    myDelegate.apply();
  }

  public JComponent createComponent() {
    return myDelegate.createComponent();
  }

  public boolean isModified() {
    return myDelegate.isModified();
  }

  public void reset() {
    myDelegate.reset();
  }

  @Override
  public void disposeUIResources() {
    myDelegate.disposeUIResources();
  }
}

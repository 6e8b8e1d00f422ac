/*
 * Presents one checkbox bound to the project's dep integration flag, following the Configurable
 * cycle. createComponent builds the box from the current setting and isModified compares the box
 * with the setting. apply writes the box back, which notifies listeners only on a real change, and
 * reset restores the box from the setting. Before createComponent the box is null, so each method
 * that reads it does nothing or reports no change.
 */
package com.selradex.dep.configuration;

import com.selradex.dep.GoDepProjectSettings;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBCheckBox;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** The dep settings page: whether the dep integration is on. Opened from a notification, it is shown as a dialog of its own. */
public class GoDepConfigurable implements Configurable {
  private final Project myProject;
  /**
   * Only stored and reported by isDialogMode; nothing in this class behaves differently because of
   * it.
   */
  private final boolean myDialogMode;
  private JBCheckBox myEnableIntegration;

  public GoDepConfigurable(@NotNull Project project, boolean dialogMode) {
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  public String getDisplayName() {
    return "Dep";
  }

  @Override
  public JComponent createComponent() {
    myEnableIntegration = new JBCheckBox("Enable dep integration", GoDepProjectSettings.getInstance(myProject).isIntegrationEnabled());
    return myEnableIntegration;
  }

  @Override
  public boolean isModified() {
    // True only when the box's state differs from the stored flag.
    return myEnableIntegration != null && myEnableIntegration.isSelected() != GoDepProjectSettings.getInstance(myProject).isIntegrationEnabled();
  }

  @Override
  public void apply() {
    if (myEnableIntegration != null) GoDepProjectSettings.getInstance(myProject).setIntegrationEnabled(myEnableIntegration.isSelected());
  }

  @Override
  public void reset() {
    if (myEnableIntegration != null) myEnableIntegration.setSelected(GoDepProjectSettings.getInstance(myProject).isIntegrationEnabled());
  }

  public boolean isDialogMode() {
    return myDialogMode;
  }
}

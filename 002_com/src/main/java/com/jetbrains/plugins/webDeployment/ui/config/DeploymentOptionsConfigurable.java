/*
 * Shows the project's publish options on a settings page by handing every page call to one form,
 * which is created on first need and filled from the project's stored publish settings.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.ui.PublishOptionsConfigForm;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** The deployment options page: the project's publish options and the shared SFTP options, in their form. */
public final class DeploymentOptionsConfigurable implements Configurable {
  private final Project myProject;
  /**
   * Null until getForm runs; every page method goes through getForm, so the methods may come in
   * any order.
   */
  private PublishOptionsConfigForm myForm;

  public DeploymentOptionsConfigurable(@NotNull Project project) {
    myProject = project;
  }

  private @NotNull PublishOptionsConfigForm getForm() {
    if (myForm == null) {
      myForm = new PublishOptionsConfigForm();
      // Binds the stored settings before reset, since reset fills the fields from them, so the
      // first display shows the stored values.
      myForm.setPublishConfig(PublishConfig.getInstance(myProject));
      myForm.reset();
    }
    return myForm;
  }

  @Override
  public String getDisplayName() {
    return WDBundle.message("deployment.options.configurable.name");
  }

  @Override
  public JComponent createComponent() {
    return getForm().$$$getRootComponent$$$();
  }

  @Override
  public boolean isModified() {
    return getForm().isModified();
  }

  @Override
  public void apply() {
    getForm().apply();
  }

  @Override
  public void reset() {
    getForm().reset();
  }
}

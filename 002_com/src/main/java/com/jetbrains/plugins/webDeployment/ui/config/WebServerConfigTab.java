/*
 * Wraps a WebServerConfigForm as the connection tab of a server's page and hands each tab call to
 * the form. The Provider builds the tab only where the page's state provider is a
 * DeploymentConfigurableForm, using that form's editable server. Unlike the other providers, this
 * one keeps nothing in the data holder and overrides only createTab and dataIsEqual.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.ui.WebServerConfigForm;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.Objects;

/** The connection tab of a server's page: the server form over the settings' copy of the server. */
public class WebServerConfigTab implements DeploymentConfigurableTab {
  /**
   * Weight 0, lower than the mappings tab's weight of 1.
   */
  static final int WEIGHT = 0;
  private final WebServerConfigForm myForm;

  public WebServerConfigTab(@NotNull SettingsDeployable server, @NotNull Project project) {
    myForm = new WebServerConfigForm(server, project);
  }

  public @NotNull WebServerConfigForm getForm() {
    return myForm;
  }

  @Override
  public String getTitle() {
    return WDBundle.message("connection.tab.title");
  }

  @Override
  public int getWeight() {
    return WEIGHT;
  }

  /** A page's own copy takes no credentials into the password safe. */
  @Override
  public void applyTo(SettingsDeployable server, boolean internal) {
    // The form's flag is the inverse of internal: an internal apply passes false.
    myForm.applyTo(server, !internal);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myForm.getPreferredFocusedComponent();
  }

  @Override
  public @NotNull JComponent createComponent() {
    return myForm.createComponent();
  }

  @Override
  public boolean isModified() {
    return myForm.isModified();
  }

  @Override
  public void apply() {
    myForm.apply();
  }

  @Override
  public void reset() {
    myForm.reset();
  }

  @Override
  public boolean isEnabled(AccessType accessType) {
    // Available for every access type.
    return true;
  }

  @Override
  public void disposeUIResources() {
    myForm.disposeUIResources();
  }

  /** Gives each server its connection tab; servers are the same where their stored settings are. */
  public static class Provider implements DeploymentConfigurableTabProvider {
    @Override
    public DeploymentConfigurableTab createTab(@NotNull Project project, @NotNull ServerStateProvider serverStateProvider,
                                               @NotNull UserDataHolder dataHolder) {
      // Any other state provider gets null, so no connection tab is made for it.
      return serverStateProvider instanceof DeploymentConfigurableForm
             ? new WebServerConfigTab(((DeploymentConfigurableForm)serverStateProvider).getEditableObject(), project)
             : null;
    }

    @Override
    public boolean dataIsEqual(@NotNull Project project, @NotNull SettingsDeployable o1, @NotNull SettingsDeployable o2,
                               @NotNull UserDataHolder dataHolder) {
      // Equal only where both the computed stored configs and the credentials are equal, so two
      // servers with the same settings but different credentials differ.
      return Objects.equals(o1.computeWebServerConfig(), o2.computeWebServerConfig()) &&
             Objects.equals(o1.getCredentials(), o2.getCredentials());
    }
  }
}

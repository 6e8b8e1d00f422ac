/*
 * Settings tab for a deployment server's excluded paths. It is a thin wrapper: each configurable
 * call goes straight to the ExcludedPathsConfigurableForm built in the constructor. The tab itself
 * adds only its title, its weight and the rule for when it is enabled.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.UserDataHolder;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class ExcludedPathsConfigurableTab implements DeploymentConfigurableTab {
  static final int WEIGHT = 2;
  private final ExcludedPathsConfigurableForm myForm;

  public ExcludedPathsConfigurableTab(final Project project, final DeploymentConfigurableTabProvider.ServerStateProvider serverStateProvider, final UserDataHolder dataHolder) {
    myForm = new ExcludedPathsConfigurableForm(project, serverStateProvider, dataHolder);
  }

  @Override
  public @NlsContexts.TabTitle String getTitle() {
    return getText();
  }

  @Override
  public int getWeight() {
    return WEIGHT;
  }

  @Override
  public void applyTo(final SettingsDeployable server, final boolean internal) {
    myForm.applyTo(server);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myForm.getPreferredFocusedComponent();
  }

  @Override
  public @NotNull JComponent createComponent() {
    //noinspection ConstantConditions
    return myForm.getContentPane();
  }

  @Override
  public boolean isModified() {
    return myForm.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    myForm.apply();
  }

  @Override
  public void reset() {
    myForm.reset();
  }

  @Override
  public boolean isEnabled(AccessType accessType) {
    return PublishUtils.needsTransfer(accessType);
  }

  /**
   * Static so the title text can be read without a tab instance; getTitle returns the same bundle
   * message.
   */
  static @NlsContexts.TabTitle String getText() {
    return WDBundle.message("excluded.paths.title");
  }
}

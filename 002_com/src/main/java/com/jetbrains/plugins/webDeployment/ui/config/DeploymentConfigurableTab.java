package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.plugins.webDeployment.config.AccessType;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** A tab of a server's page on the deployment settings page (its connection, mappings, excluded paths). */
public interface DeploymentConfigurableTab {
  @NlsContexts.TabTitle String getTitle();

  /** Tabs are shown by ascending weight. */
  int getWeight();

  /** Puts the tab's values into the server; internal where the server is a copy made by the page itself. */
  void applyTo(SettingsDeployable server, boolean internal);

  JComponent getPreferredFocusedComponent();

  @NotNull JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  void reset();

  /** Whether the tab applies to servers of the type. */
  boolean isEnabled(AccessType accessType);

  default void disposeUIResources() {
  }
}

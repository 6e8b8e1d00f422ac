package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.config.mappings.MappingsConfigurableTabProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.List;

/**
 * The deployment settings page: the servers and groups, each server with its connection, mappings and excluded paths
 * tabs. Its editor is made when the page is first shown (it reads the servers and the publish settings).
 */
public final class DeploymentConfigurable implements Configurable {
  private final Project myProject;
  private DeploymentServersEditor myEditor;

  public DeploymentConfigurable(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Opens the deployment settings; a new server (from the add dialog) joins the project's servers first, so that the
   * page, and whoever looks it up by its id afterwards, finds it.
   */
  public static void show(@Nullable WebServerConfig server, boolean isNew, @Nullable Project project, int tab) {
    if (isNew && server != null) {
      GroupedServersConfigManager.getInstance(project).addServer(server);
    }
    ShowSettingsUtil.getInstance().showSettingsDialog(project, WDBundle.message("deployment.configurable.name"));
  }

  private @NotNull DeploymentServersEditor getEditor() {
    if (myEditor == null) {
      List<DeploymentConfigurableTabProvider> providers =
        List.of(new WebServerConfigTab.Provider(), new MappingsConfigurableTabProvider(), new ExcludedPathsConfigurableForm.Provider());
      myEditor = new DeploymentServersEditor(providers, new UserDataHolderBase(), myProject);
    }
    return myEditor;
  }

  @Override
  public String getDisplayName() {
    return WDBundle.message("deployment.configurable.name");
  }

  @Override
  public JComponent createComponent() {
    return getEditor().createComponent();
  }

  @Override
  public boolean isModified() {
    return getEditor().isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    getEditor().apply();
  }

  @Override
  public void reset() {
    getEditor().reset();
  }

  @Override
  public void disposeUIResources() {
    if (myEditor != null) myEditor.disposeUIResources();
  }
}

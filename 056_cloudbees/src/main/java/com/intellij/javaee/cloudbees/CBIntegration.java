/*
 * Registers the cloud integration by supplying the display name, icons, a URL mapping, a
 * deployment model and provider, and a lazily created server helper. The shared instance comes
 * from the integrations manager. Deployment names come from the base class, with underscores
 * swapped for hyphens. The URL mapping ignores the deployed file path.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.oss.cloud.server.CloudIntegration;
import com.intellij.javaee.oss.cloud.server.CloudUrlMappingBase;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CBIntegration
  extends CloudIntegration {

  private CBServerHelper myServerHelper;

  public static CBIntegration getInstance() {
    // Looked up from the manager rather than constructed, so all callers share the registered
    // instance.
    return AppServerIntegrationsManager.getInstance().getIntegration(CBIntegration.class);
  }

  @NotNull
  public String getName() {
    return CBBundle.getText("CBIntegration.name");
  }

  @NotNull
  public Icon getIcon() {
    return AllIcons.General.Balloon;
  }

  @NotNull
  public Icon getBigIcon() {
    return AllIcons.General.Balloon;
  }

  protected ApplicationServerUrlMapping createDeployedFileUrlProvider() {
    return new CloudUrlMappingBase(this) {

      protected String doCreateUrl (@NotNull final CommonModel serverConfig, @Nullable final String filePath) {
        // Both extra arguments are null, so every file maps to the same URL, built from the server
        // configuration alone.
        return super.createUrl(serverConfig, null, null);
      }
    };
  }

  @Override
  public String createDeploymentName (final DeploymentModel deployment) {
    String base = super.createDeploymentName(deployment);
    // For example, a base name my_app_war becomes my-app-war.
    return base.replace('_', '-');
  }

  public boolean isDebugAllowed (final boolean debug) {
    // Debugging is allowed exactly when it is requested, because the flag passes through
    // unchanged.
    return debug;
  }

  public DeploymentModel createNewDeploymentModel (final CommonModel commonModel,
                                                   final DeploymentSource deploymentSource) {
    return new CBDeploymentModel(commonModel, deploymentSource);
  }

  @Nullable
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor (final CommonModel commonModel,
                                                                                   final DeploymentSource deploymentSource) {
    return null;    
  }

  @NotNull
  public ApplicationServerHelper getApplicationServerHelper() {
    // Created on the first call and reused afterwards.
    if (myServerHelper == null) {
      myServerHelper = new CBServerHelper();
    }
    return myServerHelper;

  }

  public DeploymentProvider getDeploymentProvider (final boolean local) {
    // The local flag is ignored, and a new provider is built on each call.
    return new CBDeploymentProvider(); 
  }
}

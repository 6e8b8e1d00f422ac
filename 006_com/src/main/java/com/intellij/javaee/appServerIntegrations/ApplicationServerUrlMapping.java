package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/**
 * A URL provider that follows a running server's deployments: told when an instance starts and stops being tracked
 * and when a deployment is deployed or undeployed; it knows each deployment's own URL.
 */
public interface ApplicationServerUrlMapping extends AppServerDeployedFileUrlProvider {
  void startTrackingServerInstance(J2EEServerInstance serverInstance);

  void stopTrackingServerInstance(J2EEServerInstance serverInstance);

  void updateDeploymentContexts(J2EEServerInstance serverInstance, DeploymentModel deployment, boolean deployed);

  String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deployment);

  /** The URL of a file of the web facet deployed with the deployment, at the path; as the facet-less form by default. */
  default String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deployment,
                                       com.intellij.javaee.web.facet.WebFacet facet, String relativePath) {
    return getUrlForDeployedFile(serverInstance, deployment, relativePath);
  }
}

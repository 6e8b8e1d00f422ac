// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.extensions.ExtensionPointName;

/** An application server's integration (registered under {@code com.intellij.appServerIntegration}). */
public class AppServerIntegration {
  public static final ExtensionPointName<AppServerIntegration> EXTENSION_POINT =
    ExtensionPointName.create("com.intellij.appServerIntegration", AppServerIntegration.class);

  /** The server's name as shown to the user. */
  public String getPresentableName() {
    return null;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  /**
   * The integration's deployment provider for a local or remote run, or null where it deploys nothing. Typed as Object
   * here: the provider type is 006_com's {@code com.intellij.javaee.deployment.DeploymentProvider}, built after this
   * stand-in; integrations override it with that return type.
   */
  public Object getDeploymentProvider(boolean local) {
    return null;
  }

  /** Whether runs of this server may be debugged, locally or remotely. */
  public boolean isDebugAllowed(boolean local) {
    return true;
  }

  /** Whether a local run may use another JRE than the server's. */
  public boolean isJreCustomizable() {
    return false;
  }

  /** Whether stopping a server that is still starting kills its process. */
  public boolean isKillOnDestroyWhileStarting() {
    return false;
  }

  public ApplicationServerHelper getApplicationServerHelper() {
    return null;
  }

  /**
   * Where deployed files are served, or null. Typed as Object here: the provider type names 006_com's deployment
   * models, built after this stand-in; integrations override it with {@code AppServerDeployedFileUrlProvider}.
   */
  public Object getDeployedFileUrlProvider() {
    return null;
  }

  /** The framework libraries of a server set up with these settings; none by default. */
  public AppServerLibrariesProvider createLibrariesProvider(ApplicationServerPersistentData persistentData) {
    return null;
  }

  /** The server's validator of a Java EE facet's output; none by default. */
  public AppServerSpecificValidator getAppServerSpecificValidator(com.intellij.javaee.facet.JavaeeFacet facet, ApplicationServer server) {
    return null;
  }

  /** The server's validator of artifacts of the type; none by default. */
  public AppServerSpecificValidator getAppServerSpecificValidator(ApplicationServer server,
                                                                  com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                                  com.intellij.openapi.project.Project project) {
    return null;
  }

  /**
   * The reader of the running server's data sources, or null. Typed as Object here: the type is 006_com's
   * {@code AppServerDataSourceProvider}, built after this stand-in; integrations override it with that return type.
   */
  public Object getDataSourceProvider() {
    return null;
  }
}

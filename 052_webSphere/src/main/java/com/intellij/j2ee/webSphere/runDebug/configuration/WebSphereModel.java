package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfigAccessor;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A WebSphere run configuration's server settings (its public fields are saved): the profile, cell, node and server it runs,
 * the SOAP port. What differs by profile (Liberty or full) and by local or remote mode is asked of its profile handler, chosen
 * by the version of the server's home.
 */
public abstract class WebSphereModel extends JavaeeServerModel {
  @NonNls public String PROFILE_PATH = "";
  @NonNls public String CELL_NAME = "";
  @NonNls public String NODE_NAME = "";
  @NonNls public String SERVER_NAME = "";
  public int SOAP_PORT = 8880;

  /** The Liberty profile's handler of this mode. */
  protected abstract WebSphereLibertyHandler createLibertyHandler();

  /** The handler for the server's home: Liberty's for a Liberty home, else the one without local start or admin. */
  public WebSphereProfileHandler getProfileHandler() {
    WebSphereVersion version = WebSphereVersionUtil.createVersion(getHome());
    if (version != null && version.isLibertyProfile()) {
      return createLibertyHandler();
    }
    return new WebSphereDefaultProfileHandler(this);
  }

  public WebSphereLibertyConfigAccessor getLibertyConfigAccessor() {
    return new WebSphereLibertyConfigAccessor(this);
  }

  @Override
  public int getDefaultPort() {
    return 9080;
  }

  @Override
  public int getLocalPort() {
    return getProfileHandler().getLocalHttpPort();
  }

  @Override
  protected int getServerPort() {
    return getProfileHandler().getServerPort();
  }

  @Override
  public boolean isDetectableServerPort() {
    return getProfileHandler().isDetectableServerPort();
  }

  @Override
  protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    return getProfileHandler().createServerAdmin(serverInstance);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();
    getProfileHandler().checkConfiguration();
  }

  /** The id of a deployment's application in Liberty's server.xml: its artifact's (else its source's) name, without extension. */
  @NotNull
  public static String getLibertyDeploymentId(@NotNull DeploymentModel deploymentModel) {
    Artifact artifact = deploymentModel.getArtifact();
    String name = artifact != null ? artifact.getName() : deploymentModel.getDeploymentSource().getPresentableName();
    return FileUtil.getNameWithoutExtension(name);
  }
}

/*
 * Provides the shared base for full-profile WebSphere handlers. createServerAdmin builds a process
 * agent proxy that runs on the JDK found under the server home. It passes that proxy to
 * WebSphereAdminServerImpl together with the model's libraries, the version, the admin parameters
 * supplied by the subclass and the deployment-support flag. checkConfiguration walks every
 * deployment model and rejects loose-application sources and web application artifacts.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerImpl;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerParameters;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.ui.packaging.WebApplicationArtifactType;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public abstract class WebSphereFullHandler implements WebSphereProfileHandler {
  private final WebSphereModel myServerModel;
  private final WebSphereVersion myVersion;

  public WebSphereFullHandler(WebSphereModel serverModel, final WebSphereVersion version) {
    myServerModel = serverModel;
    myVersion = version;
  }

  protected final WebSphereModel getServerModel() {
    return myServerModel;
  }

  protected final WebSphereVersion getVersion() {
    return myVersion;
  }

  public boolean isDetectableServerPort() {
    return true;
  }

  public JavaeeAdmin createServerAdmin(final JavaeeServerInstance serverInstance) throws Exception {
    ProcessAgentProxyFactory factory = new ProcessAgentProxyFactory(serverInstance) {
      @Override
      protected Sdk getJdk() {
        // The search starts at the "java" folder under the server home; the first file found below
        // it named java (java.exe on Windows) is taken as the JDK binary.
        String path = myServerModel.getPathUnderHome("java").getAbsolutePath();
        List<File> list = FileUtil.findFilesByMask(Pattern.compile(SystemInfo.isWindows ? "java\\.exe" : "java"), new File(path));
        File javaExecutable = ContainerUtil.getFirstItem(list);
        if (javaExecutable != null) {
          // The JDK home is two levels above the executable, e.g. .../java/jre/bin/java gives
          // .../java/jre; if no executable is found, the "java" folder itself is used as the home.
          path = javaExecutable.getParentFile().getParentFile().getAbsolutePath();
        }
        return JavaSdk.getInstance().createJdk("WebSphere IBM JDK", path, false);
      }

      @Override
      protected void customizeParameters(final JavaParameters parameters) {
        // With a dynamic classpath, sets a system property on the agent process telling it not to
        // escape classpath URLs.
        if (JdkUtil.useDynamicClasspath(myServerModel.getCommonModel().getProject())) {
          parameters.getVMParametersList().addProperty("idea.do.not.escape.classpath.url", Boolean.TRUE.toString());
        }
      }
    };
    // Passed to the admin server, which calls it with a profile name; only a WebSphereRemoteModel
    // parses that profile, and other models ignore it.
    Consumer<String> setEjbPackagingConsumer = profileName -> {
      if (myServerModel instanceof WebSphereRemoteModel) {
        ((WebSphereRemoteModel)myServerModel).parseProfile(profileName);
      }
    };
    return new WebSphereAdminServerImpl(factory, myServerModel.getLibraries(),
                                        myVersion, getAdminServerParameters(), isDeploymentSupported(), setEjbPackagingConsumer);
  }

  public void checkConfiguration() throws RuntimeConfigurationException {
    // Validation stops at the first failing model. The source check runs before the artifact-type
    // check, so a loose source over a WAR artifact reports the loose-application error.
    for (DeploymentModel model : myServerModel.getCommonModel().getDeploymentModels()) {
      checkDeploymentSource(model);
      final Artifact artifact = model.getArtifact();
      // Models without a resolved artifact skip the artifact-type check.
      if (artifact != null) {
        checkArtifactType(artifact.getArtifactType());
      }
    }
  }

  protected void checkArtifactType(ArtifactType artifactType) throws RuntimeConfigurationException {
    if (artifactType instanceof WebApplicationArtifactType) {
      throw new RuntimeConfigurationError("WebSphere Full profile doesn't support deployment of WARs");
    }
  }

  protected void checkDeploymentSource(DeploymentModel model) throws RuntimeConfigurationException {
    if (model.getDeploymentSource() instanceof LooseApplicationDeploymentSource) {
      throw new RuntimeConfigurationError("WebSphere Full profile doesn't support deployment of Loose applications");
    }
  }

  @Override
  public String getDebugEnvVarName() {
    return "DEBUG";
  }

  /**
   * Called during createServerAdmin; a RuntimeConfigurationException thrown here propagates out of
   * createServerAdmin.
   */
  protected abstract WebSphereAdminServerParameters getAdminServerParameters() throws RuntimeConfigurationException;

  /**
   * Handed unchanged to WebSphereAdminServerImpl when the admin is created.
   */
  protected abstract boolean isDeploymentSupported();
}

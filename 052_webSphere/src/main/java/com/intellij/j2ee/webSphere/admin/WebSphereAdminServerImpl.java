package com.intellij.j2ee.webSphere.admin;

import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.util.Consumer;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The full profile's admin: an agent process, run on the server's own libraries, talks to the server's SOAP connector. The
 * admin hands the agent the connection parameters on start and each deployment's upload setting; a server that takes no
 * deployments (a remote one without auto upload) refuses them. The profile consumer takes the server's profile (its cells,
 * nodes and servers as XML) as the agent reports it; no WebSphere agent is in any part, so starting the admin fails when the
 * agent is built.
 */
public class WebSphereAdminServerImpl extends JavaeeAgentAdminServerBase {
  private static final String SPECIFICS_MODULE_NAME = "intellij.javaee.appServers.websphere.agent.rt";
  private static final String SPECIFICS_JAR_PATH = "specifics/websphere-specifics.jar";
  private static final String AGENT_CLASS_NAME = "com.intellij.j2ee.webSphere.agent.WebSphereAgent";

  private final WebSphereVersion myVersion;
  private final WebSphereAdminServerParameters myParameters;
  private final boolean myDeploymentSupported;
  @SuppressWarnings("unused") private final Consumer<String> myProfileConsumer;

  public WebSphereAdminServerImpl(AgentProxyFactory agentProxyFactory, List<File> libraries, WebSphereVersion version,
                                  WebSphereAdminServerParameters parameters, boolean deploymentSupported,
                                  Consumer<String> profileConsumer) throws Exception {
    super(agentProxyFactory, libraries, Collections.emptyList(), SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH, AGENT_CLASS_NAME);
    myVersion = version;
    myParameters = parameters;
    myDeploymentSupported = deploymentSupported;
    myProfileConsumer = profileConsumer;
  }

  /** The name the server knows a deployment by: its artifact's archive or folder name without the extension. */
  public static String getDeploymentName(DeploymentModel deployment) {
    Artifact artifact = deployment.getArtifact();
    String path = artifact == null ? null : artifact.getOutputFilePath();
    if (path == null) return artifact == null ? deployment.getDeploymentSource().getPresentableName() : artifact.getName();
    return FileUtil.getNameWithoutExtension(new File(path).getName());
  }

  @Override
  protected void setupInitParameters(ParametersMap initParameters) {
    initParameters.put("secured", String.valueOf(myParameters.isSecured()));
    if (myParameters.isSecured()) {
      initParameters.put("trust.store.path", myParameters.getTrustStorePath());
      initParameters.put("trust.store.password", myParameters.getTrustStorePassword());
      initParameters.put("key.store.path", myParameters.getKeyStorePath());
      initParameters.put("key.store.password", myParameters.getKeyStorePassword());
    }
    initParameters.put("cell", myParameters.getCellName());
    initParameters.put("node", myParameters.getNodeName());
    initParameters.put("server", myParameters.getServerName());
  }

  @Override
  protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) throws Exception {
    if (!myDeploymentSupported) {
      throw new Exception("WebSphere " + myVersion + " doesn't support deployment to this server");
    }
    deployParameters.put("upload", String.valueOf(myParameters.isUploadEARBeforeDeploy()));
  }

  @Override
  protected String getDeploymentName(DeploymentModel deployment, File source) {
    return getDeploymentName(deployment);
  }
}

/*
 * Admin server for older JBoss versions that runs an agent and names each deployment by a file URL
 * built from its source path. Both getDeploymentName and setupDeployParameters go through
 * getSourcePath. That method lets a server model implementing JavaeeDeployPreparer rewrite the
 * path first, and it passes the negated redeploy flag on to prepareDeployment. The URL form
 * depends on the server's major version.
 */
package com.intellij.javaee.oss.jboss.admin;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.javaee.oss.server.JavaeeDeployPreparer;
import com.intellij.javaee.oss.util.Version;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JBossLegacyAdminServerImpl extends JavaeeAgentAdminServerBase {
  private static final String PROTO_FILE = "file";
  @SuppressWarnings({"SpellCheckingInspection"})
  private static final String SPECIFICS_MODULE_NAME = "intellij.javaee.appServers.jboss.agent.impl.rt";
  private static final String SPECIFICS_JAR_PATH = "specifics/legacy-specifics.jar";

  /**
   * Hands the base an empty class list together with the specifics module name, the specifics jar
   * path and the agent class name; any failure there propagates out of the constructor.
   */
  public JBossLegacyAdminServerImpl(AgentProxyFactory agentProxyFactory, List<File> defaultAgentJars) throws Exception {
    super(
      agentProxyFactory,
      defaultAgentJars,
      Collections.<Class<?>>emptyList(),
      SPECIFICS_MODULE_NAME,
      SPECIFICS_JAR_PATH,
      "com.intellij.javaee.oss.jboss.agent.JBossAgent"
    );
  }

  @NotNull
  protected String getDeploymentName(final DeploymentModel deployment, final File file) throws Exception {
    final String sourcePath = getSourcePath(deployment, file, false);

    URL deploymentUrl;
    final Version version = new Version(getServerModel(deployment).getVersion());
    if (version.getMajor() >= 5) {
      deploymentUrl = new URL(PROTO_FILE, "/", StringUtil.trimStart(FileUtil.toSystemIndependentName(sourcePath), "/"));
    }
    else {
      deploymentUrl = new URL(PROTO_FILE, "", FileUtil.toSystemIndependentName(sourcePath));
    }

    final String externalForm = deploymentUrl.toExternalForm();
    assert externalForm != null;
    return externalForm;
  }

  /**
   * Adds nothing to deployParameters. Passing redeploy as true means prepareDeployment receives
   * false here, while getDeploymentName makes it receive true.
   */
  protected void setupDeployParameters(final DeploymentModel deployment, final File file, final ParametersMap deployParameters)
    throws Exception
  {
    // called for its side effect of preparing the deployment
    getSourcePath(deployment, file, true);
  }

  /**
   * Assumes every deployment's server model is a JBossServerModel; any other model makes the cast
   * throw ClassCastException.
   */
  private static JBossServerModel getServerModel(final DeploymentModel deployment) {
    return (JBossServerModel)deployment.getCommonModel().getServerModel();
  }

  private static String getSourcePath(DeploymentModel deployment, File file, boolean redeploy) throws RuntimeConfigurationException {
    String sourcePath = file.getAbsolutePath();
    JBossServerModel serverModel = getServerModel(deployment);
    if (serverModel instanceof JavaeeDeployPreparer) {
      sourcePath = ((JavaeeDeployPreparer)serverModel).prepareDeployment(sourcePath, !redeploy);
    }
    if (file.isDirectory()) {
      sourcePath += "/";
    }
    return sourcePath;
  }
}

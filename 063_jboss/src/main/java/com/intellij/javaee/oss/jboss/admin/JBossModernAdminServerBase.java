/*
 * Prepares the parameters an agent-based admin server needs to manage a JBoss-family server, and
 * cleans deployment entries out of the server's XML configuration. Init parameters tell the agent
 * whether the server is local, in domain mode, which server group to use, whether it is secured
 * and an optional client timeout; local domain servers also get their server names and host. Per
 * deployment, it passes the source path (staged first for remote staging deployments), a
 * native-deployment flag and, when needed, a runtime name extension. The deployment name is the
 * source file name, and cleanDeployments matches config entries against that same name.
 */
package com.intellij.javaee.oss.jboss.admin;

import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.jboss.config.Jboss7DomainHostConfig;
import com.intellij.javaee.oss.jboss.config.Jboss7DomainServersConfig;
import com.intellij.javaee.oss.jboss.server.JBossDeploymentProvider;
import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.jboss.server.JBossRemoteModel;
import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JBossModernAdminServerBase extends JavaeeAgentAdminServerBase {

  /**
   * System property read in setupInitParameters; when it is unset or not above zero, no
   * client.timeout parameter is sent.
   */
  private static final String CLIENT_TIMEOUT_VM_OPTION_NAME = "idea.wildfly.client.timeout";

  private static final Logger LOG = com.intellij.openapi.diagnostic.Logger.getInstance(JBossModernAdminServerBase.class);
  private static final String TAG_CHILDREN_DEPLOYMENT = "deployment";
  private static final String TAG_CHILD_DEPLOYMENTS = "deployments";
  private static final String ATTRIBUTE_NAME = "name";
  private static final String WAR_EXTENSION = "war";
  private static final String EAR_EXTENSION = "ear";

  private final JBossServerModel myServerModel;
  /**
   * Set once from the model's runtime type; when false, setupDeployParameters casts the model to
   * JBossRemoteModel.
   */
  private final boolean myLocal;

  public JBossModernAdminServerBase(JBossServerModel serverModel, VendorSpecificAgent agent) {
    super(agent);
    myLocal = serverModel instanceof JBossLocalModel;
    myServerModel = serverModel;
  }

  @Override
  protected void setupInitParameters(ParametersMap initParameters) {
    initParameters.put("is.local", Boolean.toString(myLocal));
    initParameters.put("is.domain", Boolean.toString(myServerModel.isDomain()));
    initParameters.put("server.group", myServerModel.getServerGroup());
    initParameters.put("is.secured", Boolean.toString(myServerModel.isSecured()));
    // Defaults to 0, so an unset property skips the parameter; a value such as 30000 is sent as
    // the string "30000".
    int clientTimeout = SystemProperties.getIntProperty(CLIENT_TIMEOUT_VM_OPTION_NAME, 0);
    if (clientTimeout > 0) {
      initParameters.put("client.timeout", String.valueOf(clientTimeout));
    }
    // Server names and host are only added for a local server in domain mode; the names are joined
    // with ';', so ["server-one", "server-two"] becomes "server-one;server-two".
    if (myLocal && myServerModel.isDomain()) {
      List<String> servers = Jboss7DomainServersConfig.getDomainServers(myServerModel);
      initParameters.put("server.names", StringUtil.join(servers, ";"));
      initParameters.put("domain.host", Jboss7DomainHostConfig.getDomainHost(myServerModel));
    }
  }

  @Override
  protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) throws Exception {
    String sourcePath = source.getAbsolutePath();
    DeploymentMethod deploymentMethod = deployment.getDeploymentMethod();
    // For a remote server using the STAGING method, the agent receives the path returned by
    // prepareDeployment instead of the local absolute path; every other case keeps the local path.
    if (!myLocal) {
      JBossRemoteModel remoteServerModel = (JBossRemoteModel)myServerModel;
      if (deploymentMethod == JBossDeploymentProvider.STAGING) {
        sourcePath = remoteServerModel.prepareDeployment(sourcePath, false);
      }
    }
    deployParameters.put("source.path", sourcePath);
    // A directory source always gets "false" here, even with the NATIVE method, so only archive
    // files deploy natively.
    deployParameters.put("native.deployment.method",
                         Boolean.toString(!source.isDirectory() && deployment.getDeploymentMethod() == JBossDeploymentProvider.NATIVE));
    Artifact artifact = deployment.getArtifact();
    if (artifact != null) {
      ArtifactType type = artifact.getArtifactType();
      // An exploded WAR always maps to "war"; any other type goes to computeExtensionExtra, which
      // yields null here, so no extension is added unless a subclass supplies one.
      final String extension = type == ExplodedWarArtifactType.getInstance() ? WAR_EXTENSION : computeExtensionExtra(type);
      // The extension is only sent when the source name lacks it: an exploded directory "app" gets
      // "war", while "app.war" gets nothing.
      if (extension != null && !FileUtilRt.extensionEquals(source.getName(), extension)) {
        deployParameters.put("runtime.name.extension", extension);
      }
    }
  }

  /**
   * Returning null means the deployment gets no runtime name extension.
   */
  @Nullable
  protected String computeExtensionExtra(final @NotNull ArtifactType type) { //hook for subclasses with server-specific extensions
    return null;
  }

  /**
   * Helper a subclass can return from computeExtensionExtra: "ear" for an exploded EAR artifact,
   * null for any other type.
   */
  @Nullable
  protected static String computeExtensionEar(final @NotNull ArtifactType type) {
    return type == ExplodedEarArtifactType.getInstance() ? EAR_EXTENSION : null;
  }

  @Override
  @NotNull
  protected String getDeploymentName(DeploymentModel deployment, File source) {
    return doGetDeploymentName(source);
  }

  /**
   * Shared with cleanDeployments so the names it matches in the config file are the same names
   * used for deployment.
   */
  private static String doGetDeploymentName(File source) {
    return source.getName();
  }

  @Override
  public void cleanDeployments(List<DeploymentModel> deploymentModels) {
    // Domain mode edits the domain config file; standalone mode edits the server config file.
    File configFile = myServerModel.isDomain() ? JBossVersion7Handler.getDomainConfigFile(myServerModel) : JBossVersion7Handler.getConfigFile(myServerModel);

    try {
      // An empty list returns before the file is loaded, so the config file is not rewritten.
      if (deploymentModels.isEmpty()) {
        return;
      }
      Element rootElement = JDOMUtil.load(configFile);
      Namespace namespace = rootElement.getNamespace();
      // Lookups use the root element's namespace; a JDOM lookup without it would not find
      // namespaced elements.
      Element deployments = rootElement.getChild(TAG_CHILD_DEPLOYMENTS, namespace);
      if (deployments == null) {
        return;
      }
      List<Element> listDeployment = deployments.getChildren(TAG_CHILDREN_DEPLOYMENT, namespace);
      for (DeploymentModel deploymentModel : deploymentModels) {
        //named deployment
        File deploymentFile = deploymentModel.getDeploymentSource().getFile();
        if (deploymentFile != null) {
          String deploymentName = doGetDeploymentName(deploymentFile);
          // Iterates over a copy because detach changes the live child list; only the first entry
          // with a matching name attribute is removed per model.
          for (Element deployment : new ArrayList<Element>(listDeployment)) {
            if (deploymentName.equals(deployment.getAttributeValue(ATTRIBUTE_NAME))) {
              deployment.detach();
              break;
            }
          }
        }
      }
      // listDeployment is the live child list, so after every entry is detached it is empty and
      // the empty deployments element is dropped too.
      if (listDeployment.size() == 0) {
        deployments.detach();
      }
      // Written back whenever a deployments element was found, even if no entry matched.
      JDOMUtil.write(rootElement, configFile);
    }
    catch (JDOMException e) {
      // Parse and write failures are only logged at info level; the caller is not told that
      // cleanup failed.
      LOG.info(e);
    }
    catch (IOException e) {
      LOG.info(e);
    }
  }
}

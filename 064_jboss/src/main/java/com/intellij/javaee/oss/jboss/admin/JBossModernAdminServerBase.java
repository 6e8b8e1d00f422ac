/*
 * Base for newer JBoss admin servers that drive a vendor agent. It fills init parameters from the
 * server model: local or remote, domain mode, server group, security, and, for a local domain, the
 * domain's server names and host. For each deployment it fills the source path, a
 * native-deployment flag and an optional runtime-name extension. Deployments are named by bare
 * file name, and cleanDeployments uses that same name to remove entries from the server's XML
 * configuration. Subclasses add extension rules through computeExtensionExtra.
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
  private static final Logger LOG = Logger.getInstance(JBossModernAdminServerBase.class);
  private static final String TAG_CHILDREN_DEPLOYMENT = "deployment";
  private static final String TAG_CHILD_DEPLOYMENTS = "deployments";
  private static final String ATTRIBUTE_NAME = "name";
  private static final String WAR_EXTENSION = "war";
  private static final String EAR_EXTENSION = "ear";

  private final JBossServerModel myServerModel;
  /**
   * Set once in the constructor: true only for a JBossLocalModel. Any other model is treated as
   * remote and later cast to JBossRemoteModel.
   */
  private final boolean myLocal;

  public JBossModernAdminServerBase(final JBossServerModel serverModel, final VendorSpecificAgent agent) {
    super(agent);

    myLocal = serverModel instanceof JBossLocalModel;
    myServerModel = serverModel;
  }

  protected void setupInitParameters(final ParametersMap initParameters) {
    initParameters.put("is.local", Boolean.toString(myLocal));
    initParameters.put("is.domain", Boolean.toString(myServerModel.isDomain()));
    initParameters.put("server.group", myServerModel.getServerGroup());
    initParameters.put("is.secured", Boolean.toString(myServerModel.isSecured()));
    // Server names and host are added only for a local server in domain mode. The names are joined
    // with ";", so servers [a, b] become "a;b".
    if (myLocal && myServerModel.isDomain()) {
      final List<String> servers = Jboss7DomainServersConfig.getDomainServers(myServerModel);
      initParameters.put("server.names", StringUtil.join(servers, ";"));
      initParameters.put("domain.host", Jboss7DomainHostConfig.getDomainHost(myServerModel));
    }
  }

  protected void setupDeployParameters(final DeploymentModel deployment, final File file, final ParametersMap deployParameters)
    throws Exception
  {
    String sourcePath = file.getAbsolutePath();
    final DeploymentMethod deploymentMethod = deployment.getDeploymentMethod();
    // Only a remote server using STAGING has its source path rewritten by prepareDeployment; every
    // other case sends the absolute file path unchanged.
    if (!myLocal) {
      final JBossRemoteModel remoteServerModel = (JBossRemoteModel)myServerModel;
      if (deploymentMethod == JBossDeploymentProvider.STAGING) {
        sourcePath = remoteServerModel.prepareDeployment(sourcePath, false);
      }
    }
    deployParameters.put("source.path", sourcePath);
    deployParameters.put("native.deployment.method",
                         Boolean.toString(!file.isDirectory() && deployment.getDeploymentMethod() == JBossDeploymentProvider.NATIVE));
    final Artifact artifact = deployment.getArtifact();
    if (artifact != null) {
      final ArtifactType type = artifact.getArtifactType();
      // An exploded WAR always maps to "war"; every other type is decided by the subclass hook,
      // where null means no extension.
      final String extension = type == ExplodedWarArtifactType.getInstance() ? WAR_EXTENSION : computeExtensionExtra(type);
      // The extension is sent only when the file name lacks it. An exploded WAR directory "app"
      // gets runtime.name.extension "war", while "app.war" gets none.
      if (extension != null && !FileUtilRt.extensionEquals(file.getName(), extension)) {
        deployParameters.put("runtime.name.extension", extension);
      }
    }
  }

  /**
   * Default hook adds no extension for types other than exploded WAR.
   */
  @Nullable
  protected String computeExtensionExtra(@NotNull ArtifactType type) {
    return null;
  }

  /**
   * Helper for subclasses: exploded EAR artifacts map to "ear" and every other type to null.
   */
  @Nullable
  protected static String computeExtensionEar(@NotNull ArtifactType type) {
    return type == ExplodedEarArtifactType.getInstance() ? EAR_EXTENSION : null;
  }

  @NotNull
  @Override
  protected String getDeploymentName(DeploymentModel deployment, File file) {
    final String deploymentName = doGetDeploymentName(file);
    assert deploymentName != null;
    return deploymentName;
  }

  /**
   * getDeploymentName and cleanDeployments both use this name, so removal matches what was
   * deployed.
   */
  private static String doGetDeploymentName(File file) {
    return file.getName();
  }

  /**
   * Picks the domain or standalone configuration file from the server model, drops the first
   * deployment element whose name attribute matches each model's file name, and writes the root
   * back to the same file.
   */
  public void cleanDeployments(final List<DeploymentModel> deploymentModels) {
    final File configFile = myServerModel.isDomain()
                            ? JBossVersion7Handler.getDomainConfigFile(myServerModel)
                            : JBossVersion7Handler.getConfigFile(myServerModel);
    try {
      // An empty list returns before the configuration is read, so the file is left untouched.
      if (deploymentModels.isEmpty()) {
        return;
      }

      final Element root = JDOMUtil.load(configFile);
      final Namespace namespace = root.getNamespace();
      final Element deps = root.getChild(TAG_CHILD_DEPLOYMENTS, namespace);
      // Without a deployments element nothing is written back.
      if (deps == null) {
        return;
      }

      final List<Element> listDeployment = deps.getChildren(TAG_CHILDREN_DEPLOYMENT, namespace);

      for (DeploymentModel deploymentModel : deploymentModels) {
        final File file = deploymentModel.getDeploymentSource().getFile();
        // Models whose deployment source has no file are skipped.
        if (file == null) {
          continue;
        }
        final String deploymentName = doGetDeploymentName(file);
        // Iterates over a copy because detach removes the element from the live children list. The
        // break means only the first match is removed per model.
        for (Element e : new ArrayList<Element>(listDeployment)) {
          if (deploymentName.equals(e.getAttributeValue(ATTRIBUTE_NAME))) {
            e.detach();
            break;
          }
        }
      }

      // listDeployment is JDOM's live child list, so once every entry is detached the empty
      // deployments element is removed as well.
      if (listDeployment.size() == 0) {
        deps.detach();
      }

      JDOMUtil.write(root, configFile);
    }
    catch (JDOMException e) {
      LOG.info(e);
    }
    catch (IOException e) {
      LOG.info(e);
    }
  }
}

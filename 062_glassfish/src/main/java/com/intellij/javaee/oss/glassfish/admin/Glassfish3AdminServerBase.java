/*
 * Base for GlassFish 3 and later admin servers that drive the server through an agent proxy. The
 * constructor builds that proxy with the caller's builder setup plus two GlassFish agent module
 * dependencies, then keeps the secured flag, server model and name flag for later calls. start
 * switches to the admin host and port of a remote model. The remaining overrides derive a
 * deployment name and fill the init and deploy parameter maps that the base class sends to the
 * agent.
 */
package com.intellij.javaee.oss.glassfish.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdminStartCallback;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.glassfish.server.GlassfishExtensions;
import com.intellij.javaee.oss.glassfish.server.GlassfishRemoteModel;
import com.intellij.javaee.oss.glassfish.server.GlassfishServerModel;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelWithContext;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.remoteServer.agent.RemoteAgentManager;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public abstract class Glassfish3AdminServerBase extends JavaeeAgentAdminServerBase {
  /**
   * Sent to the agent as "is.secured" during initialization.
   */
  private final boolean mySecured;
  /**
   * Used by start and setupInitParameters; setupDeployParameters reads the deployment's own server
   * model instead.
   */
  private final GlassfishServerModel myServerModel;
  /**
   * When true, "specify.name" is always sent as true, even if the deployment has an artifact.
   */
  private final boolean mySpecifyName;

  protected Glassfish3AdminServerBase(@NotNull AgentProxyFactory agentProxyFactory,
                                      @NotNull List<File> libraries,
                                      @NotNull String specificsJarPath,
                                      @NotNull String agentClassName,
                                      boolean secured,
                                      @NotNull GlassfishServerModel serverModel, 
                                      boolean specifyName,
                                      @NotNull final Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> builderInitializer) throws Exception {
    // The proxy is built in a static helper because the super constructor takes the finished
    // agent, and no instance exists before super returns.
    super(createAgentProxy(agentProxyFactory, libraries, specificsJarPath, agentClassName, builderInitializer));
    mySecured = secured;
    myServerModel = serverModel;
    mySpecifyName = specifyName;
  }

  private static VendorSpecificAgent createAgentProxy(@NotNull AgentProxyFactory agentProxyFactory,
                                                      @NotNull List<File> libraries,
                                                      @NotNull String specificsJarPath,
                                                      @NotNull String agentClassName,
                                                      @NotNull Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> builderInitializer) throws Exception {
    RemoteAgentManager.Builder<VendorSpecificAgent> builder = RemoteAgentManager.getInstance()
      .createAgentBuilder(agentProxyFactory, VendorSpecificAgent.class, Glassfish3AdminServerBase.class)
      .withRtDependency(ILogger.class)
      .withInstanceLibraries(libraries);
    // Composes the caller's initializer with two module dependencies, both sharing
    // specificsJarPath. The caller's steps run first, then the v3 base agent module, then the
    // common GlassFish agent module. accept then applies all of them to the builder before the
    // agent is built.
    appendModuleDependency(appendModuleDependency(builderInitializer, "intellij.javaee.appServers.glassfish.v3.base.agent.rt",
                                                  specificsJarPath),
                           "intellij.javaee.appServers.glassfish.agent.rt", specificsJarPath).accept(builder);

    return builder.buildAgent(agentClassName);
  }

  @NotNull
  protected static Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> appendModuleDependency(@NotNull Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> builderInitializer,
                                                                                                    @NotNull String moduleName,
                                                                                                    @NotNull String specificsJarPath) {
    // andThen returns a new consumer that runs builderInitializer before adding the module
    // dependency; the consumer passed in is left as it was.
    return builderInitializer.andThen(builder -> builder.withModuleDependency(moduleName, specificsJarPath));
  }

  @Override
  public void start(String host, int port, String username, String password, JavaeeAdminStartCallback callback) throws Exception {
    // For a remote model, the host and port passed in are replaced by the model's admin server
    // host and port.
    if (myServerModel instanceof GlassfishRemoteModel) {
      GlassfishRemoteModel model = (GlassfishRemoteModel)myServerModel;
      host = model.getAdminServerHost();
      port = model.getAdminServerPort();
    }
    super.start(host, port, username, password, callback);
  }

  @Override
  @NotNull
  protected String getDeploymentName(DeploymentModel deployment, File source) {
    // A name defined by the facet takes priority over any name derived from the file.
    String appName = JavaeeDeploymentProvider.getFacetDefinedDeploymentName(deployment);
    if (appName != null) return appName;

    String sourceFilename = source.getName();
    Artifact artifact = deployment.getArtifact();
    // The extension is dropped only when the artifact type accepts it. For example, "shop.war"
    // with a type that accepts "war" gives "shop". With no artifact, or an extension the type does
    // not accept, the full file name is returned.
    if (artifact != null &&
        GlassfishExtensions.getInstance().isValidExtension(artifact.getArtifactType(), FileUtilRt.getExtension(sourceFilename))) {
      String nameWithoutExtension = FileUtil.getNameWithoutExtension(sourceFilename);
      return nameWithoutExtension;
    }
    return sourceFilename;
  }

  @Override
  protected void setupInitParameters(ParametersMap initParameters) {
    initParameters.put("is.secured", Boolean.toString(mySecured));

    // Cluster deployment is possible only on a remote model that enables it.
    boolean isCluster = myServerModel instanceof GlassfishRemoteModel &&
                        ((GlassfishRemoteModel)myServerModel).isDeployOnCluster();
    // When deploying to a cluster, "virtual.server" is not sent.
    if (!isCluster) {
      initParameters.put("virtual.server", myServerModel.getVirtualServer());
    }
  }

  @Override
  protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters)
    throws Exception {
    // The deployment's server model must be a GlassfishServerModel, or this cast throws
    // ClassCastException.
    GlassfishServerModel serverModel = (GlassfishServerModel)deployment.getCommonModel().getServerModel();
    String sourcePath = source.getAbsolutePath();
    // Local deployments keep the absolute source path and never use GlassFish upload.
    boolean useGlassfishUpload = false;

    if (serverModel instanceof GlassfishRemoteModel) {
      GlassfishRemoteModel remoteServerModel = (GlassfishRemoteModel)serverModel;
      if (remoteServerModel.isDeployOnCluster()) {
        // A cluster deployment targets the cluster named in the remote model.
        deployParameters.put("deploy.target", remoteServerModel.CLUSTER_NAME);
      }
      // With GlassFish upload, the local path is sent as is. Otherwise prepareDeployment supplies
      // the path that is sent in its place.
      if (remoteServerModel.isUploadWithGlassfish()) {
        useGlassfishUpload = true;
      }
      else {
        sourcePath = remoteServerModel.prepareDeployment(sourcePath, false);
      }
    }

    deployParameters.put("use.glassfish.upload", Boolean.toString(useGlassfishUpload));
    deployParameters.put("keep.sessions", Boolean.toString(serverModel.PRESERVE));
    deployParameters.put("compatibility", Boolean.toString(serverModel.COMPATIBILITY));
    
    // The deployment must implement JavaeeDeploymentModelWithContext, or this cast throws
    // ClassCastException.
    JavaeeDeploymentModelWithContext glassfishDeployment = (JavaeeDeploymentModelWithContext)deployment;
    deployParameters.put("is.default.context.root", Boolean.toString(glassfishDeployment.isDefaultContextRoot()));
    deployParameters.put("context.root", glassfishDeployment.getContextRoot());

    deployParameters.put("source.path", sourcePath);

    // A deployment without an artifact always asks for the name to be specified.
    boolean specifyName = mySpecifyName || deployment.getArtifact() == null;
    deployParameters.put("specify.name", Boolean.toString(specifyName));
  }
}

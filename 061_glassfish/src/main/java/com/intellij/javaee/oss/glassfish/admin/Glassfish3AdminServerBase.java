/*
 * Connects a GlassFish 3 admin server to the IDE through a remote agent and fills in the string
 * parameters that agent reads. The constructor first builds the agent proxy from the caller's
 * builder setup plus two agent runtime module dependencies. It then stores the secured flag, the
 * server model and the naming flag that the parameter methods read later. start switches to the
 * remote model's admin address when the model is remote. getDeploymentName prefers a facet-defined
 * name, then a file name with its extension removed when the extension fits the artifact type,
 * then the full file name.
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
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.EjbJarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.JarArtifactType;
import com.intellij.remoteServer.agent.RemoteAgentManager;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Glassfish3AdminServerBase extends JavaeeAgentAdminServerBase {
  /**
   * Sent to the agent as the "is.secured" init parameter.
   */
  private final boolean mySecured;
  private final GlassfishServerModel myServerModel;
  /**
   * When true, "specify.name" is "true" for every deployment, not only for sources without an
   * artifact.
   */
  private final boolean mySpecifyName;

  protected Glassfish3AdminServerBase(@NotNull AgentProxyFactory agentProxyFactory, @NotNull List<File> libraries, @NotNull final String specificsJarPath,
                                      @NotNull String agentClassName,
                                      boolean secured,
                                      @NotNull GlassfishServerModel serverModel,
                                      boolean specifyName,
                                      @NotNull Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> builderInitializer)
    throws Exception {
    // The agent is passed to the superclass constructor, so a static helper builds it before any
    // instance field of this class is assigned.
    super(createAgentProxy(agentProxyFactory, libraries, specificsJarPath, agentClassName, builderInitializer));
    mySecured = secured;
    myServerModel = serverModel;
    mySpecifyName = specifyName;
  }

  private static VendorSpecificAgent createAgentProxy(@NotNull final AgentProxyFactory agentProxyFactory,
                                                      @NotNull final List<File> libraries,
                                                      @NotNull final String specificsJarPath,
                                                      @NotNull String agentClassName,
                                                      @NotNull final Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> builderInitializer) throws Exception {
    // Every agent gets the ILogger runtime dependency and the caller's instance libraries before
    // any module dependency is added.
    RemoteAgentManager.Builder<VendorSpecificAgent> builder =
            RemoteAgentManager.getInstance()
            .createAgentBuilder(agentProxyFactory, VendorSpecificAgent.class, Glassfish3AdminServerBase.class)
            .withRtDependency(ILogger.class)
            .withInstanceLibraries(libraries);
    // The caller's initializer runs first, then the v3 base agent runtime module, then the shared
    // GlassFish agent runtime module, both resolved against the same specificsJarPath.
    final Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> defaultConfiguration =
      appendModuleDependency(
        appendModuleDependency(builderInitializer, "intellij.javaee.appServers.glassfish.v3.base.agent.rt", specificsJarPath),
        "intellij.javaee.appServers.glassfish.agent.rt",
        specificsJarPath);
    defaultConfiguration.accept(builder);
    return builder.buildAgent(agentClassName);
  }

  @NotNull
  protected static Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> appendModuleDependency(@NotNull Consumer<RemoteAgentManager.Builder<VendorSpecificAgent>> builderInitializer,
                                                                                                    @NotNull final String moduleName,
                                                                                                    @NotNull final String specificsJarPath) {
    // andThen returns a new consumer that runs the given one and then adds the dependency, so
    // chained calls keep the order in which they were composed.
    return builderInitializer.andThen(builder -> builder.withModuleDependency(moduleName, specificsJarPath));
  }

  @Override
  public void start(String host, int port, String user, String password, JavaeeAdminStartCallback callback) throws Exception {
    // Only a remote model replaces the host and port from the caller with its admin server
    // address; any other model uses the values passed in.
    if (myServerModel instanceof GlassfishRemoteModel) {
      GlassfishRemoteModel model = (GlassfishRemoteModel)myServerModel;
      host = model.getAdminServerHost();
      port = model.getAdminServerPort();
    }
    super.start(host, port, user, password, callback);
  }

  @NotNull
  protected String getDeploymentName(DeploymentModel deploymentModel, File source) {
    // A name set on the facet overrides anything derived from the source file.
    final String facetDefinedName = JavaeeDeploymentProvider.getFacetDefinedDeploymentName(deploymentModel);
    if (facetDefinedName != null) return facetDefinedName;

    String sourceName = source.getName();
    final Artifact artifact = deploymentModel.getArtifact();
    ArtifactType artifactType = artifact != null ? artifact.getArtifactType() : null;
    String extension = FileUtilRt.getExtension(sourceName);
    // For example, source "shop.war" from a WAR artifact gives "shop" if GlassfishExtensions
    // accepts "war" for that type, and stays "shop.war" if it does not.
    if (isValidExtension(artifactType, extension)) {
      return FileUtilRt.getNameWithoutExtension(sourceName);
    }
    return sourceName;
  }

  private static boolean isValidExtension(@Nullable ArtifactType artifactType, @NotNull String extension) {
    GlassfishExtensions extensions = GlassfishExtensions.getInstance();
    // With an artifact, only that artifact's type is checked. Without one, EAR, WAR, EJB JAR and
    // plain JAR extensions are tried only when the registry key is on. Otherwise the result is
    // false, and the name keeps its extension.
    if (artifactType != null) {
      return extensions.isValidExtension(artifactType, extension);
    }
    if (Registry.is("glassfish.check.external.source.extension")) {
      return isValidExtension(extension, extensions,
                              EarArtifactType.getInstance(), WarArtifactType.getInstance(), EjbJarArtifactType.getInstance(), JarArtifactType.getInstance());
    }
    return false;
  }

  private static boolean isValidExtension(@NotNull String extension, @NotNull GlassfishExtensions extensions,
                                          @NotNull ArtifactType... artifactTypes) {
    // Returns on the first type that accepts the extension; an empty type list yields false.
    for (ArtifactType artifactType : artifactTypes) {
      if (extensions.isValidExtension(artifactType, extension)) {
        return true;
      }
    }
    return false;
  }

  protected void setupInitParameters(final ParametersMap initParameters) {
    initParameters.put("is.secured", Boolean.toString(mySecured));
    // Cluster deployments on a remote model send no "virtual.server" entry.
    boolean isCluster = myServerModel instanceof GlassfishRemoteModel && ((GlassfishRemoteModel)myServerModel).isDeployOnCluster();
    if (!isCluster) {
      initParameters.put("virtual.server", myServerModel.getVirtualServer());
    }
  }

  protected void setupDeployParameters(DeploymentModel deploymentModel, File source, ParametersMap parameters) throws Exception {
    // The server model is read from the deployment model rather than from myServerModel, and the
    // cast assumes it is a GlassFish model.
    final GlassfishServerModel serverModel = (GlassfishServerModel)deploymentModel.getCommonModel().getServerModel();

    // Upload archive
    String sourcePath = source.getAbsolutePath();
    boolean useGlassfishUpload = false;
    if (serverModel instanceof GlassfishRemoteModel) {
      GlassfishRemoteModel remoteServerModel = (GlassfishRemoteModel)serverModel;

      if (remoteServerModel.isDeployOnCluster()) {
        parameters.put("deploy.target", remoteServerModel.CLUSTER_NAME);
      }

      // When GlassFish does the upload, the local absolute path is sent unchanged. Otherwise the
      // path returned by prepareDeployment replaces it and becomes "source.path".
      if (remoteServerModel.isUploadWithGlassfish()) {
        useGlassfishUpload = true;
      } else {
        sourcePath = remoteServerModel.prepareDeployment(sourcePath, false);
      }
    }
    // Always written, so local models send "false".
    parameters.put("use.glassfish.upload", Boolean.toString(useGlassfishUpload));

    // Set up the deploy parameters
    parameters.put("keep.sessions", Boolean.toString(serverModel.PRESERVE));
    parameters.put("compatibility", Boolean.toString(serverModel.COMPATIBILITY));

    // The cast throws ClassCastException unless the deployment model carries context-root
    // settings.
    JavaeeDeploymentModelWithContext model = (JavaeeDeploymentModelWithContext)deploymentModel;

    parameters.put("is.default.context.root", Boolean.toString(model.isDefaultContextRoot()));
    parameters.put("context.root", model.getContextRoot());

    parameters.put("source.path", sourcePath);

    // An explicit name is also specified for external sources without an artifact
    boolean specifyName = mySpecifyName || deploymentModel.getArtifact() == null;
    parameters.put("specify.name", Boolean.toString(specifyName));
  }
}

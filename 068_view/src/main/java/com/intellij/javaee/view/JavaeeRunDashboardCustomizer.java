/*
 * Adapts Java EE server run configurations (those whose configuration is a CommonStrategy) to the
 * run dashboard. The server node gets a local/remote label and an icon that combines the server
 * type with its process state. Its children are one ArtifactNode per deployment model. Dropping
 * project modules onto the node adds every server-supported artifact that packages those modules'
 * production output. Each ArtifactNode caches the deployment status in update(), and its
 * deploy/undeploy enablement checks read that cache, so they reflect the status as of the last
 * presentation refresh.
 */
package com.intellij.javaee.view;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.dashboard.RunDashboardCustomizer;
import com.intellij.execution.dashboard.RunDashboardNode;
import com.intellij.execution.dashboard.RunDashboardRunConfigurationNode;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.icons.AllIcons;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.view.tool.action.DeploymentWorker;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ProductionModuleOutputElementType;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;
import com.intellij.remoteServer.impl.runtime.ui.tree.DeploymentNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServerNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.ui.IconManager;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeRunDashboardCustomizer extends RunDashboardCustomizer {
  private static final Logger LOG = Logger.getInstance(JavaeeRunDashboardCustomizer.class);

  @Override
  public boolean isApplicable(@NotNull RunnerAndConfigurationSettings settings, @Nullable RunContentDescriptor descriptor) {
    // Applicability depends only on the configuration type; the descriptor is ignored, so the node
    // is customized whether or not the server has been started.
    return settings.getConfiguration() instanceof CommonStrategy;
  }

  @Override
  public boolean updatePresentation(@NotNull PresentationData presentation, @NotNull RunDashboardRunConfigurationNode node) {
    CommonStrategy server = ObjectUtils.tryCast(node.getConfigurationSettings().getConfiguration(), CommonStrategy.class);
    // Returning false reports that this customizer changed nothing for a configuration it does not
    // handle.
    if (server == null) return false;
    customizeServerPresentation(presentation, server);
    return true;
  }

  @Nullable
  @Override
  public Collection<? extends AbstractTreeNode> getChildren(@NotNull RunDashboardRunConfigurationNode node) {
    CommonStrategy server = ObjectUtils.tryCast(node.getConfigurationSettings().getConfiguration(), CommonStrategy.class);
    // Non-server configurations get null; a server with no deployment models gets an empty list
    // rather than null.
    return server != null ? getArtifacts(server) : null;
  }

  @Override
  public boolean canDrop(@NotNull RunDashboardRunConfigurationNode node, @NotNull DnDEvent event) {
    CommonStrategy server = ObjectUtils.tryCast(node.getConfigurationSettings().getConfiguration(), CommonStrategy.class);
    // The same artifact search that drop() uses decides acceptance, so a drop is offered only when
    // at least one supported artifact packages a dragged module; servers without deployment
    // settings never accept drops.
    return server != null && server.getDeploymentSettings() != null && findArtifactsToDrop(server, event) != null;
  }

  @Override
  public void drop(@NotNull RunDashboardRunConfigurationNode node, @NotNull DnDEvent event) {
    CommonStrategy server = ObjectUtils.tryCast(node.getConfigurationSettings().getConfiguration(), CommonStrategy.class);
    if (server == null) return;

    DeploymentSettings deploymentSettings = server.getDeploymentSettings();
    if (deploymentSettings == null) return;

    Collection<Artifact> artifacts = findArtifactsToDrop(server, event);
    if (artifacts == null) return;

    // Artifacts arrive as a set, so several dragged modules packaged into one artifact still yield
    // a single getOrCreateModel call for it.
    for (Artifact artifact : artifacts) {
      deploymentSettings.getOrCreateModel(artifact);
    }

    // Listeners are notified once, after all models for the drop have been added.
    ServersConfigManager.getInstance(server.getProject()).onDeploymentSettingsChanged(server);
  }

  @Nullable
  private static Collection<Artifact> findArtifactsToDrop(CommonStrategy server, DnDEvent event) {
    TreeNode[] treeNodes = AbstractProjectViewPane.getTransferedTreeNodes(event);
    // Transfers that carry no tree nodes are not module drags and are rejected.
    if (treeNodes == null) return null;

    final Set<Module> draggedModules = new HashSet<>();
    for (TreeNode treeNode : treeNodes) {
      // Nodes that don't wrap a Module are skipped, so a mixed selection is still accepted if it
      // contains at least one module.
      if (treeNode instanceof DefaultMutableTreeNode) {
        Object treeNodeObject = AbstractProjectViewPane.extractValueFromNode(treeNode);
        if (treeNodeObject instanceof Module) {
          draggedModules.add(((Module)treeNodeObject));
        }
      }
    }
    if (draggedModules.isEmpty()) return null;

    Project project = server.getProject();
    Collection<Artifact> allSupportedArtifacts = ArtifactUtils.getServerSupportedArtifacts(project, server);
    final Set<Artifact> artifactsToDrop = new HashSet<>();
    final DefaultPackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(project);
    // Example: if modules A and B are dragged and artifact X includes A's production output while
    // artifact Y packages neither, only X is returned.
    for (Artifact artifact : allSupportedArtifacts) {
      ArtifactUtil.processPackagingElements(artifact.getRootElement(), ProductionModuleOutputElementType.ELEMENT_TYPE,
                                            new PackagingElementProcessor<ProductionModuleOutputPackagingElement>() {
                                              @Override
                                              public boolean process(@NotNull ProductionModuleOutputPackagingElement element,
                                                                     @NotNull PackagingElementPath path) {
                                                Module artifactModule = element.findModule(context);
                                                // draggedModules never holds null, so an element
                                                // whose module cannot be resolved never matches.
                                                if (draggedModules.contains(artifactModule)) {
                                                  artifactsToDrop.add(artifact);
                                                }
                                                // Returning true keeps walking the tree; a repeated
                                                // match on the same artifact is absorbed by the set.
                                                return true;
                                              }
                                            }, context, false, artifact.getArtifactType());
    }
    // An empty result becomes null so that callers treat "no matching artifact" the same as "not a
    // module drag".
    return artifactsToDrop.isEmpty() ? null : artifactsToDrop;
  }

  private static Collection<? extends AbstractTreeNode> getArtifacts(@NotNull CommonStrategy server) {
    Collection<AbstractTreeNode> result = new ArrayList<>();
    Project project = server.getProject();
    Collection<? extends DeploymentModel> deploymentModels = server.getDeploymentModels();
    for (DeploymentModel deploymentModel : deploymentModels) {
      result.add(new ArtifactNode(project, server, deploymentModel));
    }
    return result;
  }

  private static void customizeServerPresentation(@NotNull PresentationData presentation, @NotNull CommonStrategy server) {
    String place = server.isLocal() ? ServersBundle.message("ServersTreeStructure.node.server.place.local")
                                    : ServersBundle.message("ServersTreeStructure.node.server.place.remote");
    // The place is appended in gray after the default name text, e.g. the name followed by "
    // [local]" style wording from the bundle.
    presentation.addText(" [" + place + "]", SimpleTextAttributes.GRAY_ATTRIBUTES);

    Icon itemIcon = server.getIcon();
    // A missing server icon is reported through the logger, tagged with the server type, and the
    // icon is then combined as is.
    LOG.assertTrue(itemIcon != null, server.getType());

    ServerProcessState state = ServersConfigManager.getInstance(server.getProject()).getServerProcessState(server);
    // The state icon reflects the server process as tracked by ServersConfigManager, so it changes
    // when the server starts or stops.
    Icon statusIcon = state.getIcon();

    presentation.setIcon(ServersTreeStructure.getServerNodeIcon(itemIcon, statusIcon));
  }

  /**
   * Leaf node for one deployment model of one server; it offers deploy, undeploy and remove but no
   * debug deploy.
   */
  private static class ArtifactNode extends AbstractTreeNode<DeploymentModel> implements DeploymentNode, RunDashboardNode {
    private final Project myProject;
    private final CommonStrategy myServer;
    private final DeploymentModel myDeploymentModel;
    /**
     * Set only by update(); before the first update it is null, so isDeployed and
     * isUndeployActionEnabled return false.
     */
    private DeploymentStatus myDeploymentStatus;

    ArtifactNode(@NotNull Project project, @NotNull CommonStrategy server, @NotNull DeploymentModel deploymentModel) {
      super(project, deploymentModel);
      myProject = project;
      myServer = server;
      myDeploymentModel = deploymentModel;
    }

    @Nullable
    @Override
    public String getDeploymentName() {
      return myDeploymentModel.getDeploymentSource().getPresentableName();
    }

    @NotNull
    @Override
    public DeploymentModel getDeploymentModel() {
      return myDeploymentModel;
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public ServerNode getServerNode() {
      // Dashboard artifact nodes sit under a run configuration node rather than a servers tree, so
      // no ServerNode exists to return.
      throw new UnsupportedOperationException("Artifact node hasn't server node in Run Dashboard/Services tool window");
    }

    @Override
    public boolean isDeployActionVisible() {
      return true;
    }

    @Override
    public boolean isDeployActionEnabled() {
      // Deploying needs a connected, running server and a model whose artifact is still valid.
      return ServersConfigManager.getInstance(myProject).isConnectedAndRunning(myServer) && myDeploymentModel.isValid();
    }

    @Override
    public void deploy() {
      DeploymentWorker worker = new DeploymentWorker(myProject);
      J2EEServerInstance serverInstance = ServersConfigManager.getInstance(myProject).getServerInstance(myServer);
      // With no server instance (server not started), deploy does nothing and raises no error.
      if (serverInstance != null) {
        worker.addDeploymentItem(serverInstance, myDeploymentModel);
        worker.compileAndDeploy();
      }
    }

    @Override
    public boolean isUndeployActionEnabled() {
      // Undeploy is offered both for deployed artifacts and for ones in the PREPARED state, using
      // the status cached by the last update.
      return ServersConfigManager.getInstance(myProject).isConnectedAndRunning(myServer) &&
             (myDeploymentStatus == DeploymentStatus.DEPLOYED || myDeploymentStatus == DeploymentStatus.PREPARED);
    }

    @Override
    public void undeploy() {
      J2EEServerInstance serverInstance = ServersConfigManager.getInstance(myProject).getServerInstance(myServer);
      if (serverInstance != null) {
        // The undeploy request goes to the server's deployment provider rather than through
        // DeploymentWorker, so no compilation step is involved.
        myServer.getDeploymentProvider().startUndeploy(serverInstance, myDeploymentModel);
      }
    }

    @Nullable
    @Override
    public Runnable getRemover() {
      return this::remove;
    }

    private void remove() {
      // Undeploy runs before the model is removed from settings; it is a no-op for a stopped
      // server, so removal proceeds either way.
      undeploy();

      DeploymentSettings deploymentSettings = myServer.getDeploymentSettings();
      if (deploymentSettings != null) {
        deploymentSettings.removeModel(getDeploymentModel());
      }

      // Listeners are notified even when the server has no deployment settings and nothing was
      // removed.
      ServersConfigManager.getInstance(myProject).onDeploymentSettingsChanged(myServer);
    }

    @Override
    public boolean isDebugActionVisible() {
      return false;
    }

    @Override
    public void deployWithDebug() {
    }

    @Override
    public boolean isDeployed() {
      return myDeploymentStatus == DeploymentStatus.DEPLOYED;
    }

    @Override
    protected void update(@NotNull PresentationData presentation) {
      // The status is refreshed on every update and kept for the action checks above, even when
      // the model turns out to be invalid.
      myDeploymentStatus = DeploymentManagerEx.getInstanceEx(myProject).getDeploymentStatus(myDeploymentModel, myServer);

      // An invalid model shows only an error icon and message; name, sync marker and status icon
      // are skipped.
      if (!myDeploymentModel.isValid()) {
        presentation.setIcon(UIUtil.getBalloonErrorIcon());
        presentation.setPresentableText(ServersBundle.message("ServersTreeStructure.node.artifact.invalid"));
        return;
      }

      String presentableName = myDeploymentModel.getDeploymentSource().getPresentableName();
      presentation.addText(presentableName, SimpleTextAttributes.REGULAR_ATTRIBUTES);

      if (myDeploymentStatus == DeploymentStatus.DEPLOYED) {
        // The sync marker is shown only for deployed artifacts, comparing the server's copy with
        // the current artifact.
        boolean synced = ServersConfigManager.getInstance(myProject).isArtifactSynced(myServer, myDeploymentModel.getArtifact());
        String syncedMessage = ServersBundle.message(synced ? "ServersTreeStructure.node.artifact.synced"
                                                            : "ServersTreeStructure.node.artifact.unsynced");
        presentation.addText(" [" + syncedMessage + "]", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }

      RowIcon icon = IconManager.getInstance().createRowIcon(2);
      icon.setIcon(myDeploymentModel.getDeploymentSource().getIcon(), 0);
      // PREPARED is drawn with the paused icon; every other status supplies its own icon, in the
      // second slot after the deployment source icon.
      Icon statusIcon = myDeploymentStatus == DeploymentStatus.PREPARED
                        ? AllIcons.RunConfigurations.TestPaused
                        : myDeploymentStatus.getIcon(null);
      icon.setIcon(statusIcon, 1);
      presentation.setIcon(icon);
    }
  }
}

/*
 * Tracks deployment state for application-server run configurations and drives deploy, undeploy,
 * clean and status-refresh requests through each configuration's DeploymentProvider. Status and
 * keep-deployed flags live in DeploymentData records keyed by deployment source plus CommonModel.
 * These records are created lazily on first access, so every lookup yields a record. Listeners are
 * grouped per server instance and are notified when setDeploymentStatus stores a status.
 * initKeepDeployedAfterDisconnect marks models as reading their initial status before asking the
 * provider for statuses. The first DEPLOYED, NOT_DEPLOYED or UNKNOWN report for such a model then
 * only decides whether it stays deployed after disconnect. Most operations cast the CommonModel to
 * CommonStrategy, so callers must pass that type.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.debugger.ui.HotSwapUIImpl;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.deployment.DeploymentViewImpl;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentManagerImpl extends DeploymentManagerEx {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.openapi.impl.JspDeploymentManagerImpl");
  private final Project myProject;
  /**
   * Keyed by the model's deployment source rather than the DeploymentModel itself. Two
   * DeploymentModel objects with an equal source under the same CommonModel therefore share one
   * record. Nothing in this class removes entries.
   */
  private final Map<Pair<DeploymentSource, CommonModel>, DeploymentData> myDeploymentKey2Data = new HashMap<>();
  /**
   * An entry exists only while its dispatcher has at least one listener: it is created on the
   * first add and dropped when the last listener is removed.
   */
  private final Map<J2EEServerInstance, EventDispatcher<JavaeeDeploymentListener>> myDeploymentListeners =
    new HashMap<>();

  /**
   * Mutable per-deployment record that starts with UNKNOWN status, not kept after disconnect, and
   * not reading its initial status.
   */
  private static class DeploymentData {
    private DeploymentStatus myStatus = DeploymentStatus.UNKNOWN;
    private boolean myKeepDeployedAfterDisconnect = false;
    /**
     * Set true by initKeepDeployedAfterDisconnect and cleared by the first qualifying report in
     * setDeploymentStatus.
     */
    private boolean myReadingInitialStatus = false;

    public DeploymentStatus getStatus() {
      return myStatus;
    }

    public void setStatus(final DeploymentStatus status) {
      myStatus = status;
    }

    public boolean isKeepDeployedAfterDisconnect() {
      return myKeepDeployedAfterDisconnect;
    }

    public void setKeepDeployedAfterDisconnect(final boolean value) {
      myKeepDeployedAfterDisconnect = value;
    }

    public boolean isReadingInitialStatus() {
      return myReadingInitialStatus;
    }

    public void setReadingInitialStatus(final boolean readingInitialStatus) {
      myReadingInitialStatus = readingInitialStatus;
    }
  }

  public DeploymentManagerImpl(final Project project) {
    myProject = project;
  }

  @Override
  public void setDeploymentStatus(DeploymentModel deploymentModel,
                                             DeploymentStatus newStatus,
                                             CommonModel commonModel,
                                             J2EEServerInstance serverInstance) {
    DeploymentData data = getDeploymentData(deploymentModel, commonModel);
    // While the initial status is being read, a DEPLOYED report clears the flag and sets
    // keep-deployed to true. It leaves the stored status unchanged and fires no listener. The next
    // report then takes the else branch. A status outside the three listed ones is stored and
    // fired even while the flag is set.
    if (data.isReadingInitialStatus() && ArrayUtil.contains(newStatus,
      new DeploymentStatus[]{DeploymentStatus.DEPLOYED, DeploymentStatus.NOT_DEPLOYED, DeploymentStatus.UNKNOWN})) {
      data.setReadingInitialStatus(false);
      data.setKeepDeployedAfterDisconnect(newStatus == DeploymentStatus.DEPLOYED);
    }
    else {
      // The status is stored before listeners fire, so a listener that calls getDeploymentStatus
      // sees the new value.
      data.setStatus(newStatus);
      fireDeploymentListeners(serverInstance, deploymentModel, newStatus, commonModel);
    }
  }

  @NotNull
  @Override
  public DeploymentStatus getDeploymentStatus(@NotNull DeploymentModel deploymentModel, CommonModel commonModel) {
    return getDeploymentData(deploymentModel, commonModel).getStatus();
  }

  @Override
  public boolean isKeepDeployedAfterDisconnect(DeploymentModel deploymentModel, CommonModel commonModel) {
    return getDeploymentData(deploymentModel, commonModel).isKeepDeployedAfterDisconnect();
  }

  @Override
  public void setKeepDeployedAfterDisconnect(DeploymentModel deploymentModel,
                                                        CommonModel commonModel,
                                                        boolean newKeepDeployedAfterDisconnect) {
    getDeploymentData(deploymentModel, commonModel).setKeepDeployedAfterDisconnect(newKeepDeployedAfterDisconnect);
  }

  @Override
  public void initKeepDeployedAfterDisconnect(J2EEServerInstance j2EEServerInstance, CommonModel model) {
    // Throws ClassCastException if model is not a CommonStrategy.
    final CommonStrategy commonStrategy = (CommonStrategy)model;
    final DeploymentSettings deploymentSettings = commonStrategy.getDeploymentSettings();
    // Without deployment settings, no flags are set and no status refresh is requested.
    if (deploymentSettings == null) return;
    for (DeploymentModel deploymentModel : deploymentSettings.getDeploymentModels()) {
      getDeploymentData(deploymentModel, model).setReadingInitialStatus(true);
    }
    // The flags are set first, so any status reported in response is routed to the initial-status
    // branch of setDeploymentStatus instead of being stored and fired.
    updateAllDeploymentStatus(j2EEServerInstance, model);
  }

  private DeploymentData getDeploymentData(DeploymentModel deploymentModel, CommonModel commonModel) {
    // Lookup relies on Pair equality, which in turn uses equals of the deployment source and the
    // CommonModel.
    final Pair<DeploymentSource, CommonModel> key = Pair.create(deploymentModel.getDeploymentSource(), commonModel);
    DeploymentData deploymentData = myDeploymentKey2Data.get(key);
    if (deploymentData == null) {
      deploymentData = new DeploymentData();
      // Read methods such as getDeploymentStatus also insert records through this path, so the map
      // grows with every distinct key queried.
      myDeploymentKey2Data.put(key, deploymentData);
    }
    return deploymentData;
  }

  @Override
  public void addDeploymentListener(J2EEServerInstance j2EEServerInstance, JavaeeDeploymentListener listener) {
    EventDispatcher<JavaeeDeploymentListener> listeners = myDeploymentListeners.get(j2EEServerInstance);
    if (listeners == null) {
      // One dispatcher per server instance, whose multicaster forwards each call to all registered
      // listeners.
      listeners = EventDispatcher.create(JavaeeDeploymentListener.class);
      myDeploymentListeners.put(j2EEServerInstance, listeners);
    }
    listeners.addListener(listener);
  }

  @Override
  public void addDeploymentListener(final J2EEServerInstance serverInstance, final JavaeeDeploymentListener listener, Disposable parentDisposable) {
    addDeploymentListener(serverInstance, listener);
    // Ties removal to parentDisposable, so disposing it detaches the listener without an explicit
    // call.
    Disposer.register(parentDisposable, new Disposable() {
      public void dispose() {
        removeDeploymentListener(serverInstance, listener);
      }
    });
  }

  @Override
  public void removeDeploymentListener(J2EEServerInstance j2EEServerInstance, JavaeeDeploymentListener listener) {
    final EventDispatcher<JavaeeDeploymentListener> deploymentListeners = myDeploymentListeners.get(j2EEServerInstance);
    if (deploymentListeners != null) {
      deploymentListeners.removeListener(listener);
      // Dropping the empty dispatcher keeps the map's invariant and lets the instance key be
      // released.
      if (!deploymentListeners.hasListeners()) {
        myDeploymentListeners.remove(j2EEServerInstance);
      }
    }
  }

  private void fireDeploymentListeners(J2EEServerInstance serverInstance,
                                               DeploymentModel changedModel,
                                               DeploymentStatus newStatus, CommonModel commonModel) {
    final EventDispatcher<JavaeeDeploymentListener> listeners = myDeploymentListeners.get(serverInstance);
    // When no one listens on this server instance, the event is dropped; the caller has already
    // stored the status.
    if (listeners == null) {
      return;
    }
    listeners.getMulticaster().deploymentStatusChanged(changedModel, newStatus, commonModel);
  }

  @Override
  public boolean isAllModulesDeployed(CommonModel model) {
    DeploymentSettings deploymentSettings = model.getDeploymentSettings();
    // Missing settings count as all deployed, and so does an empty model list. A model never
    // reported counts as UNKNOWN and makes the result false.
    if (deploymentSettings == null) return true;
    for (DeploymentModel deploymentModel : deploymentSettings.getDeploymentModels()) {
      if (!(getDeploymentStatus(deploymentModel, model) == DeploymentStatus.DEPLOYED)) {
        return false;
      }
    }
    return true;
  }

  @NotNull
  @Override
  public List<Artifact> getSupportedArtifacts(@NotNull DeploymentProvider deploymentProvider) {
    // The default project has no artifacts to offer, so it returns an empty list without touching
    // ArtifactManager.
    if (myProject.isDefault()) {
      return Collections.emptyList();
    }
    // Keeps ArtifactManager's sorted order and filters by membership of the artifact's type in the
    // provider's supported types.
    Artifact[] artifacts = ArtifactManager.getInstance(myProject).getSortedArtifacts();
    List<Artifact> supported = new ArrayList<>();
    final Collection<? extends ArtifactType> supportedArtifactTypes = deploymentProvider.getSupportedArtifactTypes();
    for (Artifact artifact : artifacts) {
      if (supportedArtifactTypes.contains(artifact.getArtifactType())) {
        supported.add(artifact);
      }
    }
    return supported;
  }

  @Override
  public void clean(J2EEServerInstance serverInstance, CommonModel model) {
    final CommonStrategy commonStrategy = (CommonStrategy)model;
    final DeploymentSettings deploymentSettings = commonStrategy.getDeploymentSettings();
    if (deploymentSettings == null) return;

    final List<DeploymentModel> deploymentModels = new ArrayList<>();
    for (DeploymentModel deploymentModel : deploymentSettings.getDeploymentModels()) {
      // Models marked keep-deployed are left on the server; all others go to the provider in one
      // batch.
      if (!isKeepDeployedAfterDisconnect(deploymentModel, commonStrategy)) {
        deploymentModels.add(deploymentModel);
      }
    }
    // The provider is not called at all when every model is kept.
    if (!deploymentModels.isEmpty()) {
      commonStrategy.getDeploymentProvider().cleanDeployments(serverInstance, deploymentModels);
    }
  }

    @Override
    public void deployArtifactsWithoutCompilation(
      J2EEServerInstance serverInstance,
      Collection<? extends Artifact> artifacts) {
    final CommonModel commonModel = serverInstance.getCommonModel();
    final DeploymentSettings deploymentSettings = commonModel.getDeploymentSettings();
    if (deploymentSettings == null) {
      return;
    }
    for (Artifact artifact : artifacts) {
      // Artifacts with no model in the settings are skipped.
      final DeploymentModel model = deploymentSettings.getModel(artifact);
      if (model != null) {
        // Looked up per artifact; when no provider is found, the artifact is skipped.
        final DeploymentProvider deploymentProvider = getProvider(commonModel);
        if (deploymentProvider != null) {
          deploymentProvider.doDeploy(commonModel.getProject(), serverInstance, model);
        }
      }
    }
  }

    @Override
  public void deployModules(final J2EEServerInstance serverInstance,
                                     final CommonModel model,
                                     boolean isMake,
                                     @Nullable final Runnable successCallback,
                                     List<DeploymentModel> modules) {
    final Project project = model.getProject();
    final CommonStrategy commonStrategy = (CommonStrategy)model;
    final DeploymentSettings deploymentSettings = commonStrategy.getDeploymentSettings();
    if (deploymentSettings == null) return;
    // An empty modules list means deploy every model in the settings.
    final List<DeploymentModel> models = modules.isEmpty() ? deploymentSettings.getDeploymentModels() : modules;

    // Deploys the models in list order. The success callback runs only if every doDeploy call
    // returns normally. The first exception is logged, and the remaining models and the callback
    // are then skipped.
    final Runnable deployProcess = () -> {
      try {
        for (DeploymentModel deploymentModel : models) {
          commonStrategy.getDeploymentProvider().doDeploy(project, serverInstance, deploymentModel);
        }
        if (successCallback != null) {
          successCallback.run();
        }
      }
      catch (Exception e) {
        LOG.error(e);
      }
    };

    if (isMake) {
      // Flags the build started for deployment with SKIP_HOT_SWAP_KEY set to true, so it is marked
      // to skip hot swap.
      final ProjectTaskContext context = new ProjectTaskContext().withUserData(HotSwapUIImpl.SKIP_HOT_SWAP_KEY, true);
      ProjectTaskManager.getInstance(project).run(context, commonStrategy.getCompileTask()).onSuccess(result -> {
        // An aborted or failed build deploys nothing and never runs the success callback.
        if (!(result.isAborted() || result.hasErrors())){
          deployProcess.run();
        }
      });
    }
    else {
      deployProcess.run();
    }
  }
  
  @Override
  public void undeployNonKeptModules(final J2EEServerInstance serverInstance, CommonModel model) {
    final CommonStrategy commonStrategy = (CommonStrategy)model;
    final DeploymentSettings deploymentSettings = commonStrategy.getDeploymentSettings();
    if (deploymentSettings == null) return;
    // Walks the models from last to first and asks the provider to undeploy each one.
    for (DeploymentModel deploymentModel : ContainerUtil.iterateBackward(deploymentSettings.getDeploymentModels())) {
      if (!isKeepDeployedAfterDisconnect(deploymentModel, commonStrategy)) {
        // Uses the recorded status rather than querying the server. A non-kept model whose status
        // was never reported as DEPLOYED is not undeployed.
        if (getDeploymentStatus(deploymentModel, commonStrategy) == DeploymentStatus.DEPLOYED) {
          commonStrategy.getDeploymentProvider().startUndeploy(serverInstance, deploymentModel);
        }
      }
    }
  }

  public File getDeploymentSource(DeploymentModel deploymentModel) {
    return deploymentModel.getDeploymentSource().getFile();
  }

  public String getDeploymentSourcePath(DeploymentModel deploymentModel) {
    return deploymentModel.getDeploymentSource().getFilePath();
  }

  @Override
  public void updateAllDeploymentStatus(J2EEServerInstance serverInstance, CommonModel model) {
    // Without a server instance, no status is requested.
    if (serverInstance == null) return;
    final CommonStrategy commonStrategy = (CommonStrategy)model;
    final DeploymentProvider provider = commonStrategy.getDeploymentProvider();
    LOG.assertTrue(provider != null);
    final DeploymentSettings deploymentSettings = commonStrategy.getDeploymentSettings();
    if (deploymentSettings == null) return;
    // Each model's status refresh is requested separately from the provider.
    for (DeploymentModel deploymentModel : deploymentSettings.getDeploymentModels()) {
      provider.updateDeploymentStatus(serverInstance, deploymentModel);
    }
  }

  @Override
  public DeploymentModel getModelForFacet(@NotNull CommonModel commonModel, @NotNull JavaeeFacet facet) {
    final DeploymentSettings deploymentSettings = commonModel.getDeploymentSettings();
    if (deploymentSettings == null) return null;
    // Returns the model of the first deployed artifact whose included facets contain facet, and
    // null when no deployed artifact includes it.
    List<Artifact> artifacts = deploymentSettings.getDeployedArtifacts();
    for (Artifact artifact : artifacts) {
      final Collection<JavaeeFacet> facets = JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(myProject, artifact, null);
      if (facets.contains(facet)) {
        return deploymentSettings.getModel(artifact);
      }
    }
    return null;
  }

  @Override
  public DeploymentViewEx createDeploymentView(AppServerIntegration integration, CommonModel model,
                                               J2EEServerInstance serverInstance) {
    // The view gets this manager and the server instance alongside the model, which is cast to
    // CommonStrategy.
    return new DeploymentViewImpl(myProject, (CommonStrategy)model, this, serverInstance); 
  }
}

/*
 * Update policy for servers that support resource reloading, also offered on frame deactivation.
 * It rebuilds the configuration's artifacts, then tries makeAndHotSwap with a listener that pushes
 * updated output to the server. If makeAndHotSwap returns false, a plain make of classes and
 * resources runs instead, and on success the same kind of listener updates the server, this time
 * always including class files.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReloadClassesAndResourcesUpdatingPolicy extends UpdatingPolicy {
  @NonNls public static final String ID = "update-classes-and-resources";

  /**
   * Read once when the class loads and false by default; only the value "true", in any letter
   * case, enables it. It decides whether the listener in the hot-swap path also updates class
   * files.
   */
  private static final boolean UPDATE_CLASS_FILES_ON_RELOAD = Boolean.parseBoolean(System.getProperty("idea.update.class.files.in.server.instance.on.reload", "false"));

  public static UpdatingPolicy getInstance() {
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public ReloadClassesAndResourcesUpdatingPolicy() {
    super(ID);
  }

  @Override
  @NotNull
  public String getDescription() {
    return J2EEBundle.message("updating.policy.update.classes.and.resources");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    return true;
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return UpdatingRunningApplicationUtil.isResourcesReloadingSupported(commonModel);
  }

  @Override
  public void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull final ProcessHandler processHandler,
                        boolean onFrameDeactivation) {
    final CommonModel model = serverInstance.getCommonModel();
    // The artifacts to build come from the model, and the lambda is passed as the follow-up step.
    UpdatingRunningApplicationUtil.updateOpenedFilesAndStartCompilation(
      project,
      model.getArtifactsToBuild(),
      () -> {
        // The false argument differs from the hot-swap-only policy, which passes true, and the
        // frame-deactivation flag is forwarded unchanged.
        if (!UpdatingRunningApplicationUtil.makeAndHotSwap(project,
                                                           model,
                                                           processHandler,
                                                           new ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener(
                                                             serverInstance,
                                                             UPDATE_CLASS_FILES_ON_RELOAD
                                                           ),
                                                           false,
                                                           onFrameDeactivation)) {
          // Fallback path taken when makeAndHotSwap returns false. Its listener is built with
          // true, so class files are sent to the server regardless of the system property.
          UpdatingRunningApplicationUtil.makeClassesAndResources(project,
                                                                 model,
                                                                 onFrameDeactivation)
            .onSuccess(new ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener(serverInstance, true));
        }
      });
  }
}

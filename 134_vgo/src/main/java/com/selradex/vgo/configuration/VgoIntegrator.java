/*
 * Plugs Go modules support into the shared dependency-manager integration flow by subclassing
 * GoDependencyManagerIntegrator. It reports go.mod as the file to look for and judges a module
 * eligible when VgoUtil.isVgoModule accepts the directory holding that go.mod. It turns the
 * feature on through the project-level VgoProjectSettings flag, reads the enabled state back from
 * the same settings, and wakes listeners through that settings class's message-bus topic.
 * Automatic enabling requires the dispatch thread, an SDK that supports modules, and exactly one
 * Go module whose content roots all qualify.
 */
package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.tools.GoCanEnableIntegrationResult;
import com.selradex.tools.GoDependencyManagerIntegrator;
import com.selradex.tools.GoExternalToolAdvertiser;
import com.selradex.tools.GoExternalToolIntegrationListener;
import com.selradex.vgo.VgoUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Arrays;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class VgoIntegrator extends GoDependencyManagerIntegrator {
  public VgoIntegrator(@NotNull Project project) {
    super(project);
  }

  @NotNull
  @Override
  protected String getIntegratorId() {
    return "vgo.integrator";
  }

  @Override
  public boolean isIntegrationEnabled() {
    return VgoProjectSettings.getInstance(myProject).isIntegrationEnabled();
  }

  @NotNull
  @Override
  protected String getIntegrationFileName() {
    return "go.mod";
  }

  @Override
  protected boolean canEnableIntegration(@NotNull Module goModule,
                                         @NotNull VirtualFile goModFile,
                                         @NotNull ProgressIndicator indicator) {
    // Delegates to checkCanEnableIntegration so the plain yes/no answer and the detailed result
    // can never disagree.
    return checkCanEnableIntegration(goModule, goModFile, indicator).canEnable();
  }

  @NotNull
  @Override
  protected GoCanEnableIntegrationResult checkCanEnableIntegration(@NotNull Module goModule,
                                                                   @NotNull VirtualFile goModFile,
                                                                   @NotNull ProgressIndicator indicator) {
    // The check runs on go.mod's parent directory rather than the file itself. A passing result
    // carries a localized reason naming that directory, while a failing one is the shared FALSE
    // result.
    return VgoUtil.isVgoModule(goModule, goModFile.getParent())
           ? new GoCanEnableIntegrationResult.Default(true, createCanEnableIntegrationReason(goModFile))
           : GoCanEnableIntegrationResult.Default.FALSE;
  }

  @Override
  protected boolean enableIntegrationWithDefaultConfig() {
    // Must be called on the event dispatch thread; the assertion fails otherwise.
    ApplicationManager.getApplication().assertIsDispatchThread();
    GoSdk sdk = GoSdkService.getInstance(myProject).getSdk(null);
    // GoSdk.NULL means no SDK is configured. Both that case and an SDK without module support
    // return false and leave the settings untouched.
    if (sdk == GoSdk.NULL || !sdk.supportsModules()) return false;
    if (!contentRootsAreVgoModules()) {
      return false;
    }

    VgoProjectSettings settings = VgoProjectSettings.getInstance(myProject);
    // Reached only after every check passes. The setter publishes on VGO_INTEGRATION_TOPIC only if
    // the flag actually changes, and that message is what listeners registered through addListener
    // receive.
    settings.setIntegrationEnabled(true);
    return true;
  }

  private boolean contentRootsAreVgoModules() {
    // getOnlyItem yields null unless the project has exactly one Go module, so projects with zero
    // or several modules are never auto-enabled.
    Module module = ContainerUtil.getOnlyItem(GoSdkUtil.getGoModules(myProject));
    if (module == null) return false;

    VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getContentRoots();
    // Every content root must qualify. For example, a module with two roots where only one holds a
    // Go module fails the check, while an empty root list passes.
    return ContainerUtil.all(Arrays.asList(contentRoots), root -> VgoUtil.isVgoModule(module, root));
  }

  @Override
  public void addListener(@NotNull GoExternalToolIntegrationListener listener, @NotNull Disposable disposable) {
    // The connection is tied to the given disposable, so the subscription ends when that
    // disposable is disposed.
    MessageBusConnection connection = myProject.getMessageBus().connect(disposable);
    connection.subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, () -> {
      // The topic fires on any settings change, including disabling, vendoring mode and
      // environment edits, so the flag is re-read here. The listener may therefore be called again
      // whenever another setting changes while integration stays on.
      if (VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
        listener.integrationEnabled();
      }
    });
  }

  @NotNull
  @Override
  public GoExternalToolAdvertiser createAdvertiser() {
    return new VgoAdvertiser(myProject, this);
  }

  @NotNull
  @Override
  protected String getToolName() {
    return "Go modules";
  }

  @NotNull
  @Override
  protected String getIntegrationFilesDetectedNotificationTitle() {
    return GoBundle.message("go.notification.go.modules.detected.text");
  }

  @Override
  protected void showSettings() {
    ShowSettingsUtil.getInstance().editConfigurable(myProject, new VgoConfigurable(myProject, true));
  }

  @NotNull
  @Nls
  static String createCanEnableIntegrationReason(@NotNull VirtualFile goModFile) {
    // The reason names the directory containing go.mod, so goModFile must have a parent.
    return GoBundle.message("go.notification.go.modules.detected.module.path", goModFile.getParent().getPath());
  }
}

/*
 * Supplies the dep-specific parts of the generic dependency-manager integration. Gopkg.lock is the
 * marker file, and a lock file counts only when its parent directory is a dep project root for the
 * Go module. The enabled flag is read from GoDepProjectSettings. The advertiser created here feeds
 * file changes back into canEnableIntegration, and settings-topic messages are turned into
 * integrationEnabled callbacks for listeners.
 */
package com.selradex.dep;

import com.selradex.dep.configuration.GoDepConfigurable;
import com.selradex.i18n.GoBundle;
import com.selradex.tools.GoDependencyManagerIntegrator;
import com.selradex.tools.GoExternalToolAdvertiser;
import com.selradex.tools.GoExternalToolIntegrationListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBusConnection;

import org.jetbrains.annotations.NotNull;

public class GoDepIntegrator extends GoDependencyManagerIntegrator {

  public GoDepIntegrator(@NotNull Project project) {
    super(project);
  }

  @NotNull
  @Override
  protected String getIntegratorId() {
    return "dep.integrator";
  }

  @Override
  public boolean isIntegrationEnabled() {
    return GoDepProjectSettings.getInstance(myProject).isIntegrationEnabled();
  }

  @NotNull
  @Override
  protected String getIntegrationFileName() {
    return "Gopkg.lock";
  }

  @Override
  protected boolean canEnableIntegration(@NotNull Module goModule,
                                         @NotNull VirtualFile gopkgLockFile,
                                         @NotNull ProgressIndicator indicator) {
    // Eligibility depends only on the directory holding Gopkg.lock, and the progress indicator is
    // not consulted.
    return GoDepUtil.isDepProjectRoot(goModule, gopkgLockFile.getParent());
  }

  @Override
  protected boolean enableIntegrationWithDefaultConfig() {
    // Always false for dep, so enabling through a default configuration is declined; the user is
    // routed to the settings page that showSettings opens.
    return false;
  }

  @Override
  public void addListener(@NotNull GoExternalToolIntegrationListener listener, @NotNull Disposable disposable) {
    // The connection is bound to the given disposable, so the subscription ends when that
    // disposable is disposed.
    MessageBusConnection connection = myProject.getMessageBus().connect(disposable);
    connection.subscribe(GoDepProjectSettings.DEP_INTEGRATION_TOPIC, (GoDepProjectSettings.IntegrationListener)() -> {
      // The topic carries no payload, so the current setting is re-read on each message. Listeners
      // hear only the transition to enabled; a message sent while integration is disabled is
      // dropped.
      if (GoDepProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
        listener.integrationEnabled();
      }
    });
  }

  @NotNull
  @Override
  public GoExternalToolAdvertiser createAdvertiser() {
    return new GoDepAdvertiser(myProject, this);
  }

  @NotNull
  @Override
  protected String getToolName() {
    return "Dep";
  }

  @NotNull
  @Override
  protected String getIntegrationFilesDetectedNotificationTitle() {
    return GoBundle.message("go.notification.dep.projects.are.detected.text");
  }

  @Override
  protected void showSettings() {
    ShowSettingsUtil.getInstance().editConfigurable(myProject, new GoDepConfigurable(myProject, true));
  }
}

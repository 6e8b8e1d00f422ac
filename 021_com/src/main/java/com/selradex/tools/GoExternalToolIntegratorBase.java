// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.tools;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An integrator is registered under "com.selradex.externalToolIntegrator" and grouped by its tool group. */
public abstract class GoExternalToolIntegratorBase implements GoExternalToolIntegrator {
  @NotNull
  protected final Project myProject;
  private boolean myDontTryAnymore;

  public GoExternalToolIntegratorBase(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  protected abstract String getIntegratorId();

  public abstract boolean isIntegrationEnabled();

  protected abstract boolean canEnableIntegration(@NotNull Module module, @NotNull ProgressIndicator indicator);

  @NotNull
  protected abstract GoCanEnableIntegrationResult checkCanEnableIntegration(@NotNull Module module, @NotNull ProgressIndicator indicator);

  protected abstract boolean enableIntegrationWithDefaultConfig();

  public abstract void addListener(@NotNull GoExternalToolIntegrationListener listener, @NotNull Disposable disposable);

  @NotNull
  public abstract GoExternalToolAdvertiser createAdvertiser();

  protected abstract void notifyIntegrationEnabled();

  protected abstract void notifyIntegrationEnabled(@Nullable String reason);

  public abstract void askToEnableIntegrationManually();

  public abstract void askToEnableIntegrationManually(@Nullable String reason);

  @Nullable
  public String getToolGroup() {
    return null;
  }

  /** The first of the project's Go modules that allows the integration decides; none while it should not be tried. */
  @Override
  @NotNull
  public GoCanEnableIntegrationResult checkCanEnableIntegration(@NotNull ProgressIndicator indicator) {
    if (!shouldTryToEnableIntegration()) return GoCanEnableIntegrationResult.Default.FALSE;
    for (Module module : com.selradex.sdk.GoSdkUtil.getGoModules(myProject)) {
      GoCanEnableIntegrationResult result = checkCanEnableIntegration(module, indicator);
      if (result.canEnable()) return result;
    }
    return GoCanEnableIntegrationResult.Default.FALSE;
  }

  public boolean canEnableIntegration(@NotNull ProgressIndicator indicator) {
    return checkCanEnableIntegration(indicator).canEnable();
  }

  /** Enables it with its default settings and says so, else asks the user to enable it. */
  @Override
  public void enableIntegration(@NotNull ProgressIndicator indicator, @Nullable String reason) {
    if (!shouldTryToEnableIntegration()) return;
    if (enableIntegrationWithDefaultConfig()) notifyIntegrationEnabled(reason);
    else askToEnableIntegrationManually(reason);
  }

  /** Asked while the integration is off and the user has not answered a prompt. */
  public boolean shouldTryToEnableIntegration() {
    return !myDontTryAnymore && !isIntegrationEnabled();
  }

  public void dontTryToEnableIntegrationAnymore() {
    myDontTryAnymore = true;
  }
}

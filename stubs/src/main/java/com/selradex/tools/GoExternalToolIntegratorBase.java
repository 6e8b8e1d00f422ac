// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An integrator is registered under "com.selradex.externalToolIntegrator" and grouped by its tool group. */
public abstract class GoExternalToolIntegratorBase {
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

  /** Asked while the integration is off and the user has not answered a prompt. */
  public boolean shouldTryToEnableIntegration() {
    return !myDontTryAnymore && !isIntegrationEnabled();
  }

  public void dontTryToEnableIntegrationAnymore() {
    myDontTryAnymore = true;
  }
}

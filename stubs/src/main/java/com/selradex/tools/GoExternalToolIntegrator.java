// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An integration of an outside tool (a dependency manager, a linter) that a project may switch on. */
public interface GoExternalToolIntegrator {
  default boolean isIntegrationEnabled() {
    return false;
  }

  /** Whether the project holds what the tool needs, with the reason shown to the user. */
  @NotNull
  default GoCanEnableIntegrationResult checkCanEnableIntegration(@NotNull ProgressIndicator indicator) {
    return GoCanEnableIntegrationResult.Default.FALSE;
  }

  /** Switches the integration on, or asks the user to. */
  default void enableIntegration(@NotNull ProgressIndicator indicator, @Nullable String reason) {
  }

  default void addListener(@NotNull GoExternalToolIntegrationListener listener, @NotNull Disposable disposable) {
  }

  @NotNull
  GoExternalToolAdvertiser createAdvertiser();

  @Nullable
  default String getToolGroup() {
    return null;
  }
}

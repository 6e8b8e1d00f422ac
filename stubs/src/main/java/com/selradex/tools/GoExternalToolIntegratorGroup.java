// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

import com.intellij.openapi.project.Project;

import host.Registry;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The registered integrators that share a tool group. */
public class GoExternalToolIntegratorGroup {
  private final List<GoExternalToolIntegratorBase> myIntegrators;

  private GoExternalToolIntegratorGroup(@NotNull List<GoExternalToolIntegratorBase> integrators) {
    myIntegrators = integrators;
  }

  @Nullable
  public static GoExternalToolIntegratorGroup getGroup(@NotNull Project project, @NotNull String name) {
    List<GoExternalToolIntegratorBase> integrators = Registry.<Object>extensions("com.selradex.externalToolIntegrator").stream()
      .filter(GoExternalToolIntegratorBase.class::isInstance).map(GoExternalToolIntegratorBase.class::cast)
      .filter(i -> i.myProject == project && Objects.equals(i.getToolGroup(), name)).toList();
    return integrators.isEmpty() ? null : new GoExternalToolIntegratorGroup(integrators);
  }

  public boolean isAnyIntegrationEnabled() {
    return myIntegrators.stream().anyMatch(GoExternalToolIntegratorBase::isIntegrationEnabled);
  }
}

// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.tools;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import host.Launcher;
import host.Registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The registered integrators that share a tool group. */
public class GoExternalToolIntegratorGroup {
  private static final Map<Project, List<GoExternalToolIntegrator>> ourProjectIntegrators = new WeakHashMap<>();
  private final String myName;
  private final List<GoExternalToolIntegrator> myIntegrators;

  private GoExternalToolIntegratorGroup(@Nullable String name, @NotNull List<GoExternalToolIntegrator> integrators) {
    myName = name;
    myIntegrators = integrators;
  }

  /**
   * The project's integrators: as the host makes project extensions, each registered integrator's class is created once
   * for each project (the registered ones are those of the stand-in's own project).
   */
  private static List<GoExternalToolIntegrator> integrators(@NotNull Project project) {
    List<Object> registered = Registry.extensions("com.selradex.externalToolIntegrator");
    List<GoExternalToolIntegrator> own = new ArrayList<>();
    for (Object o : registered) {
      if (o instanceof GoExternalToolIntegratorBase b && b.myProject == project) own.add(b);
    }
    if (!own.isEmpty() || project == Registry.project()) return own;
    synchronized (ourProjectIntegrators) {
      return ourProjectIntegrators.computeIfAbsent(project, p -> {
        Disposer.register(p, () -> {
          synchronized (ourProjectIntegrators) {
            ourProjectIntegrators.remove(p);
          }
        });
        return registered.stream()
          .filter(GoExternalToolIntegrator.class::isInstance)
          .map(o -> (GoExternalToolIntegrator)Launcher.instantiate(o.getClass(), p)).toList();
      });
    }
  }

  /** The project's integrators by tool group, in the order they are registered. */
  @NotNull
  public static List<GoExternalToolIntegratorGroup> getGroups(@NotNull Project project) {
    Map<String, List<GoExternalToolIntegrator>> byGroup = new LinkedHashMap<>();
    for (GoExternalToolIntegrator i : integrators(project)) {
      byGroup.computeIfAbsent(i.getToolGroup(), g -> new ArrayList<>()).add(i);
    }
    List<GoExternalToolIntegratorGroup> groups = new ArrayList<>();
    byGroup.forEach((name, list) -> groups.add(new GoExternalToolIntegratorGroup(name, list)));
    return groups;
  }

  @Nullable
  public static GoExternalToolIntegratorGroup getGroup(@NotNull Project project, @NotNull String name) {
    List<GoExternalToolIntegrator> integrators = integrators(project).stream()
      .filter(i -> Objects.equals(i.getToolGroup(), name)).toList();
    return integrators.isEmpty() ? null : new GoExternalToolIntegratorGroup(name, integrators);
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @NotNull
  public List<GoExternalToolIntegrator> getIntegrators() {
    return myIntegrators;
  }

  public boolean isAnyIntegrationEnabled() {
    return myIntegrators.stream().anyMatch(GoExternalToolIntegrator::isIntegrationEnabled);
  }
}

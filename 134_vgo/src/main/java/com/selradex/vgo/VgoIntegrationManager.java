package com.selradex.vgo;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps one go.mod status tracker per module of the project while the Go modules integration is on.
 */
public class VgoIntegrationManager implements Disposable {
  @NotNull private final Project myProject;
  private final Map<Module, VgoStatusTracker> myTrackers = new ConcurrentHashMap<>();

  public VgoIntegrationManager(@NotNull Project project) {
    myProject = project;
  }

  public static VgoIntegrationManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, VgoIntegrationManager.class);
  }

  /**
   * The module's tracker, made when first asked for; null without a module, for a disposed one, or while the
   * integration is off.
   */
  @Nullable
  public VgoStatusTracker getTracker(@Nullable Module module) {
    if (module == null || module.isDisposed() || !VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) return null;
    return myTrackers.computeIfAbsent(module, m -> {
      VgoStatusTracker tracker = new VgoStatusTracker(m);
      Disposer.register(this, tracker);
      return tracker;
    });
  }

  @Override
  public void dispose() {
    myTrackers.clear();
  }
}

package com.selradex.vgo;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps one go.mod status tracker per module of the project while the Go modules integration is on.
 */
public class VgoIntegrationManager implements Disposable {
  @NotNull private final Project myProject;
  private final Map<Module, VgoStatusTracker> myTrackers = new ConcurrentHashMap<>();
  /** Modules whose trackers ended when the integration went off; they get new ones when it is back on. */
  private final Set<Module> myPausedModules = ConcurrentHashMap.newKeySet();

  public VgoIntegrationManager(@NotNull Project project) {
    myProject = project;
    project.getMessageBus().connect(this).subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, () -> {
      if (VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
        myPausedModules.forEach(this::getTracker);
        myPausedModules.clear();
      }
      else {
        myPausedModules.addAll(myTrackers.keySet());
        myTrackers.values().forEach(Disposer::dispose);
      }
    });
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
      Disposer.register(m, tracker);
      Disposer.register(tracker, () -> myTrackers.remove(m, tracker));
      return tracker;
    });
  }

  @Override
  public void dispose() {
    myTrackers.values().forEach(Disposer::dispose);
    myTrackers.clear();
    myPausedModules.clear();
  }
}

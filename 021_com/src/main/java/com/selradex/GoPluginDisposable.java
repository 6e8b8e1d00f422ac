/*
 * Provides project-level and module-level service instances that callers receive as Disposable;
 * its dispose method does nothing itself.
 */
package com.selradex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class GoPluginDisposable implements Disposable {
  @NotNull
  public static Disposable getInstance(@NotNull Project project) {
    return project.getService(GoPluginDisposable.class);
  }

  @NotNull
  public static Disposable getInstance(@NotNull Module module) {
    return module.getService(GoPluginDisposable.class);
  }

  /**
   * Empty because the service holds no state of its own to release.
   */
  @Override
  public void dispose() {}
}

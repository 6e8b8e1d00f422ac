package com.intellij.javascript.nodejs.packageJson;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The updates of a project's dependencies that run outside the editor (an install of a package.json's dependencies,
 * or of one package): each is kept from its start until the runnable its start gives back is run.
 */
public class PackageJsonDependenciesExternalUpdateManager {
  /** One running update: the package.json (null: the project's) and the package (null: all of its dependencies). */
  public record ExternalUpdate(@Nullable VirtualFile packageJson, @Nullable String packageName) {
  }

  private final List<ExternalUpdate> myUpdates = new ArrayList<>();

  public static @NotNull PackageJsonDependenciesExternalUpdateManager getInstance(@NotNull Project project) {
    return project.getService(PackageJsonDependenciesExternalUpdateManager.class);
  }

  /** Notes the update as running; the result ends it. */
  public @NotNull Runnable externalUpdateStarted(@Nullable VirtualFile packageJson, @Nullable String packageName) {
    ExternalUpdate update = new ExternalUpdate(packageJson, packageName);
    synchronized (myUpdates) {
      myUpdates.add(update);
    }
    return () -> {
      synchronized (myUpdates) {
        myUpdates.remove(update);
      }
    };
  }

  /** The updates running now. */
  public @NotNull List<ExternalUpdate> getRunningUpdates() {
    synchronized (myUpdates) {
      return new ArrayList<>(myUpdates);
    }
  }
}

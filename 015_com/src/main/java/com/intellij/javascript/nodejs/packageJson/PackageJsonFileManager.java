/*
 * Keeps a per-project set of package.json files, fed by the add, change and remove callbacks and
 * cleared of files that no longer exist when roots change. The set is concurrent, so callbacks and
 * readers need no shared lock. Readers get a fresh ordered copy that holds only the files still
 * valid at read time.
 */
package com.intellij.javascript.nodejs.packageJson;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The package.json files of the project, kept up to date from file events. */
public class PackageJsonFileManager {
  /**
   * A concurrent key set: adding a file twice keeps one entry, and iteration tolerates adds and
   * removes made while it runs.
   */
  private final Set<VirtualFile> myFiles = ConcurrentHashMap.newKeySet();

  @NotNull
  public static PackageJsonFileManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PackageJsonFileManager.class);
  }

  @NotNull
  public Set<VirtualFile> getValidPackageJsonFiles() {
    // A new set on each call, so callers can change it without touching the shared one; invalid
    // files stay in the shared set until rootsChanged drops them.
    Set<VirtualFile> result = new LinkedHashSet<>();
    for (VirtualFile file : myFiles) {
      if (file.isValid()) result.add(file);
    }
    return result;
  }

  public void onPackageJsonAdded(@NotNull VirtualFile packageJson, boolean nodeModulesHandled) {
    myFiles.add(packageJson);
  }

  public void onPackageJsonRemoved(@NotNull VirtualFile packageJson) {
    myFiles.remove(packageJson);
  }

  public void onPackageJsonContentChanged(@NotNull VirtualFile packageJson) {
    // Adding a file that is already known changes nothing, so a content change also registers a
    // file the manager has not seen before.
    myFiles.add(packageJson);
  }

  /** Drops the files that are gone. */
  public void rootsChanged() {
    myFiles.removeIf(file -> !file.isValid());
  }
}

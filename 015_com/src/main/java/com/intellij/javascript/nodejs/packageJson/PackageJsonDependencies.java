/*
 * Splits a package.json's dependency entries into two name-to-range maps, one for regular
 * dependencies and one for dev dependencies; entries of any other type are left out. getOrCreate
 * builds a new instance from the file's parsed data on every call, and gives null for a file that
 * is no longer valid.
 */
package com.intellij.javascript.nodejs.packageJson;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.PackageJsonDependency;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/** The dependencies and dev dependencies of a package.json, each a map of package name to version range. */
public final class PackageJsonDependencies {
  private final Map<String, String> myDependencies = new HashMap<>();
  private final Map<String, String> myDevDependencies = new HashMap<>();

  private PackageJsonDependencies(@NotNull PackageJsonData data) {
    // Each entry is checked against both types but can match at most one. An entry with the same
    // name and type as an earlier one overwrites its range.
    for (PackageJsonData.PackageJsonDependencyEntry entry : data.getAllDependencyEntries().values()) {
      if (entry.getDependencyType() == PackageJsonDependency.dependencies) myDependencies.put(entry.getName(), entry.getVersionRange());
      if (entry.getDependencyType() == PackageJsonDependency.devDependencies) myDevDependencies.put(entry.getName(), entry.getVersionRange());
    }
  }

  @Nullable
  public static PackageJsonDependencies getOrCreate(@NotNull Project project, @NotNull VirtualFile packageJson) {
    // Validity is checked before the file's data is read, so an invalid file gives null instead of
    // being parsed.
    return packageJson.isValid() ? new PackageJsonDependencies(PackageJsonData.getOrCreateWithPreferredProject(project, packageJson)) : null;
  }

  @NotNull
  public Map<String, String> getDependencies() {
    // Returns the stored mutable map, so a caller's changes show up in later reads.
    return myDependencies;
  }

  @NotNull
  public Map<String, String> getDevDependencies() {
    return myDevDependencies;
  }
}

/*
 * Finds an Angular CLI workspace file by walking up from a folder, then maps a file to the
 * workspace project whose root folder holds it. findProjectConfig is the only way to create an
 * instance. Each instance keeps two things: the folder where the file was found, against which
 * each project's root path is resolved, and the projects object, which getProjectContainingFile
 * scans.
 */
package com.intellij.javascript.testing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** An Angular CLI workspace's configuration (angular.json): its projects and their root folders. */
public final class AngularCliConfig {
  /**
   * Checked in this order in each folder, so angular.json wins when both files are present.
   */
  private static final String[] FILE_NAMES = {"angular.json", ".angular-cli.json"};
  private final File myDir;
  private final JsonObject myProjects;

  private AngularCliConfig(@NotNull File dir, @NotNull JsonObject projects) {
    myDir = dir;
    myProjects = projects;
  }

  /** The configuration in the folder or the nearest folder above it, or null. */
  public static @Nullable AngularCliConfig findProjectConfig(@NotNull File dir) {
    for (File d = dir; d != null; d = d.getParentFile()) {
      for (String name : FILE_NAMES) {
        File file = new File(d, name);
        if (file.isFile()) {
          try {
            JsonElement projects = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject().get("projects");
            // A missing or non-object projects entry becomes an empty object, so later lookups
            // find no project instead of failing.
            return new AngularCliConfig(d, projects != null && projects.isJsonObject() ? projects.getAsJsonObject() : new JsonObject());
          }
          catch (IOException | RuntimeException e) {
            // A file that cannot be read or parsed ends the search with null; folders further up
            // are not tried.
            return null;
          }
        }
      }
    }
    return null;
  }

  /** The name of the project whose root folder holds the file, the innermost one where roots nest. */
  public @Nullable String getProjectContainingFile(@NotNull VirtualFile file) {
    String found = null;
    int foundLength = -1;
    for (Map.Entry<String, JsonElement> entry : myProjects.entrySet()) {
      JsonElement root = entry.getValue().isJsonObject() ? entry.getValue().getAsJsonObject().get("root") : null;
      if (root == null || !root.isJsonPrimitive()) continue;
      String rootPath = FileUtil.toSystemIndependentName(new File(myDir, root.getAsString()).getPath());
      // Keeping the longest matching root picks the innermost project: with roots "" and
      // "libs/ui", a file libs/ui/a.ts lies under both, and the second wins with the longer path.
      if (FileUtil.isAncestor(rootPath, file.getPath(), false) && rootPath.length() > foundLength) {
        found = entry.getKey();
        foundLength = rootPath.length();
      }
    }
    return found;
  }
}

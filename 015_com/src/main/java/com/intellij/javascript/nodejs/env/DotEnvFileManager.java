/*
 * Finds the .env files that apply to a file and parses each into name and value pairs with where
 * each name is set. findEnvs walks from the file's folder up to the project's base folder, keeping
 * the nearest file first, and getNavigatable relies on that order to point at the nearest setting.
 * The service is per project.
 */
package com.intellij.javascript.nodejs.env;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The .env files that apply to a file: those in its folder and the folders above it within the project, nearest first. */
public final class DotEnvFileManager {
  private static final String DOT_ENV = ".env";
  private final Project myProject;

  public DotEnvFileManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static DotEnvFileManager getInstance(@NotNull Project project) {
    return project.getService(DotEnvFileManager.class);
  }

  @NotNull
  public List<EnvFileData> findEnvs(@Nullable VirtualFile contextFile) {
    List<EnvFileData> result = new ArrayList<>();
    VirtualFile baseDir = myProject.getBaseDir();
    // A folder is its own starting point, and a file starts from its parent.
    VirtualFile dir = contextFile == null ? null : contextFile.isDirectory() ? contextFile : contextFile.getParent();
    // The base folder itself is included because isAncestor is not strict. With no base folder,
    // only the starting folder is checked, since the next step is null.
    for (; dir != null && (baseDir == null || VfsUtilCore.isAncestor(baseDir, dir, false)); dir = baseDir == null ? null : dir.getParent()) {
      VirtualFile envFile = dir.findChild(DOT_ENV);
      if (envFile != null && !envFile.isDirectory()) {
        try {
          // A .env file that cannot be read is skipped, and the walk goes on upward.
          result.add(new EnvFileData(envFile, VfsUtilCore.loadText(envFile)));
        }
        catch (IOException ignored) {
        }
      }
    }
    return result;
  }

  /** Where the nearest .env file that applies to the file sets the variable. */
  @Nullable
  public Navigatable getNavigatable(@NotNull String name, @NotNull VirtualFile contextFile) {
    for (EnvFileData data : findEnvs(contextFile)) {
      int[] place = data.myPlaces.get(name);
      // The stored line and column are both 0-based, as the descriptor expects.
      if (place != null) return new OpenFileDescriptor(myProject, data.myFile, place[0], place[1]);
    }
    return null;
  }

  /** A .env file's variables: `NAME=value` lines (an `export ` before the name, quotes around the value and `#` comment lines allowed). */
  public static final class EnvFileData {
    private final VirtualFile myFile;
    private final Map<String, String> myEnvs = new LinkedHashMap<>();
    private final Map<String, int[]> myPlaces = new LinkedHashMap<>();

    EnvFileData(@NotNull VirtualFile file, @NotNull String text) {
      myFile = file;
      // The limit -1 keeps trailing empty strings, so indexes still match the file's line numbers.
      // A "\r" before "\n" is removed by trim.
      String[] lines = text.split("\n", -1);
      for (int i = 0; i < lines.length; i++) {
        String line = lines[i];
        String entry = line.trim();
        // Seven is the length of "export ".
        if (entry.startsWith("export ")) entry = entry.substring(7).trim();
        int eq = entry.indexOf('=');
        // A "#" line is skipped, even one holding "=". The name before "=" must not be empty, so
        // "=x" is ignored.
        if (!entry.startsWith("#") && eq > 0) {
          String name = entry.substring(0, eq).trim();
          String value = entry.substring(eq + 1).trim();
          // Only matching outer quotes are removed: "\"abc\"" gives abc and "'x'" gives x, while
          // "'x" and a lone quote stay as they are.
          if (value.length() > 1 && (value.charAt(0) == '"' || value.charAt(0) == '\'') && value.endsWith(value.substring(0, 1))) {
            value = value.substring(1, value.length() - 1);
          }
          // The first setting of a name in a file wins, and later ones are ignored.
          if (!myEnvs.containsKey(name)) {
            myEnvs.put(name, value);
            // The column is where the trimmed entry starts in the raw line. For "  export A=1" the
            // entry is "A=1", at column 11.
            myPlaces.put(name, new int[]{i, line.lastIndexOf(entry)});
          }
        }
      }
    }

    @NotNull
    public VirtualFile getFile() {
      return myFile;
    }

    @NotNull
    public Map<String, String> getEnvs() {
      return myEnvs;
    }
  }
}

package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Path mappings of module names (tsconfig's {@code paths}, patterns of ambient modules). */
public final class JSPathMappingsUtil {
  private JSPathMappingsUtil() {
  }

  /** The pattern of the text; with {@code exact} a {@code *} in it stands for itself. */
  public static @NotNull JSModulePattern createPatternForString(@NotNull String text, boolean exact) {
    return new JSModulePattern(text, exact);
  }

  /**
   * The pattern the name matches most specifically (an exact pattern, else the longest text before the {@code *}),
   * with what its {@code *} stands for; null where none matches.
   */
  public static @Nullable Pair<JSModulePattern, String> findMaxElementByPaths(@NotNull String name, @NotNull List<JSModulePattern> patterns) {
    JSModulePattern best = null;
    String bestMatch = null;
    for (JSModulePattern pattern : patterns) {
      String match = pattern.match(name);
      if (match != null && (best == null || pattern.getPrefixLength() > best.getPrefixLength())) {
        best = pattern;
        bestMatch = match;
      }
    }
    return best == null ? null : Pair.create(best, bestMatch);
  }

  /** The path resolved against the base folder, or the path itself where it is absolute. */
  public static @NotNull String getStringPathRelativeBaseUrlOrSelfIfAbsolute(@NotNull String basePath, @NotNull String path) {
    if (FileUtil.isAbsolute(path)) return path;
    String relative = path.startsWith("./") ? path.substring(2) : path;
    return FileUtil.toCanonicalPath(basePath + "/" + relative);
  }

  /** The file at the path, relative to the base folder where it is not absolute; null where there is none. */
  public static @Nullable VirtualFile getPathRelativeBaseUrlOrSelfIfAbsolute(@NotNull VirtualFile baseUrl, @NotNull String path) {
    return getRelativeOrAbsoluteFilePath(path, baseUrl);
  }

  /** The file at the path, relative to the base folder where it is not absolute; null where there is none. */
  public static @Nullable VirtualFile getRelativeOrAbsoluteFilePath(@Nullable String path, @NotNull VirtualFile baseDir) {
    if (path == null) return null;
    String fullPath = getStringPathRelativeBaseUrlOrSelfIfAbsolute(baseDir.getPath(), path);
    return LocalFileSystem.getInstance().findFileByPath(fullPath);
  }

  /**
   * The path mapping whose pattern the name matches most specifically (an exact pattern, else the longest text before
   * the {@code *}), with what its {@code *} stands for; null where none matches.
   */
  public static @Nullable Pair<JSModulePathSubstitution, String> findMaxElementByPaths(@NotNull String name,
                                                                                      @NotNull Collection<? extends JSModulePathSubstitution> paths) {
    JSModulePathSubstitution best = null;
    JSModulePattern bestPattern = null;
    String bestMatch = null;
    for (JSModulePathSubstitution path : paths) {
      JSModulePattern pattern = createPatternForString(path.getPattern(), false);
      String match = pattern.match(name);
      if (match != null && (bestPattern == null || pattern.getPrefixLength() > bestPattern.getPrefixLength())) {
        best = path;
        bestPattern = pattern;
        bestMatch = match;
      }
    }
    return best == null ? null : Pair.create(best, bestMatch);
  }

  /** The mapping's paths with a {@code *} in them (for a true flag), or those without one (for a false flag). */
  public static @NotNull List<String> getMappings(@NotNull JSModulePathSubstitution mapping, @NotNull String starCapture, boolean withStar) {
    List<String> result = new java.util.ArrayList<>();
    for (String path : mapping.getMappings()) {
      if (path.contains("*") == withStar) result.add(path);
    }
    return result;
  }

  /** The mapped path with what the pattern's {@code *} matched in place of its own {@code *}. */
  public static @NotNull String replaceStarForMapping(@NotNull String mapping, @NotNull String starCapture) {
    int star = mapping.indexOf('*');
    return star < 0 ? mapping : mapping.substring(0, star) + starCapture + mapping.substring(star + 1);
  }

  /** The path resolved against the folder, or the path itself where it is absolute. */
  public static @NotNull String getStringPathRelativeBaseUrlOrSelfIfAbsolute(@NotNull VirtualFile baseDir, @NotNull String path) {
    return getStringPathRelativeBaseUrlOrSelfIfAbsolute(baseDir.getPath(), path);
  }

  /** The file at the path relative to the base folder; null where there is none. */
  public static @Nullable VirtualFile getPathRelativeBaseUrl(@NotNull VirtualFile baseUrl, @NotNull String path) {
    String relative = path.startsWith("./") ? path.substring(2) : path;
    return LocalFileSystem.getInstance().findFileByPath(FileUtil.toCanonicalPath(baseUrl.getPath() + "/" + relative));
  }
}

package com.intellij.lang.javascript.modules;

import org.jetbrains.annotations.NotNull;

/** Which files of a package under node_modules are indexed: sources of a direct dependency, declarations of typings. */
public final class NodeModulesIndexableFileNamesProvider {
  public enum DependencyKind { DIRECT, DIRECT_TYPINGS, INDIRECT_TYPINGS }

  private static final String[] SOURCE_EXTENSIONS = {".js", ".jsx", ".mjs", ".cjs", ".ts", ".tsx", ".json"};

  private NodeModulesIndexableFileNamesProvider() {
  }

  public static boolean isIndexableFileName(@NotNull CharSequence fileName, @NotNull DependencyKind kind) {
    String name = fileName.toString();
    if ("package.json".equals(name)) return true;
    if (kind != DependencyKind.DIRECT) {
      return name.endsWith(".d.ts");
    }
    for (String extension : SOURCE_EXTENSIONS) {
      if (name.endsWith(extension)) return true;
    }
    return false;
  }
}

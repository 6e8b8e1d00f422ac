package com.selradex.psi.impl.imports;

import com.intellij.openapi.util.TextRange;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Import path parts: a module's major version suffix ("v2", "v3", ...) stands as a path element after the module's
 * root path, with no folder of that name needed.
 */
public final class GoImportPathUtil {
  private static final Pattern VERSION_ELEMENT = Pattern.compile("v([2-9]|[1-9][0-9]+)");

  private GoImportPathUtil() {
  }

  public static boolean isVersionElement(@NotNull String pathElement) {
    return VERSION_ELEMENT.matcher(pathElement).matches();
  }

  /** The range of the first version element after the path's first element, or an empty range when there is none. */
  public static @NotNull TextRange findVersionElement(@NotNull String importPath) {
    int start = importPath.indexOf('/') + 1;
    while (start > 0 && start < importPath.length()) {
      int end = importPath.indexOf('/', start);
      if (end < 0) end = importPath.length();
      if (isVersionElement(importPath.substring(start, end))) return new TextRange(start, end);
      start = end + 1;
    }
    return TextRange.EMPTY_RANGE;
  }
}

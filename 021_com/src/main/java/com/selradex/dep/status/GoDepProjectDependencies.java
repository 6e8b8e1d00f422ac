package com.selradex.dep.status;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** What a dep project's manifest says of its imports: the packages it ignores (a trailing "*" ignores every path it begins). */
public class GoDepProjectDependencies {
  private final Set<String> myIgnored;

  public GoDepProjectDependencies(@NotNull Set<String> ignored) {
    myIgnored = ignored;
  }

  public boolean isIgnored(@NotNull String importPath) {
    for (String ignored : myIgnored) {
      if (ignored.endsWith("*") ? importPath.startsWith(ignored.substring(0, ignored.length() - 1)) : importPath.equals(ignored)) return true;
    }
    return false;
  }
}

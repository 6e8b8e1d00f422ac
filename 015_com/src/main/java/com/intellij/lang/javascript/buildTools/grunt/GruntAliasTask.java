/*
 * A Grunt task that runs other tasks. Its dependency names are kept as an unmodifiable copy and
 * resolved later against the Gruntfile's structure, which can also match "task:target" to a core
 * task's target.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A task that runs other tasks (given as "name" or "name:target"). */
public final class GruntAliasTask extends GruntTask {
  private final List<String> myDependencies;

  public GruntAliasTask(@NotNull GruntfileStructure structure, @NotNull String name, @Nullable String info, @Nullable String filePath,
                        boolean multi, @NotNull List<String> dependencies) {
    super(structure, name, info, filePath, multi);
    myDependencies = List.copyOf(dependencies);
  }

  public @NotNull List<String> getDependencies() {
    return myDependencies;
  }
}

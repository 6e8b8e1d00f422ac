package com.intellij.lang.javascript.buildTools.grunt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A task with a body of its own; a multi task with the targets of its configuration. */
public final class GruntCoreTask extends GruntTask {
  private final List<String> myTargets;

  public GruntCoreTask(@NotNull GruntfileStructure structure, @NotNull String name, @Nullable String info, @Nullable String filePath,
                       boolean multi, @NotNull List<String> targets) {
    super(structure, name, info, filePath, multi);
    myTargets = List.copyOf(targets);
  }

  public @NotNull List<String> getTargets() {
    return myTargets;
  }
}

package com.intellij.lang.javascript.buildTools.grunt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

/** A task of a Gruntfile as grunt lists it: its name, description, the file that registers it and whether it has targets. */
public abstract class GruntTask {
  private final GruntfileStructure myStructure;
  private final String myName;
  private final String myInfo;
  private final String myFilePath;
  private final boolean myMulti;

  protected GruntTask(@NotNull GruntfileStructure structure, @NotNull String name, @Nullable String info, @Nullable String filePath,
                      boolean multi) {
    myStructure = structure;
    myName = name;
    myInfo = info;
    myFilePath = filePath;
    myMulti = multi;
  }

  public @NotNull GruntfileStructure getStructure() {
    return myStructure;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable String getInfo() {
    return myInfo;
  }

  public @Nullable String getFilePath() {
    return myFilePath;
  }

  public boolean isMulti() {
    return myMulti;
  }

  @Override
  public String toString() {
    return myName;
  }

  /** The task and every task it runs, through alias tasks, each once; names the Gruntfile lacks are skipped. */
  public static @NotNull Collection<GruntTask> listAllDependentTasksFor(@NotNull GruntTask task) {
    Set<GruntTask> result = new LinkedHashSet<>();
    Deque<GruntTask> queue = new ArrayDeque<>();
    queue.add(task);
    while (!queue.isEmpty()) {
      GruntTask next = queue.poll();
      if (!result.add(next) || !(next instanceof GruntAliasTask)) continue;
      for (String name : ((GruntAliasTask)next).getDependencies()) {
        GruntTask dependency = next.getStructure().findTaskByName(name);
        if (dependency != null) queue.add(dependency);
      }
    }
    return result;
  }
}

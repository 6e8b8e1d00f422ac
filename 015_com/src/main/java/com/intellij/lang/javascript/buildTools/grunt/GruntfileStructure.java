package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A Gruntfile and the tasks grunt lists for it: its alias tasks and its other (core) tasks. */
public final class GruntfileStructure extends JsbtFileStructure {
  private volatile List<GruntAliasTask> myAliasTasks = List.of();
  private volatile List<GruntCoreTask> myCoreTasks = List.of();

  public GruntfileStructure(@NotNull VirtualFile gruntfile) {
    super(gruntfile);
  }

  public @NotNull List<GruntAliasTask> getAliasTasks() {
    return myAliasTasks;
  }

  public @NotNull List<GruntCoreTask> getCoreTasks() {
    return myCoreTasks;
  }

  public void setTasks(@NotNull List<GruntAliasTask> aliasTasks, @NotNull List<GruntCoreTask> coreTasks) {
    myAliasTasks = List.copyOf(aliasTasks);
    myCoreTasks = List.copyOf(coreTasks);
  }

  /** The alias tasks' names, then the core tasks'. */
  @Override
  public @NotNull List<String> getTaskNames() {
    List<String> names = new ArrayList<>();
    for (GruntTask task : myAliasTasks) names.add(task.getName());
    for (GruntTask task : myCoreTasks) names.add(task.getName());
    return names;
  }

  /** The task of that name, or the target "task:target" of a core task's targets. */
  public @Nullable GruntTask findTaskByName(@NotNull String name) {
    for (GruntTask task : myAliasTasks) if (task.getName().equals(name)) return task;
    for (GruntTask task : myCoreTasks) if (task.getName().equals(name)) return task;
    int colon = name.indexOf(':');
    if (colon > 0) {
      for (GruntCoreTask task : myCoreTasks) {
        if (task.getName().equals(name.substring(0, colon)) && task.getTargets().contains(name.substring(colon + 1))) {
          return new GruntTargetTask(task, name.substring(colon + 1));
        }
      }
    }
    return null;
  }
}

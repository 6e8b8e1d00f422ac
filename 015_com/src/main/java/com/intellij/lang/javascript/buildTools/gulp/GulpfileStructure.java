/*
 * Pairs a gulpfile with the tasks listed for it. setTasks replaces the whole list with an
 * unmodifiable copy held in a volatile field, so a reader on another thread sees either the old
 * list or the new one.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A gulpfile and the tasks gulp lists for it. */
public final class GulpfileStructure extends JsbtFileStructure {
  /**
   * Starts empty, so getTasks and getTaskNames return empty lists until setTasks is called.
   */
  private volatile List<GulpTask> myTasks = List.of();

  public GulpfileStructure(@NotNull VirtualFile gulpfile) {
    super(gulpfile);
  }

  public @NotNull VirtualFile getGulpfile() {
    return getBuildfile();
  }

  public @NotNull List<GulpTask> getTasks() {
    return myTasks;
  }

  public void setTasks(@NotNull List<GulpTask> tasks) {
    myTasks = List.copyOf(tasks);
  }

  @Override
  public @NotNull List<String> getTaskNames() {
    return ContainerUtil.map(myTasks, GulpTask::getName);
  }
}

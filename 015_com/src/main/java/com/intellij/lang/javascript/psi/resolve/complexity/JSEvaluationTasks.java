package com.intellij.lang.javascript.psi.resolve.complexity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/** Tasks made of other tasks. */
public final class JSEvaluationTasks {
  /** The task with no results. */
  public static final JSEvaluationTask EMPTY = consumer -> { };

  private JSEvaluationTasks() {
  }

  /** The results of the tasks one after another. */
  public static @NotNull JSEvaluationTask fromList(@NotNull List<? extends JSEvaluationTask> tasks) {
    if (tasks.isEmpty()) return EMPTY;
    if (tasks.size() == 1) return tasks.get(0);
    List<JSEvaluationTask> copy = new ArrayList<>(tasks);
    return consumer -> {
      for (JSEvaluationTask task : copy) task.forEachResult(consumer);
    };
  }

  /**
   * The results of the tasks, each equal result once; with {@code keepAll} false (TypeScript's typing), only the
   * results of the first task that gives any.
   */
  public static @NotNull JSEvaluationTask fromSet(@NotNull Collection<? extends JSEvaluationTask> tasks, boolean keepAll) {
    if (tasks.isEmpty()) return EMPTY;
    List<JSEvaluationTask> copy = new ArrayList<>(tasks);
    return consumer -> {
      Set<JSEvaluationResultElement> seen = new LinkedHashSet<>();
      for (JSEvaluationTask task : copy) {
        task.forEachResult(seen::add);
        if (!keepAll && !seen.isEmpty()) break;
      }
      seen.forEach(consumer);
    };
  }
}

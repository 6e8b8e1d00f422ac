package com.intellij.lang.javascript.psi.resolve.complexity;

import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import java.util.function.Consumer;
import java.util.function.Function;
import org.jetbrains.annotations.NotNull;

/**
 * What a type's evaluation gives: result elements, or further tasks that give them. A task hands its results to a
 * type processor, and can be turned into another task by mapping each of its result elements to a task.
 */
public interface JSEvaluationTask {
  /** Each result element of the task, in order. */
  void forEachResult(@NotNull Consumer<? super JSEvaluationResultElement> consumer);

  /** Hands each result to the processor, in the context the result was found in combined with the given one. */
  default void applyWithContext(@NotNull JSTypeProcessor processor, @NotNull JSEvaluateContext context) {
    forEachResult(element -> element.applyWithContext(processor, context));
  }

  /** The task made of the tasks each result element is mapped to. */
  default @NotNull JSEvaluationTask transform(@NotNull Function<? super JSEvaluationResultElement, ? extends JSEvaluationTask> mapping) {
    java.util.List<JSEvaluationTask> tasks = new java.util.ArrayList<>();
    forEachResult(element -> tasks.add(mapping.apply(element)));
    return JSEvaluationTasks.fromList(tasks);
  }
}

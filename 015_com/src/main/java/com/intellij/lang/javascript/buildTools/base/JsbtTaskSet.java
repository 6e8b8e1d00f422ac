/*
 * Pairs one build file's structure with task names picked from it. The names are copied into an
 * unmodifiable list, so later changes to the caller's list don't reach the set, and a null name
 * throws.
 */
package com.intellij.lang.javascript.buildTools.base;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Tasks of one build file to run together. */
public final class JsbtTaskSet {
  private final JsbtFileStructure myStructure;
  private final List<String> myTaskNames;

  public JsbtTaskSet(@NotNull JsbtFileStructure structure, @NotNull List<String> taskNames) {
    myStructure = structure;
    myTaskNames = List.copyOf(taskNames);
  }

  public @NotNull JsbtFileStructure getStructure() {
    return myStructure;
  }

  public @NotNull List<String> getTaskNames() {
    return myTaskNames;
  }

  /** The task names, space-separated. */
  public @NotNull String getName() {
    return String.join(" ", myTaskNames);
  }
}

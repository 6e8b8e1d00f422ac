package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.openapi.util.Pair;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Reads the task list gulp prints: each task's name with the tasks it runs. */
public interface GulpTaskListParser {
  @NotNull List<Pair<String, List<String>>> parseTaskList(@NotNull String output) throws GulpTaskListParseException;
}

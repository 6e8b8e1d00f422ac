package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the task tree of {@code gulp --tasks} (gulp 3): after the "Tasks for" line, a task on each line drawn at the
 * first level ({@code ├── build}, {@code ├─┬ default}), the tasks it runs on the deeper lines below it
 * ({@code │ └── build}); each line may start with a time stamp in brackets.
 */
public final class GulpPseudoGraphicTaskListParser implements GulpTaskListParser {
  public static final GulpPseudoGraphicTaskListParser INSTANCE = new GulpPseudoGraphicTaskListParser();

  private GulpPseudoGraphicTaskListParser() {
  }

  @Override
  public @NotNull List<Pair<String, List<String>>> parseTaskList(@NotNull String output) throws GulpTaskListParseException {
    String[] lines = output.split("\\r?\\n");
    int i = 0;
    while (i < lines.length && !lines[i].contains("Tasks for")) i++;
    if (i == lines.length) throw new GulpTaskListParseException("No 'Tasks for' line in the output");
    List<Pair<String, List<String>>> tasks = new ArrayList<>();
    for (i++; i < lines.length; i++) {
      String line = lines[i];
      if (line.startsWith("[")) {
        int end = line.indexOf(']');
        line = end < 0 ? line : line.substring(end + 1);
      }
      if (line.startsWith(" ")) line = line.substring(1);
      int nameStart = 0;
      while (nameStart < line.length() && "│├└─┬ |`+-".indexOf(line.charAt(nameStart)) >= 0) nameStart++;
      String name = line.substring(nameStart).trim();
      if (name.isEmpty()) continue;
      boolean topLevel = line.startsWith("├") || line.startsWith("└");
      if (topLevel) {
        tasks.add(Pair.create(name, new ArrayList<>()));
      }
      else if (!tasks.isEmpty()) {
        tasks.get(tasks.size() - 1).getSecond().add(name);
      }
      else {
        throw new GulpTaskListParseException("A dependency before any task: " + lines[i]);
      }
    }
    return tasks;
  }
}

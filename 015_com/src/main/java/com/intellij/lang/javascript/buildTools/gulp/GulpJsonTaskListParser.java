package com.intellij.lang.javascript.buildTools.gulp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the task tree of {@code gulp --tasks-json}: {@code {"label": "Tasks for ...", "nodes": [{"label": "build",
 * "type": "task", "nodes": [...]}]}}; the tasks a task runs are the nodes below it that are no branch (series and
 * parallel nodes are).
 */
public final class GulpJsonTaskListParser implements GulpTaskListParser {
  public static final GulpJsonTaskListParser INSTANCE = new GulpJsonTaskListParser();

  private GulpJsonTaskListParser() {
  }

  @Override
  public @NotNull List<Pair<String, List<String>>> parseTaskList(@NotNull String output) throws GulpTaskListParseException {
    int start = output.indexOf('{');
    if (start < 0) throw new GulpTaskListParseException("No task list in the output");
    JsonObject root;
    try {
      root = JsonParser.parseString(output.substring(start)).getAsJsonObject();
    }
    catch (JsonParseException | IllegalStateException e) {
      throw new GulpTaskListParseException("Cannot read the task list", e);
    }
    JsonArray nodes = root.getAsJsonArray("nodes");
    if (nodes == null) throw new GulpTaskListParseException("No 'nodes' in the task list");
    List<Pair<String, List<String>>> tasks = new ArrayList<>();
    for (JsonElement node : nodes) {
      if (!node.isJsonObject() || !node.getAsJsonObject().has("label")) continue;
      Set<String> dependencies = new LinkedHashSet<>();
      collectTasks(node.getAsJsonObject().getAsJsonArray("nodes"), dependencies);
      tasks.add(Pair.create(node.getAsJsonObject().get("label").getAsString(), new ArrayList<>(dependencies)));
    }
    return tasks;
  }

  private static void collectTasks(JsonArray nodes, Set<String> tasks) {
    if (nodes == null) return;
    for (JsonElement element : nodes) {
      if (!element.isJsonObject()) continue;
      JsonObject node = element.getAsJsonObject();
      // series and parallel are branch nodes; the others are the tasks run
      JsonElement branch = node.get("branch");
      if (!(branch != null && branch.getAsBoolean()) && node.has("label")) tasks.add(node.get("label").getAsString());
      collectTasks(node.getAsJsonArray("nodes"), tasks);
    }
  }
}

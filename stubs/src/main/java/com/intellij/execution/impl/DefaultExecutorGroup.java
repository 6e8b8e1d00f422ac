// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.Executor;
import com.intellij.execution.ExecutorGroup;
import com.intellij.execution.executors.RunExecutorSettings;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the registered settings, each under a child executor whose id is the group's id and a running number. */
public class DefaultExecutorGroup<Settings extends RunExecutorSettings> extends ExecutorGroup<Settings> {
  private final Map<String, Pair<Executor, Settings>> registered = new LinkedHashMap<>();
  private int next;

  public void registerSettings(Settings settings) {
    String id = getId() + "." + next++;
    registered.put(id, Pair.create(new ChildExecutor(id, settings), settings));
  }

  public void unregisterSettings(Settings settings) {
    registered.values().removeIf(pair -> pair.second == settings);
  }

  public List<Pair<Executor, Settings>> allRegisteredSettings() {
    return new ArrayList<>(registered.values());
  }

  public Settings getRegisteredSettings(String executorId) {
    Pair<Executor, Settings> pair = registered.get(executorId);
    return pair == null ? null : pair.second;
  }

  @Override
  public List<Executor> childExecutors() {
    List<Executor> result = new ArrayList<>();
    for (Pair<Executor, Settings> pair : registered.values()) result.add(pair.first);
    return result;
  }

  private static final class ChildExecutor extends Executor {
    private final String id;
    private final RunExecutorSettings settings;

    ChildExecutor(String id, RunExecutorSettings settings) {
      this.id = id;
      this.settings = settings;
    }

    @Override
    public String getId() {
      return id;
    }

    @Override
    public String getActionName() {
      return settings.getActionName();
    }

    @Override
    public javax.swing.Icon getIcon() {
      return settings.getIcon();
    }

    @Override
    public boolean isApplicable(com.intellij.openapi.project.Project project) {
      return settings.isApplicable(project);
    }
  }
}

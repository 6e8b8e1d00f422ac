package com.intellij.plugins.watcher;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.problems.TaskProblemDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The problems that watchers reported for each file, kept with the file's modification stamp, the file
 * whose task found them and the task's name.
 */
public class TaskProblemsHolder {
  private final Map<VirtualFile, List<Entry>> myProblems = new ConcurrentHashMap<>();

  private record Entry(long modificationStamp, VirtualFile initiator, String taskName, List<TaskProblemDescription> problems) {
  }

  public void addProblems(VirtualFile file,
                          long modificationStamp,
                          VirtualFile initiator,
                          String taskName,
                          List<TaskProblemDescription> problems) {
    Entry entry = new Entry(modificationStamp, initiator, taskName, new ArrayList<>(problems));
    myProblems.compute(file, (k, entries) -> {
      List<Entry> result = entries == null ? new ArrayList<>() : entries;
      result.add(entry);
      return result;
    });
  }

  /**
   * Drops every problem that the named task found while running for the given file, in whichever file
   * the problem stands.
   */
  public void clearByInitializer(VirtualFile initiator, String taskName) {
    for (VirtualFile file : myProblems.keySet()) {
      myProblems.computeIfPresent(file, (k, entries) -> {
        entries.removeIf(e -> e.initiator.equals(initiator) && e.taskName.equals(taskName));
        return entries.isEmpty() ? null : entries;
      });
    }
  }
}

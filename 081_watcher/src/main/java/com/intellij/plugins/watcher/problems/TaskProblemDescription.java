package com.intellij.plugins.watcher.problems;

import org.jetbrains.annotations.Nullable;

/**
 * One problem that a task's output reported: its message and, where the output names them, the file,
 * line and column (1-based; 0 where not given).
 */
public class TaskProblemDescription {
  private final String myMessage;
  private final String myPath;
  private final int myLine;
  private final int myColumn;

  public TaskProblemDescription(String message, @Nullable String path, int line, int column) {
    myMessage = message;
    myPath = path;
    myLine = line;
    myColumn = column;
  }

  public String getMessage() {
    return myMessage;
  }

  @Nullable
  public String getPath() {
    return myPath;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }
}

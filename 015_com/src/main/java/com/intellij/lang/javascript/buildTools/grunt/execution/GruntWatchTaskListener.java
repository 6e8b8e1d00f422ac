package com.intellij.lang.javascript.buildTools.grunt.execution;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFileManager;
import org.jetbrains.annotations.NotNull;

/**
 * Follows a Grunt run that ends in a watch task: once the watch task has started, each "Waiting..." it prints closes a
 * round of tasks it ran on a change, and the project's files are refreshed so that what they wrote shows.
 */
public class GruntWatchTaskListener extends ProcessAdapter {
  private final Project myProject;
  private final String myStartLine;
  private volatile boolean myWatching;

  public GruntWatchTaskListener(@NotNull Project project, @NotNull String watchTaskName) {
    myProject = project;
    myStartLine = "Running \"" + watchTaskName + "\"";
  }

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    String text = event.getText();
    if (text.contains(myStartLine)) myWatching = true;
    else if (myWatching && text.startsWith("Waiting...") && !myProject.isDisposed()) VirtualFileManager.getInstance().asyncRefresh(null);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** Fills a tool window registered as `toolWindow` (by its id) when the window is first asked for. */
public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);
}

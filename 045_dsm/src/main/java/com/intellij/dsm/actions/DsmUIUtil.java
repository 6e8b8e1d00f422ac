package com.intellij.dsm.actions;

import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DsmUIUtil {
  static final String TOOL_WINDOW_ID = "DSM";

  private DsmUIUtil() {
  }

  /**
   * Adds the view as a new tab of the DSM tool window, selects it and brings the window up. Without
   * a project or the tool window nothing is shown.
   */
  static void showView(@Nullable Project project, @NotNull DsmView<?> view, @NotNull String name) {
    if (project == null) return;
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID);
    if (toolWindow == null) return;
    ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(view, name, false);
    contentManager.addContent(content);
    contentManager.setSelectedContent(content);
    toolWindow.activate(null);
  }
}

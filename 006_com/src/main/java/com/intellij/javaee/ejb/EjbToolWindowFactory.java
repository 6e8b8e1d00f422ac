package com.intellij.javaee.ejb;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

/**
 * Fills the "EJB" tool window (the one EjbView.select and the EJB "Select In" target name) with one
 * EJB view of the project's EJB facets.
 */
public final class EjbToolWindowFactory implements ToolWindowFactory {
  public static final String TOOL_WINDOW_ID = "EJB";

  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true);
    toolWindow.setToHideOnEmptyContent(true);
    final EjbView ejbView = new EjbView(project);
    ejbView.setupToolWindow((ToolWindowEx)toolWindow);

    final ContentManager cm = toolWindow.getContentManager();
    final Content content = cm.getFactory().createContent(ejbView.getComponent(), null, false);
    content.setCloseable(false);
    cm.addContent(content);
    cm.setSelectedContent(content, true);
  }
}

/*
 * Fills the Persistence tool window with a single JpaView panel when the platform creates the
 * window's content.
 */
package com.intellij.jpa.view;

import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class JpaToolWindowFactory implements ToolWindowFactory {

  public static final String TOOL_WINDOW_ID = "Persistence";

  @Override
  public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
    toolWindow.setAvailable(true, null);
    // With this set, the window hides itself whenever it holds no content.
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(JpaFacetType.getInstance().getPresentableName());

    JpaView jpaView = new JpaView(project);

    // The cast assumes the platform hands over a ToolWindowEx implementation.
    jpaView.setupToolWindow((ToolWindowEx)toolWindow);

    final ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(jpaView.getComponent(), null, false);
    // Making the view the content's disposer ties its lifetime, including the facet listener it
    // registers, to this content.
    content.setDisposer(jpaView);
    // The user cannot close the tab, since closing it would empty the window and hide it.
    content.setCloseable(false);
    content.setPreferredFocusableComponent(jpaView.getComponent());

    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
  }
}

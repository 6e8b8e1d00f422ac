/*
 * Fills the CDI tool window: it marks the window available, sets its title, builds a CdiView over
 * the settings object returned by the project component's getState, and installs the view's
 * component as the window's only content, which cannot be closed and is selected.
 */
package com.intellij.cdi.toolWindow;

import com.intellij.cdi.CdiProjectComponent;
import com.intellij.cdi.resources.CdiBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class CdiToolWindowFactory implements ToolWindowFactory {

  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true, null);
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(CdiBundle.message("tool.window.name"));
    CdiProjectComponent component = CdiProjectComponent.getInstance(project);
    // The view writes its toggle choices straight into this object, so they end up in the instance
    // the component returned.
    CdiView view = new CdiView(project, component.getState());
    view.setupToolWindow((ToolWindowEx)toolWindow);
    ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
    // Registering the view as disposer ties its cleanup to the removal of the content.
    content.setDisposer(view);
    content.setCloseable(false);
    content.setPreferredFocusableComponent(view.getComponent());
    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
  }
}

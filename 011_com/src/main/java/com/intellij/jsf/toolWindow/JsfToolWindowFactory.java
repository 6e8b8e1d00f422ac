/*
 * Fills the JSF tool window. It makes the window available, sets it to hide when it has no
 * content, and sets its title. It then wraps a JsfView, built on the view settings from the
 * project component's state and disposed with the window, in a single content that is added and
 * selected.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.jsf.JsfProjectComponent;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

final class JsfToolWindowFactory implements ToolWindowFactory {

  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true);
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(FacesBundle.message("tool.window.name"));

    // The view shares the settings object held in the component's state, so the view's toggles
    // change that state directly.
    final JsfView view = new JsfView(project, JsfProjectComponent.getInstance(project).getState().viewSettings, toolWindow.getDisposable());
    view.setupToolWindow((ToolWindowEx)toolWindow);
    ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
    // The content is not closeable because it is the only content; since the window hides when
    // empty, closing it would hide the window.
    content.setCloseable(false);
    content.setPreferredFocusableComponent(view.getComponent());
    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
  }
}

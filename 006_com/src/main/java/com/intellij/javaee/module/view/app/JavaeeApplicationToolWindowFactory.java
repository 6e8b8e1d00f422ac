/*
 * Fills the Java EE application tool window with one application view: the view is built on the
 * window's disposable, wired into the window, and shown as a single content that cannot be closed
 * and takes focus.
 */
package com.intellij.javaee.module.view.app;

import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;

/** The Java EE application tool window (JavaeeApplicationView.TOOL_WINDOW_ID): one unclosable application view. */
public final class JavaeeApplicationToolWindowFactory implements ToolWindowFactory {
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true);
    // The window hides itself whenever it has no content.
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(JavaeeApplicationFacetType.getInstance().getPresentableName());
    final JavaeeApplicationView view = new JavaeeApplicationView(project, toolWindow.getDisposable());
    view.setupToolWindow((ToolWindowEx)toolWindow);

    final ContentManager cm = toolWindow.getContentManager();
    // No display name and not lockable; the view's component is the whole content.
    final Content content = cm.getFactory().createContent(view.getComponent(), null, false);
    content.setCloseable(false);
    content.setPreferredFocusableComponent(view.getComponent());
    cm.addContent(content);
    cm.setSelectedContent(content, true);
  }
}

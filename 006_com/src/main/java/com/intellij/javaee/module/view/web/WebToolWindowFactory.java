/*
 * Fills the "Web" tool window with one web view when the window is created. The view is tied to
 * the window's disposable, and it is wrapped in a single content that cannot be closed and is
 * selected.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public final class WebToolWindowFactory implements ToolWindowFactory {
  public static final String TOOL_WINDOW_ID = "Web";

  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true);
    // An empty window hides itself instead of showing a blank panel.
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(WebFacetType.getInstance().getPresentableName());
    // The window's disposable is passed as the parent, so the view is released together with the
    // window.
    final WebView webView = new WebView(project, toolWindow.getDisposable());
    webView.setupToolWindow((ToolWindowEx)toolWindow);

    final ContentManager cm = toolWindow.getContentManager();
    final Content content = cm.getFactory().createContent(webView.getComponent(), null, false);
    // This is the only content in the window, so it cannot be closed and the window is never left
    // empty.
    content.setCloseable(false);
    content.setPreferredFocusableComponent(webView.getComponent());
    cm.addContent(content);
    cm.setSelectedContent(content, true);
  }
}

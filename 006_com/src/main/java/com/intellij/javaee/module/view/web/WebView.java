/*
 * A tool window view that shows web facets as a tree. It supplies a structure provider that turns
 * each web facet into a web facet node, and it builds its components right after the base class is
 * set up. A static helper selects a path, such as one from the path builders, in the "Web" tool
 * window.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.module.view.web.nodes.WebFacetNodeDescriptor;
import com.intellij.javaee.ui.JavaeeToolWindowViewBase;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class WebView extends JavaeeToolWindowViewBase {

  public WebView(@NotNull final Project project, @NotNull final Disposable parentDisposable) {
    // The anonymous provider is keyed by the web facet ID, and each facet it finds becomes a web
    // facet node under its parent descriptor.
    super(project, new JavaeeFrameworkViewTreeStructureProvider<WebFacet>(WebFacet.ID) {
      protected JamNodeDescriptor createFacetNodeDescriptor(final WebFacet facet, final NodeDescriptor<?> parentDescriptor,
                                                            JamTreeParameters parameters) {
        return new WebFacetNodeDescriptor(facet, parentDescriptor, parameters);
      }
    }, parentDisposable);
    // Components are built only after the base constructor has received the project, provider and
    // parent disposable.
    initComponents();
  }

  protected String getHelpId() {
    return "reference.web.tool.window";
  }

  public static void select(final Project project, final Object[] path, boolean requestFocus) {
    // Uses the factory's window ID, so selection reaches the window that the factory creates.
    JavaeeToolWindowViewBase.select(WebToolWindowFactory.TOOL_WINDOW_ID, project, path, requestFocus);
  }
}

/*
 * Shows the project's Java EE application facets in a tool window tree: the structure provider
 * finds the facets by the application facet ID and makes each facet's node with an application
 * facet descriptor. The static select opens a path in the window that has this view's ID.
 */
package com.intellij.javaee.module.view.app;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.module.view.app.nodes.ApplicationFacetNodeDescriptor;
import com.intellij.javaee.ui.JavaeeToolWindowViewBase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Tool window view listing the Java EE application facets, each with its descriptors.
 */
public class JavaeeApplicationView extends JavaeeToolWindowViewBase {
  /**
   * select uses this ID to find the window.
   */
  public static final String TOOL_WINDOW_ID = "JavaEE:App";

  public JavaeeApplicationView(@NotNull final Project project, @NotNull final Disposable parentDisposable) {
    super(project, new JavaeeFrameworkViewTreeStructureProvider<JavaeeApplicationFacet>(JavaeeApplicationFacet.ID) {
      protected JamNodeDescriptor createFacetNodeDescriptor(final JavaeeApplicationFacet facet, final NodeDescriptor<?> parentDescriptor,
                                                            JamTreeParameters parameters) {
        return new ApplicationFacetNodeDescriptor(facet, parentDescriptor, parameters);
      }
    }, parentDisposable);
    // Called only after the super constructor has received the tree structure provider.
    initComponents();
  }

  protected String getHelpId() {
    return "reference.javaee.tool.window";
  }

  /** Selects the node reached by the path (the facet's path, then a descriptor file) in the window TOOL_WINDOW_ID. */
  public static void select(final Project project, final Object[] path, boolean requestFocus) {
    JavaeeToolWindowViewBase.select(TOOL_WINDOW_ID, project, path, requestFocus);
  }
}

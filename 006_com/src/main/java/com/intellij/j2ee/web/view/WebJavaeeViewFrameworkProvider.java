/*
 * Builds a Java EE tool-window view for modules that have web facets. For each facet,
 * createModuleView takes the children of a facet node descriptor, keeps only those matching the
 * accepted classes, and passes them to a finder panel. Selecting a node shows a nested panel of
 * that node's children on the right. Servlet nodes and childless nodes get an empty panel instead.
 */
package com.intellij.j2ee.web.view;

import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.ServletNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.WebFacetNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.WebRootNodeDescriptor;
import com.intellij.javaee.toolwindow.ui.SimpleTreeFinderRecursivePanel;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.components.JBPanelWithEmptyText;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebJavaeeViewFrameworkProvider extends JavaeeViewFrameworkProvider {
  /**
   * A facet child is kept when it is an instance of any of these classes. The order of kept nodes
   * follows the facet's children.
   */
  private static final Class[] accepted = {WebRootNodeDescriptor.class, JavaeeDeploymentDescriptorNodeDescriptor.class, ServletNodeDescriptor.class};

  @Override
  public boolean isAvailable(@NotNull Module module) {
    // The view is offered only when the module has at least one web facet.
    return WebFacet.getInstances(module).size() > 0;
  }

  @Override
  @NotNull
  public JComponent createModuleView(@NotNull FinderRecursivePanel parent,
                                     @NotNull Module module,
                                     DefaultActionGroup actions) {
    List<SimpleNode> nodes = new ArrayList<>();
    for (WebFacet f : WebFacet.getInstances(module)) {
      WebFacetNodeDescriptor facetNodeDescriptor = new WebFacetNodeDescriptor(f, null, new J2EEModuleParameters(true));

      for (SimpleNode child : facetNodeDescriptor.getChildren()) {
        for (Class node : accepted) {
          if (node.isInstance(child)) {
            nodes.add(child);
          }
        }
      }
    }

    // The provider's class name serves as the group id of the top-level panel.
    return new MySimpleTreeFinderRecursivePanel(parent, module, nodes.toArray(new SimpleNode[0]), WebJavaeeViewFrameworkProvider.class.getName());
  }

  @Override
  @Nullable
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actions) {
    // This provider builds no project-wide view, only per-module ones.
    return null;
  }

  private static class MySimpleTreeFinderRecursivePanel extends SimpleTreeFinderRecursivePanel {

    /**
     * Kept so that nested panels created in createRightComponent get the same module.
     */
    private final Module myModule;

    MySimpleTreeFinderRecursivePanel(FinderRecursivePanel parent, Module module, SimpleNode[] nodes, String groupId) {
      super(parent, module, nodes, groupId);
      myModule = module;
    }

    @Override
    protected boolean hasChildren(@NotNull SimpleNode node) {
      // Servlet nodes are shown as leaves even when the superclass would report children.
      return !(node instanceof ServletNodeDescriptor) && super.hasChildren(node);
    }

    @Nullable
    @Override
    protected JComponent createRightComponent(@NotNull SimpleNode node) {
      SimpleNode[] children = node.getChildren();
      if (node instanceof ServletNodeDescriptor || children.length == 0) {
        return new JBPanelWithEmptyText();
      }
      // Each nested level uses the selected node's class name as its group id and overrides
      // skipRootNode to return false.
      return new MySimpleTreeFinderRecursivePanel(this, myModule, children, node.getClass().getName()) {
        @Override
        protected boolean skipRootNode() {
          return false;
        }
      };
    }
  }
}

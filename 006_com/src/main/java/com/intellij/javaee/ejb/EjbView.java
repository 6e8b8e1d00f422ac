/*
 * Defines the EJB tool window view, whose tree shows one node per EJB facet, each built as an
 * EjbFacetNodeDescriptor. The constructor hands this tree provider to the base class and then
 * calls initComponents to build the view.
 */
package com.intellij.javaee.ejb;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.ui.JavaeeToolWindowViewBase;
import com.intellij.openapi.project.Project;

public class EjbView extends JavaeeToolWindowViewBase {

  public EjbView(final Project project) {
    super(project, new JavaeeFrameworkViewTreeStructureProvider<EjbFacet>(EjbFacet.ID) {
      @Override
      protected JamNodeDescriptor createFacetNodeDescriptor(EjbFacet facet,
                                                            NodeDescriptor<?> parentDescriptor,
                                                            JamTreeParameters parameters) {
        return new EjbFacetNodeDescriptor(facet, parentDescriptor, parameters);
      }
    });
    initComponents();
  }

  @Override
  protected String getHelpId() {
    return "reference.ejb.tool.window";
  }

  public static void select(Project project, final Object element, boolean requestFocus) {
    // Selects an element in the tool window registered under the EJB id, requesting focus when
    // asked.
    select("EJB", project, element, requestFocus);
  }
}

/*
 * Builds the supertypes tree of a JavaScript function, with the given function as the base root.
 * Each node's children are computed when it is expanded: its function's qualified name is used to
 * look up the nearest types it extends. Each found type becomes a new non-base node whose parent
 * is the expanding node.
 */
package com.intellij.lang.javascript.hierarchy.type.jsfunction;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** Supertypes tree of a function: a node's children are the types its function's qualified name extends. */
public final class JSFunctionSupertypesTreeStructure extends HierarchyTreeStructure {
  public JSFunctionSupertypesTreeStructure(Project project, JSPsiElementBase function) {
    super(project, new JSFunctionHierarchyNodeDescriptor(project, null, function, true));
  }

  @Override
  protected Object[] buildChildren(HierarchyNodeDescriptor descriptor) {
    // The cast holds because the root and every child are created by this class as
    // JSFunctionHierarchyNodeDescriptor.
    JSPsiElementBase function = ((JSFunctionHierarchyNodeDescriptor)descriptor).getJSFunction();
    String qName = JSHierarchyUtils.getQName(function);
    List<HierarchyNodeDescriptor> descriptors = new ArrayList<>();
    // Without a qualified name nothing can be looked up, so the node simply gets no children.
    if (qName != null) {
      for (JSPsiElementBase extended : JSTypeEvaluateManager.findNearestExtendedJSTypes(function, qName)) {
        descriptors.add(new JSFunctionHierarchyNodeDescriptor(myProject, descriptor, extended, false));
      }
    }
    return descriptors.toArray();
  }
}

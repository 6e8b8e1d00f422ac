/*
 * Builds the supertypes tree for a class: the root node is the chosen class, and each node's
 * children are built from that node's class's supers. When the node's class is an interface, any
 * super for which JSResolveUtil.isObjectClass is true is left out.
 */
package com.intellij.lang.javascript.hierarchy.type.jsclass;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class JSSupertypesHierarchyTreeStructure extends HierarchyTreeStructure {
  public JSSupertypesHierarchyTreeStructure(final Project project, final JSClass jsClass) {
    super(project, new JSTypeHierarchyNodeDescriptor(project, null, jsClass, true));
  }

  @Override
  protected final Object @NotNull [] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
    // The cast holds because both the root and every child made below are
    // JSTypeHierarchyNodeDescriptor instances.
    final JSClass jsClass = ((JSTypeHierarchyNodeDescriptor)descriptor).getJsClass();
    final JSClass[] superClasses = jsClass.getSupers();

    final Collection<HierarchyNodeDescriptor> descriptors = new ArrayList<>();

    for (final JSClass superClass : superClasses) {
      if (!jsClass.isInterface() || !JSResolveUtil.isObjectClass(superClass)) {
        descriptors.add(new JSTypeHierarchyNodeDescriptor(myProject, descriptor, superClass, false));
      }
    }

    return descriptors.toArray();
  }
}

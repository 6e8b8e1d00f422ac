package com.intellij.lang.javascript.hierarchy.type.jsclass;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** Type hierarchy: the chain of superclasses down to the class, then the class's subtypes below it. */
public class JSTypeHierarchyTreeStructure extends JSSubtypesHierarchyTreeStructure {
  public JSTypeHierarchyTreeStructure(Project project, JSClass jsClass) {
    super(project, buildHierarchyElement(project, jsClass));
    setBaseElement(myBaseDescriptor);
  }

  /** Each superclass above keeps only the next node down as its child; the class's own node is returned. */
  private static HierarchyNodeDescriptor buildHierarchyElement(Project project, JSClass jsClass) {
    List<JSClass> superClasses = new ArrayList<>();
    for (JSClass current = jsClass; ; ) {
      JSClass[] supers = current.isInterface() ? JSClass.EMPTY_ARRAY : current.getSuperClasses();
      if (supers.length == 0 || supers[0] == jsClass || superClasses.contains(supers[0])) break;
      current = supers[0];
      superClasses.add(0, current);
    }
    HierarchyNodeDescriptor parent = null;
    for (JSClass superClass : superClasses) {
      HierarchyNodeDescriptor node = new JSTypeHierarchyNodeDescriptor(project, parent, superClass, false);
      if (parent != null) parent.setCachedChildren(new HierarchyNodeDescriptor[]{node});
      parent = node;
    }
    HierarchyNodeDescriptor base = new JSTypeHierarchyNodeDescriptor(project, parent, jsClass, true);
    if (parent != null) parent.setCachedChildren(new HierarchyNodeDescriptor[]{base});
    return base;
  }
}

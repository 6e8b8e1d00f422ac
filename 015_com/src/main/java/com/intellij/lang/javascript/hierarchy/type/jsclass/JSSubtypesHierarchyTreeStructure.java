/*
 * Builds the subtypes tree lazily. The public constructor makes the class the base node, and each
 * node's children are looked up only when buildChildren is called for it.
 */
package com.intellij.lang.javascript.hierarchy.type.jsclass;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.search.JSClassSearch;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** Subtypes tree: a class's children are the classes that extend it, an interface's also the classes that implement it. */
public class JSSubtypesHierarchyTreeStructure extends HierarchyTreeStructure {
  public JSSubtypesHierarchyTreeStructure(Project project, JSClass jsClass) {
    this(project, new JSTypeHierarchyNodeDescriptor(project, null, jsClass, true));
  }

  /**
   * Lets a subclass supply its own root descriptor.
   */
  protected JSSubtypesHierarchyTreeStructure(Project project, HierarchyNodeDescriptor descriptor) {
    super(project, descriptor);
  }

  @Override
  protected Object[] buildChildren(HierarchyNodeDescriptor descriptor) {
    // The cast relies on every node in this tree being a JSTypeHierarchyNodeDescriptor, which all
    // the nodes built here are.
    JSClass jsClass = ((JSTypeHierarchyNodeDescriptor)descriptor).getJsClass();
    List<HierarchyNodeDescriptor> descriptors = new ArrayList<>();
    JSClassSearch.searchClassInheritors(jsClass, false).forEach(subClass -> {
      descriptors.add(new JSTypeHierarchyNodeDescriptor(myProject, descriptor, subClass, false));
    });
    // Implementations are added after the inheritors, so an interface lists both.
    if (jsClass.isInterface()) {
      JSClassSearch.searchInterfaceImplementations(jsClass, false).forEach(implementation -> {
        descriptors.add(new JSTypeHierarchyNodeDescriptor(myProject, descriptor, implementation, false));
      });
    }
    return descriptors.toArray();
  }
}

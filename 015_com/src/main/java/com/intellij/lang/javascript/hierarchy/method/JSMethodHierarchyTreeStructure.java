/*
 * Builds the method hierarchy around a class method. The constructor chains nodes from the topmost
 * superclass down to the method's class, which becomes the base node. buildChildren later expands
 * any class node into its inheritors and, for an interface, its implementations. Every node gets a
 * reference to this structure, either through setTreeStructure or through its constructor.
 */
package com.intellij.lang.javascript.hierarchy.method;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.search.JSClassSearch;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * Method hierarchy: the superclasses of the method's class down to it, then the classes below it, each node telling
 * whether the class defines the method.
 */
public final class JSMethodHierarchyTreeStructure extends HierarchyTreeStructure {
  private final JSFunctionItem myMethod;

  public JSMethodHierarchyTreeStructure(Project project, JSFunctionItem method) {
    super(project, buildHierarchyElement(project, method));
    myMethod = method;
    // The superclass chain is built before this object exists, so its nodes are given the
    // structure here, walking up from the base through parent descriptors. Nodes built later
    // receive it in their constructor.
    for (NodeDescriptor<?> node = myBaseDescriptor; node instanceof JSMethodHierarchyNodeDescriptor; node = node.getParentDescriptor()) {
      ((JSMethodHierarchyNodeDescriptor)node).setTreeStructure(this);
    }
  }

  public JSFunction getBaseMethod() {
    // Null once the method is no longer valid, or when it is a function item that is not a
    // JSFunction.
    return myMethod instanceof JSFunction && myMethod.isValid() ? (JSFunction)myMethod : null;
  }

  private static HierarchyNodeDescriptor buildHierarchyElement(Project project, JSFunctionItem method) {
    JSClass jsClass = JSResolveUtil.getClassOfContext(method);
    List<JSClass> superClasses = new ArrayList<>();
    // Follows only the first superclass of each class. It stops at an interface, at a class with
    // no superclass, or at a loop back to the start or to a class already collected. Example: C
    // extends B extends A gives [A, B], because each newly found class is inserted first.
    for (JSClass current = jsClass; current != null && !current.isInterface(); ) {
      JSClass[] supers = current.getSuperClasses();
      if (supers.length == 0 || supers[0] == jsClass || superClasses.contains(supers[0])) break;
      current = supers[0];
      superClasses.add(0, current);
    }
    HierarchyNodeDescriptor parent = null;
    for (JSClass superClass : superClasses) {
      HierarchyNodeDescriptor node = new JSMethodHierarchyNodeDescriptor(project, parent, superClass, false, null);
      // Each chain node caches its single child, so the path down to the method's class shows
      // without a search.
      if (parent != null) parent.setCachedChildren(new HierarchyNodeDescriptor[]{node});
      parent = node;
    }
    // The method's class becomes the base node, placed under the nearest superclass, or at the
    // root when there is none.
    HierarchyNodeDescriptor base = new JSMethodHierarchyNodeDescriptor(project, parent, jsClass, true, null);
    if (parent != null) parent.setCachedChildren(new HierarchyNodeDescriptor[]{base});
    return base;
  }

  @Override
  protected Object[] buildChildren(HierarchyNodeDescriptor descriptor) {
    // A node whose element is not a class has no children.
    if (!(((JSMethodHierarchyNodeDescriptor)descriptor).getJSClass() instanceof JSClass)) return new Object[0];
    JSClass jsClass = (JSClass)((JSMethodHierarchyNodeDescriptor)descriptor).getJSClass();
    List<HierarchyNodeDescriptor> descriptors = new ArrayList<>();
    JSClassSearch.searchClassInheritors(jsClass, false).forEach(subClass -> {
      descriptors.add(new JSMethodHierarchyNodeDescriptor(myProject, descriptor, subClass, false, this));
    });
    // An interface also lists its implementations, after the inheritors.
    if (jsClass.isInterface()) {
      JSClassSearch.searchInterfaceImplementations(jsClass, false).forEach(implementation -> {
        descriptors.add(new JSMethodHierarchyNodeDescriptor(myProject, descriptor, implementation, false, this));
      });
    }
    return descriptors.toArray();
  }
}

package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiClass;

/**
 * Node for a class: its name, its icon, and navigation to it.
 */
public class ClassNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiClass> {
  public ClassNodeDescriptor(PsiClass aClass, NodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
  }
}

package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiMethod;

/**
 * Node for a method: its name, its icon, and navigation to it.
 */
public class MethodNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiMethod> {
  public MethodNodeDescriptor(PsiMethod method, NodeDescriptor parentDescriptor, Object parameters) {
    super(method, parentDescriptor, parameters);
  }
}

package com.intellij.javaee.module.view.web.nodes;

import com.intellij.javaee.module.view.nodes.JavaeeClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;

/**
 * Tree node for the class of a listener, under its ListenerNodeDescriptor.
 */
public class ListenerClassNodeDescriptor extends JavaeeClassNodeDescriptor {

  public ListenerClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, Object params) {
    super(aClass, parentDescriptor, params);
  }
}

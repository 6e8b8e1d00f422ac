package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/** Tree node for one interface of a bean in the reference quick search: a leaf, the interface is picked as a whole. */
public class EjbReferencesQuickSearchEjbInterfaceNodeDescriptor extends EjbClassNodeDescriptor {
  public EjbReferencesQuickSearchEjbInterfaceNodeDescriptor(EjbClassRoleEnum classRole, PsiClass aClass,
                                                           JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(classRole, aClass, parentDescriptor, parameters);
  }

  @NotNull
  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    return JavaeeNodeDescriptor.EMPTY_ARRAY;
  }
}

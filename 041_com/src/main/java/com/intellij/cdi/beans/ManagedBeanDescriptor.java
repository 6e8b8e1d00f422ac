package com.intellij.cdi.beans;

import com.intellij.psi.PsiClass;

/** A managed bean: a class the container instantiates. */
public class ManagedBeanDescriptor extends CdiBeanPsiClassDescriptor {
  public ManagedBeanDescriptor(PsiClass psiClass) {
    super(psiClass);
  }
}

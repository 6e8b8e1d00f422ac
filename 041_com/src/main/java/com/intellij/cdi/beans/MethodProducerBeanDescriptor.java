/*
 * Describes the bean that a producer method makes. The method is the annotated item, and its
 * return type is the bean's type, which is null for a constructor.
 */
package com.intellij.cdi.beans;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

/** A bean that a producer method makes. */
public class MethodProducerBeanDescriptor extends ProducerBeanDescriptor<PsiMethod> {
  private final PsiMethod myMethod;

  public MethodProducerBeanDescriptor(PsiMethod method) {
    super(method);
    myMethod = method;
  }

  @Override
  public PsiMethod getAnnotatedItem() {
    return myMethod;
  }

  @Override
  public PsiType getType() {
    return myMethod.getReturnType();
  }
}

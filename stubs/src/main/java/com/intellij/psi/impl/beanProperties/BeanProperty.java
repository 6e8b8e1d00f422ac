// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;

public class BeanProperty {
  private final PsiMethod myMethod;

  protected BeanProperty(PsiMethod method) {
    myMethod = method;
  }

  public static BeanProperty createBeanProperty(PsiMethod method) {
    return null;
  }

  public PsiMethod getMethod() {
    return myMethod;
  }

  public String getName() {
    return myMethod.getName();
  }

  public PsiType getPropertyType() {
    return myMethod.getReturnType();
  }

  public PsiNamedElement getPsiElement() {
    return new BeanPropertyElement(myMethod, getName());
  }
}

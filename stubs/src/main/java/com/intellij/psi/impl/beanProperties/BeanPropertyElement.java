// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;

public class BeanPropertyElement implements PsiNamedElement {
  private final PsiMethod myMethod;
  private final String myName;

  public BeanPropertyElement(PsiMethod method, String name) {
    myMethod = method;
    myName = name;
  }

  public PsiMethod getMethod() {
    return myMethod;
  }

  @Override
  public String getName() {
    return myName;
  }

  /** The property's type: what the getter returns. */
  public com.intellij.psi.PsiType getPropertyType() {
    return myMethod.getReturnType();
  }
}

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

  /** The property of an accessor method (getX, isX, setX); null for another method. */
  public static BeanProperty createBeanProperty(PsiMethod method) {
    return com.intellij.psi.util.PropertyUtilBase.getPropertyName(method) == null ? null : new BeanProperty(method);
  }

  public PsiMethod getMethod() {
    return myMethod;
  }

  /** The property's name, as its accessor's name tells it. */
  public String getName() {
    return com.intellij.psi.util.PropertyUtilBase.getPropertyName(myMethod);
  }

  /** The type that its getter gives or its setter takes. */
  public PsiType getPropertyType() {
    return com.intellij.psi.util.PropertyUtilBase.getPropertyType(myMethod);
  }

  public PsiNamedElement getPsiElement() {
    return new BeanPropertyElement(myMethod, getName());
  }
}

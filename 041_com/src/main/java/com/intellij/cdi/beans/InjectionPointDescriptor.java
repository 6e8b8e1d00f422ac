package com.intellij.cdi.beans;

import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

import java.util.Objects;

/**
 * One injection point: an injected field, or a parameter of an injected method, constructor or producer.
 */
public class InjectionPointDescriptor {
  private final PsiModifierListOwner myOwner;

  public InjectionPointDescriptor(PsiModifierListOwner owner) {
    myOwner = owner;
  }

  public PsiModifierListOwner getOwner() {
    return myOwner;
  }

  /** The injected type: the variable's type (the return type for a method). */
  public PsiType getType() {
    if (myOwner instanceof PsiVariable) return ((PsiVariable)myOwner).getType();
    if (myOwner instanceof PsiMethod) return ((PsiMethod)myOwner).getReturnType();
    return null;
  }

  public PsiAnnotation[] getQualifierAnnotations() {
    return CdiCommonUtils.getQualifierAnnotations(myOwner);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof InjectionPointDescriptor && Objects.equals(myOwner, ((InjectionPointDescriptor)o).myOwner);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myOwner);
  }
}

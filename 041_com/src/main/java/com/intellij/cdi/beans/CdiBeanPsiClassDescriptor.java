/*
 * Describes a bean by the class that declares it. The class is the annotated item and the source
 * of the bean's type. It is also the only key for equality, so two descriptors of the same
 * subclass for the same class are interchangeable.
 */
package com.intellij.cdi.beans;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

import java.util.Objects;

/** A bean that a class declares: the class is its identity. */
public abstract class CdiBeanPsiClassDescriptor extends AbstractCdiBeanDescriptor<PsiClass> {
  private final PsiClass myClass;

  protected CdiBeanPsiClassDescriptor(PsiClass psiClass) {
    myClass = psiClass;
  }

  @Override
  public PsiClass getAnnotatedItem() {
    return myClass;
  }

  @Override
  public PsiType getType() {
    return JavaPsiFacade.getElementFactory(myClass.getProject()).createType(myClass);
  }

  /**
   * Resolved in the class's module scope through getAnnotationClass. It is null when that
   * annotation class cannot be found there.
   */
  @Override
  public PsiClass getDefaultDeploymentType() {
    return getAnnotationClass("javax.enterprise.inject.deployment.Production");
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(myClass, ((CdiBeanPsiClassDescriptor)o).myClass);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myClass);
  }
}

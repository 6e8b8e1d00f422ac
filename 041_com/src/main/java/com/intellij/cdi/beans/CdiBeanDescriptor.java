/*
 * Read-only view of a CDI bean's type, qualifiers, scope, deployment type and stereotypes, typed
 * by the PSI element that identifies the bean.
 */
package com.intellij.cdi.beans;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CdiBeanDescriptor<T extends PsiElement> {
  
  /**
   * The type, scope and deployment type may be null, while the stereotype set is declared
   * non-null.
   */
  @Nullable
  PsiType getType();
  
  Set<PsiClass> getQualifiers();
  
  @Nullable
  PsiClass getScopeType();
  
  @Nullable
  PsiClass getDeploymentType();

  @NotNull
  Set<PsiClass> getStereotypes();

  T getIdentifyingElement();
}

/*
 * Registers the managed-bean JAM meta for PSI classes that carry its root annotation.
 */
package com.intellij.javaee.model.annotations.managedbean;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

import org.jetbrains.annotations.NotNull;

final class ManagedBeanJamContibutor extends SemContributor {

  @Override
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    // Only the first root annotation's name goes into the pattern, so later root annotations do
    // not match here.
    ManagedBeanImpl.MANAGED_BEAN_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation(ManagedBeanImpl.MANAGED_BEAN_META.getRootAnnotations().get(0).getAnnoName()));
  }
}

/*
 * Registers SpringWebAppConfiguration's meta handling for classes that carry the Spring test
 * WebAppConfiguration annotation.
 */
package com.intellij.spring.web;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.spring.web.testing.SpringWebAppConfiguration;

import org.jetbrains.annotations.NotNull;

final class SpringWebSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    // The pattern excludes annotation types and private classes, so only non-private,
    // non-annotation classes with the annotation are matched.
    SpringWebAppConfiguration.META
      .register(registrar,
                PsiJavaPatterns.psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE).withAnnotation("org.springframework.test.context.web.WebAppConfiguration"));
  }
}

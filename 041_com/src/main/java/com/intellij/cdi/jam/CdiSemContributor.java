package com.intellij.cdi.jam;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;

/** The semantic keys of the CDI model's elements, and their providers. */
public class CdiSemContributor extends SemContributor {
  public static final SemKey<CdiNamedBean<?>> NAMED_JAM_KEY = SemKey.createKey("CdiNamedBean");

  /** A named bean over each class, method and field that the model asks about (those carrying @Named or a stereotype that does). */
  @Override
  public void registerSemProviders(SemRegistrar registrar, Project project) {
    registrar.<CdiNamedBean<?>, PsiMember>registerSemElementProvider(NAMED_JAM_KEY, PsiJavaPatterns.psiClass(), CdiNamedBean::new);
    registrar.<CdiNamedBean<?>, PsiMember>registerSemElementProvider(NAMED_JAM_KEY, PsiJavaPatterns.psiMethod(), CdiNamedBean::new);
    registrar.<CdiNamedBean<?>, PsiMember>registerSemElementProvider(NAMED_JAM_KEY, PsiJavaPatterns.psiField(), CdiNamedBean::new);
  }
}

/*
 * Registers the JAM element types for messaging annotations with the semantic registrar, each
 * paired with a PSI pattern matching members that carry its annotation, so JAM can build the
 * wrappers the model queries.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

public class SpringMessagingSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    // MessageMapping is registered twice, once for classes and once for methods, matching its two
    // metas.
    SpringMessageMapping.ClassMapping.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation(SpringMessageMapping.ANNOTATION));
    SpringMessageMapping.MethodMapping.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation(SpringMessageMapping.ANNOTATION));
    SpringSubscribeMapping.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation(SpringSubscribeMapping.ANNOTATION));
    SpringSendTo.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation(SpringSendTo.ANNOTATION));
    SpringSendToUser.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation(SpringSendToUser.ANNOTATION));
  }
}

/*
 * Marks methods annotated with MessageMapping, SubscribeMapping or MessageExceptionHandler as
 * implicitly used, read and written, so they are not reported as unused. All three queries reduce
 * to the same test: the element is a method carrying one of the listed annotations.
 */
package com.intellij.spring.websocket.providers;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringMessagingImplicitUsageProvider implements ImplicitUsageProvider {

  /**
   * Fully qualified names checked by both helper methods; adding a name here extends all three
   * queries at once.
   */
  private static final List<String> ANNOTATIONS =
    ContainerUtil.immutableList("org.springframework.messaging.handler.annotation.MessageMapping",
                                "org.springframework.messaging.simp.annotation.SubscribeMapping",
                                "org.springframework.messaging.handler.annotation.MessageExceptionHandler");

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    return hasWriteAnnotations(element);
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return hasReadAnnotations(element);
  }

  private static boolean hasReadAnnotations(final PsiElement element) {
    // Fields, classes and parameters never match, because only a PsiMethod passes the instanceof
    // test.
    return element instanceof PsiMethod && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS, 0);
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return hasWriteAnnotations(element);
  }

  private static boolean hasWriteAnnotations(final PsiElement element) {
    return element instanceof PsiMethod && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS, 0);
  }
}

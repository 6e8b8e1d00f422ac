/*
 * Marks methods that carry Spring message-handling annotations (message mapping, subscribe
 * mapping, message exception handler) as used, read and written. The IDE then does not report them
 * as unused even though the framework calls them.
 */
package com.intellij.spring.messaging.providers;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class SpringMessagingImplicitUsageProvider implements ImplicitUsageProvider {
  private static final List<String> ANNOTATIONS = ContainerUtil.immutableList(
    "org.springframework.messaging.handler.annotation.MessageMapping",
    "org.springframework.messaging.simp.annotation.SubscribeMapping",
    "org.springframework.messaging.handler.annotation.MessageExceptionHandler");


  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    // Usage and write give the same answer as the read check.
    return hasWriteAnnotations(element);
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return hasReadAnnotations(element);
  }

  private static boolean hasReadAnnotations(PsiElement element) {
    // Only PsiMethod elements qualify, and any one of the listed annotations is enough; the flags
    // value 0 asks for no extra lookup options.
    return element instanceof PsiMethod && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS, 0);
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return hasWriteAnnotations(element);
  }

  private static boolean hasWriteAnnotations(PsiElement element) {
    return element instanceof PsiMethod && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS, 0);
  }
}

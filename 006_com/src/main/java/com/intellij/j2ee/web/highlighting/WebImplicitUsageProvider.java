/*
 * Tells the IDE that a declaration annotated with WebServlet, WebFilter or WebListener from
 * javax.servlet.annotation counts as used, so it is not reported as unused even when nothing in
 * the code references it.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class WebImplicitUsageProvider implements ImplicitUsageProvider {
  private static final Collection<String> ANNOTATIONS = Arrays.asList(
    "javax.servlet.annotation.WebServlet", "javax.servlet.annotation.WebFilter", "javax.servlet.annotation.WebListener");

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    return element instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS, 0);
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    // No element is treated as implicitly read or written; only the usage check looks at the
    // annotations.
    return false;
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return false;
  }
}

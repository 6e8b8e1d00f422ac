/*
 * Treats classes carrying the Spring WS endpoint annotation as used, so unused-declaration checks
 * do not flag them; no element is ever reported as implicitly read or written.
 */
package com.intellij.spring.ws.code;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.spring.ws.constants.SpringWebServicesClassesConstants;

public class SpringWebServicesImplicitUsageProvider implements ImplicitUsageProvider {

  @Override
  public boolean isImplicitUsage(PsiElement element) {
    if (!(element instanceof PsiClass)) return false;
    // Flag value 0 checks only annotations written directly on this class, not inherited or
    // external ones.
    return AnnotationUtil.isAnnotated((PsiClass)element, SpringWebServicesClassesConstants.ENDPOINT_ANNOTATION, 0);
  }

  @Override
  public boolean isImplicitRead(PsiElement element) {
    return false;
  }

  @Override
  public boolean isImplicitWrite(PsiElement element) {
    return false;
  }
}

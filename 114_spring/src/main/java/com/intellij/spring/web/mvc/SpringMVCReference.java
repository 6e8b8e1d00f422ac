package com.intellij.spring.web.mvc;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/** A reference into the Spring MVC model (a view, a model variable) from a string of the code. */
public abstract class SpringMVCReference extends PsiReferenceBase<PsiElement> {
  protected SpringMVCReference(PsiElement element, TextRange range, boolean soft) {
    super(element, range, soft);
  }
}

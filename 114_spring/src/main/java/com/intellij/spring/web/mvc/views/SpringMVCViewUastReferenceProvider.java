package com.intellij.spring.web.mvc.views;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.uast.UastPatterns;
import org.jetbrains.uast.UExpression;

/** Where a string of the code names a Spring MVC view. */
public final class SpringMVCViewUastReferenceProvider {
  private static final String MODEL_AND_VIEW = "org.springframework.web.servlet.ModelAndView";

  /**
   * A string literal given as the view name of a {@code ModelAndView}: the first argument of its constructor or of
   * {@code setViewName}.
   */
  public static final ElementPattern<UExpression> VIEW_PATTERN = StandardPatterns.or(
    UastPatterns.injectionHostUExpression()
      .methodCallParameter(0, PsiJavaPatterns.psiMethod().constructor(true).definedInClass(MODEL_AND_VIEW)),
    UastPatterns.injectionHostUExpression()
      .methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("setViewName").definedInClass(MODEL_AND_VIEW)));

  private SpringMVCViewUastReferenceProvider() {
  }
}

package com.intellij.spring.web.mvc.views;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.spring.web.mvc.SpringControllerUtils;
import com.intellij.util.ProcessingContext;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UReturnExpression;
import org.jetbrains.uast.UastUtils;

/** Where a string of the code names a Spring MVC view. */
public final class SpringMVCViewUastReferenceProvider {
  private static final String MODEL_AND_VIEW = "org.springframework.web.servlet.ModelAndView";
  private static final String RESPONSE_BODY = "org.springframework.web.bind.annotation.ResponseBody";

  /**
   * A string literal given as the view name of a {@code ModelAndView}: the first argument of its constructor or of
   * {@code setViewName}; or a string (literal or reference) a {@code @Controller}'s request handler returns as its
   * {@code String} view name (not a {@code @ResponseBody}).
   */
  public static final ElementPattern<UExpression> VIEW_PATTERN = StandardPatterns.or(
    UastPatterns.injectionHostUExpression()
      .methodCallParameter(0, PsiJavaPatterns.psiMethod().constructor(true).definedInClass(MODEL_AND_VIEW)),
    UastPatterns.injectionHostUExpression()
      .methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("setViewName").definedInClass(MODEL_AND_VIEW)),
    UastPatterns.injectionHostOrReferenceExpression().with(new PatternCondition<UExpression>("returnedViewName") {
      @Override
      public boolean accepts(UExpression expression, ProcessingContext context) {
        return isReturnedViewName(expression);
      }
    }));

  private static boolean isReturnedViewName(UExpression expression) {
    if (!(expression.getUastParent() instanceof UReturnExpression ret) || ret.getReturnExpression() != expression) return false;
    UMethod uMethod = UastUtils.getParentOfType(expression, UMethod.class);
    PsiMethod method = uMethod == null ? null : uMethod.getJavaPsi();
    PsiType type = method == null ? null : method.getReturnType();
    return type != null && type.equalsToText(CommonClassNames.JAVA_LANG_STRING) && SpringControllerUtils.isJamRequestHandler(method)
           && AnnotationUtil.findAnnotation(method, RESPONSE_BODY) == null
           && AnnotationUtil.findAnnotation(method.getContainingClass(), "org.springframework.stereotype.Controller") != null
           && AnnotationUtil.findAnnotation(method.getContainingClass(), RESPONSE_BODY) == null;
  }

  private SpringMVCViewUastReferenceProvider() {
  }
}

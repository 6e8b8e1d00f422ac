package com.intellij.spring.web.mvc;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.web.mvc.jam.RequestMapping;

import org.jetbrains.annotations.NotNull;

/** Helpers over controllers' handler methods. */
public final class SpringControllerUtils {
  private SpringControllerUtils() {
  }

  /** Whether the method is a request handler: it has a request mapping in the JAM model. */
  public static boolean isJamRequestHandler(@NotNull PsiMethod method) {
    return JamService.getJamService(method.getProject()).getJamElement(RequestMapping.METHOD_JAM_KEY, method) != null;
  }

  /** Whether the method handles requests: a request-mapped method of a {@code @Controller} or {@code @RestController} class. */
  public static boolean isRequestHandler(@NotNull PsiMethod method) {
    PsiClass psiClass = method.getContainingClass();
    return psiClass != null && isJamRequestHandler(method) && AnnotationUtil.findAnnotation(
      psiClass, "org.springframework.stereotype.Controller", "org.springframework.web.bind.annotation.RestController") != null;
  }
}

package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamService;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.Nullable;

/** Lookups of request mappings. */
public final class RequestMappingUtil {
  private RequestMappingUtil() {
  }

  /** The mapping of the controller class (by {@code @RequestMapping} or an annotation meta-annotated with it), or null. */
  public static @Nullable RequestMapping<PsiClass> getClassLevelMapping(@Nullable PsiClass psiClass) {
    if (psiClass == null) return null;
    return JamService.getJamService(psiClass.getProject()).getJamElement(RequestMapping.CLASS_JAM_KEY, psiClass);
  }
}

/*
 * Builds the object path that identifies a web filter: project, web facet ID, facet, filter and
 * its class. It returns null when the filter has no web facet or its class cannot be resolved.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilterUrl {
  public static Object @Nullable [] getPath(@NotNull final CommonFilter filter) {
    final WebFacet webFacet = WebUtil.getWebFacet(filter);
    if (webFacet == null){
      return null;
    }
    final PsiClass psiClass = filter.getPsiClass();
    if (psiClass == null) {
      return null;
    }
    return new Object[]{webFacet.getModule().getProject(), WebFacet.ID, webFacet, filter, psiClass};
  }
}

/*
 * Builds the path of objects that locates a servlet in a tree view, from its project down to its
 * class, or returns null when either is missing.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServletUrl {

  public static Object @Nullable [] getPath(@NotNull final CommonServlet servlet) {

    WebFacet webFacet = WebUtil.getWebFacet(servlet);
    if (webFacet == null) {
      return null;
    }
    PsiClass psiClass = servlet.getPsiClass();
    if (psiClass == null) {
      return null;
    }
    // The order runs from the outermost node to the innermost: project, web facet, servlet, then
    // the servlet's class.
    return new Object[]{webFacet.getModule().getProject(), webFacet, servlet, psiClass};
  }
}

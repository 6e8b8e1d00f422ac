/*
 * Builds the object path that identifies a listener: project, web facet, listener and its class,
 * with no facet ID, unlike the filter version. It returns null when there is no web facet or the
 * class cannot be resolved.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ListenerUrl {
  public static Object @Nullable [] getPath(@NotNull final CommonListener listener) {
    final WebFacet webFacet = WebUtil.getWebFacet(listener);
    if (webFacet == null){
      return null;
    }
    final PsiClass psiClass = listener.getPsiClass();
    if (psiClass == null){
      return null;
    }
    return new Object[]{webFacet.getModule().getProject(), webFacet, listener, psiClass};
  }
}

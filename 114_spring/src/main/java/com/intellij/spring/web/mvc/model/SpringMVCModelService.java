/*
 * An application service that gives the SpringMVCModel for a PSI element, or for a web facet
 * together with its Spring facet. getInstance fetches the registered implementation from the
 * application, and either lookup may return null.
 */
package com.intellij.spring.web.mvc.model;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.spring.facet.SpringFacet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the Spring MVC model of an element's or a web facet's application. */
public abstract class SpringMVCModelService {
  public static SpringMVCModelService getInstance() {
    return ApplicationManager.getApplication().getService(SpringMVCModelService.class);
  }

  public abstract @Nullable SpringMVCModel getModel(@NotNull PsiElement element);

  public abstract @Nullable SpringMVCModel getModel(@NotNull WebFacet facet, @NotNull SpringFacet springFacet);

  public abstract void prepareForNextTest(@NotNull WebFacet webFacet);
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.views;

/** Resolves view names of a Spring MVC model to files. */
public abstract class ViewResolver {
  public String getID() {
    return "";
  }

  /** The views the resolver knows, as completion items. */
  public java.util.Collection<com.intellij.codeInsight.lookup.LookupElement> getAllResolverViews() {
    return java.util.List.of();
  }

  /** The files the view name stands for. */
  public java.util.Set<com.intellij.psi.PsiElement> resolveView(String viewName) {
    return java.util.Set.of();
  }

  /** The view name that stands for the element, or null. */
  public String bindToElement(com.intellij.psi.PsiElement element) {
    return null;
  }

  /** The view name after the view's file is renamed. */
  public String handleElementRename(String newElementName) {
    return newElementName;
  }
}

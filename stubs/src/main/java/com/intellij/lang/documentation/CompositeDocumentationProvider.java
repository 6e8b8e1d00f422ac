// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Asks its providers in order; the first answer counts. */
public class CompositeDocumentationProvider implements DocumentationProvider {
  private final List<DocumentationProvider> myProviders;

  private CompositeDocumentationProvider(Collection<? extends DocumentationProvider> providers) {
    myProviders = new ArrayList<>(providers);
  }

  public static DocumentationProvider wrapProviders(Collection<? extends DocumentationProvider> providers) {
    return new CompositeDocumentationProvider(providers);
  }

  public List<DocumentationProvider> getProviders() {
    return myProviders;
  }

  /** Whether the provider gives addresses of documentation for the element. */
  public static boolean hasUrlsFor(DocumentationProvider provider, PsiElement element, PsiElement originalElement) {
    List<String> urls = provider.getUrlFor(element, originalElement);
    return urls != null && !urls.isEmpty();
  }

  /**
   * getUrlFor and the link and lookup-item methods are not overridden, so the composite answers
   * null for them, whereas the platform's composite asks its providers.
   */
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    for (DocumentationProvider provider : myProviders) {
      String info = provider.getQuickNavigateInfo(element, originalElement);
      if (info != null) return info;
    }
    return null;
  }

  @Override
  public String generateDoc(PsiElement element, PsiElement originalElement) {
    for (DocumentationProvider provider : myProviders) {
      String doc = provider.generateDoc(element, originalElement);
      if (doc != null) return doc;
    }
    return null;
  }
}

/*
 * A URL mapping tied to the PSI element that defines it, holding the URL, its display text and its
 * request methods. An identifying element can be set afterwards to tell apart mappings that share
 * one definition. Lookups of that element fall back to the definition while it is unset.
 */
package com.intellij.spring.web.mvc.model.mappings;

import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.xml.util.PsiElementPointer;

import org.jetbrains.annotations.NotNull;

public class UrlMappingPsiBasedElement implements UrlMappingElement<PsiElementPointer> {
  private final PsiElementPointer myDefinition;
  private final String url;
  private final String presentation;
  private final RequestMethod[] method;

  public UrlMappingPsiBasedElement(@NotNull String url, @NotNull PsiElementPointer definition, String presentation, RequestMethod[] method) {
    this.myDefinition = definition;
    this.url = url;
    this.presentation = presentation;
    // The array is stored and later returned as given, without copying, so any change to it by
    // either side is shared.
    this.method = method;
  }

  private PsiElementPointer myIdentifyingElement;

  /** The element that tells this mapping apart where several share one definition (a route's predicate call). */
  public void setIdentifyingElement(PsiElementPointer identifyingElement) {
    myIdentifyingElement = identifyingElement;
  }

  /** The element that tells this mapping apart, else its definition. */
  public PsiElementPointer getIdentifyingElement() {
    return myIdentifyingElement != null ? myIdentifyingElement : myDefinition;
  }

  @Override
  public String toString() {
    // For a pattern mapping built from "users/{id}" this prints "users/{id} (users/{id})", since
    // the pattern subclass passes the original URL as both values.
    return url + " (" + presentation + ")";
  }

  @Override
  public PsiElementPointer getDefinition() {
    return myDefinition;
  }

  @Override
  public String getURL() {
    return url;
  }

  @Override
  public String getPresentation() {
    return presentation;
  }

  @Override
  public RequestMethod[] getMethod() {
    return method;
  }
}

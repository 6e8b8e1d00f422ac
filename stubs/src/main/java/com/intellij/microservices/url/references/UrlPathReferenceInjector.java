// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class UrlPathReferenceInjector<S> {
  private kotlin.jvm.functions.Function1<? super S, ? extends com.intellij.psi.util.PartiallyKnownString> myRetrieval;
  private kotlin.jvm.functions.Function1<? super PsiElement, ? extends UrlPathContextProvider> myRootContextProviderFactory;
  private kotlin.jvm.functions.Function1<? super com.intellij.psi.util.StringEntry, ? extends kotlin.Pair<PsiElement, com.intellij.openapi.util.TextRange>> myHostAligner;

  /** An injector reading the URL string of a context with the function. */
  public static <S> UrlPathReferenceInjector<S> forPartialStringFrom(
    kotlin.jvm.functions.Function1<? super S, ? extends com.intellij.psi.util.PartiallyKnownString> retrieval) {
    UrlPathReferenceInjector<S> injector = new UrlPathReferenceInjector<>();
    injector.myRetrieval = retrieval;
    return injector;
  }

  public UrlPathReferenceInjector<S> withDefaultRootContextProviderFactory(
    kotlin.jvm.functions.Function1<? super PsiElement, ? extends UrlPathContextProvider> factory) {
    myRootContextProviderFactory = factory;
    return this;
  }

  public UrlPathReferenceInjector<S> withCustomHostAligner(
    kotlin.jvm.functions.Function1<? super com.intellij.psi.util.StringEntry, ? extends kotlin.Pair<PsiElement, com.intellij.openapi.util.TextRange>> aligner) {
    myHostAligner = aligner;
    return this;
  }

  /** The URL path references of the context (the stand-in resolves no URLs, so it builds none). */
  public ReferencesBuilder buildReferences(S context) {
    return new ReferencesBuilder();
  }

  /** The references built, by the element that holds them. */
  public static class ReferencesBuilder {
    public PsiReference[] forPsiElement(PsiElement element) {
      return PsiReference.EMPTY_ARRAY;
    }
  }
  public PsiReference[] buildFullUrlReference(S context, PsiElement host) {
    return PsiReference.EMPTY_ARRAY;
  }
}

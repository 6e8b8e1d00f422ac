package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;

/** The members of a qualifier's type, looked up from a place (which the walk keeps). */
public class JavaScriptQualifiedItemProcessor<T extends ResultSink> extends QualifiedItemProcessor<T> {
  public JavaScriptQualifiedItemProcessor(T sink, PsiElement place) {
    super(sink, place.getContainingFile());
    this.place = place;
  }
}

package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.resolve.JavaMethodResolveHelper.ErrorType;

/**
 * What a FreeMarker reference resolves to, with the resolve error (a static member reached from an instance, ...) and
 * the substitutor of the type it was found in.
 */
public class FtlResolveResult implements ResolveResult {
  public static final FtlResolveResult[] EMPTY_ARRAY = new FtlResolveResult[0];

  private final PsiElement myElement;
  private final ErrorType myResolveError;
  private final PsiSubstitutor mySubstitutor;

  public FtlResolveResult(PsiElement element, ErrorType resolveError, PsiSubstitutor substitutor) {
    myElement = element;
    myResolveError = resolveError;
    mySubstitutor = substitutor;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myResolveError == ErrorType.NONE;
  }

  public ErrorType getResolveError() {
    return myResolveError;
  }

  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }
}

package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiElement;

import java.util.List;

/** What the signature of a function to be introduced depends on: the dialect, the context and the places it may go. */
public interface JSSignatureContext {
  boolean isActionScript();

  boolean isTypeScript();

  boolean isAsync();

  default boolean isGenerator() {
    return false;
  }

  JSContext getJSContext();

  PsiElement getContextElement();

  List<JSExtractFunctionHandler.IntroductionScope> getIntroductionScopes();
}

package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.GenerateInterceptorMethodsHandler;

/** The Generate menu's action that adds interceptor methods to a class. */
public class GenerateInterceptorMethods extends BaseGenerateAction {
  public GenerateInterceptorMethods() {
    super(new GenerateInterceptorMethodsHandler());
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;

public class TemplateBuilderFactoryImpl {
  private static final TemplateBuilderFactoryImpl instance = new TemplateBuilderFactoryImpl();

  public static TemplateBuilderFactoryImpl getInstance() {
    return instance;
  }

  public TemplateBuilder createTemplateBuilder(PsiElement element) {
    return new TemplateBuilder() {};
  }
}

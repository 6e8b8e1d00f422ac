package com.intellij.lang.javascript;

import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** The live-template context of JavaScript code. */
public abstract class JavaScriptCodeContextType extends TemplateContextType {
  protected JavaScriptCodeContextType(String id, String presentableName) {
    super(id, presentableName);
  }

  /** JavaScript templates apply to an element of a JavaScript language. */
  public static boolean areJavaScriptTemplatesApplicable(@Nullable PsiElement at) {
    Language language = DialectDetector.languageOfElement(at);
    return language != null && language.isKindOf(JavascriptLanguage.INSTANCE);
  }
}

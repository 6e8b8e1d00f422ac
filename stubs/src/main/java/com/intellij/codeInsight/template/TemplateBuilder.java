// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface TemplateBuilder {
  default void replaceElement(PsiElement element, TextRange rangeWithinElement, String replacementText) {
  }

  default void run(Editor editor, boolean inline) {
  }
}

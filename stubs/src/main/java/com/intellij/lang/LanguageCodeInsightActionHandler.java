// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** A language's handler of a code-insight action (such as go to super). */
public interface LanguageCodeInsightActionHandler extends com.intellij.codeInsight.CodeInsightActionHandler {
  default boolean isValidFor(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return true;
  }
}

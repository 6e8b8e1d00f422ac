// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import java.util.Set;

public interface PostfixTemplateProvider {
  Set<PostfixTemplate> getTemplates();

  default boolean isTerminalSymbol(char currentChar) {
    return false;
  }

  default void preExpand(PsiFile file, Editor editor) {
  }

  default void afterExpand(PsiFile file, Editor editor) {
  }

  default PsiFile preCheck(PsiFile copyFile, Editor realEditor, int currentOffset) {
    return copyFile;
  }

  default String getPresentableName() {
    return "";
  }

  default String getId() {
    return getClass().getName();
  }
}

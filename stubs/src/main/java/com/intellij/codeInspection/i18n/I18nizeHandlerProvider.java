// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.i18n;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

/** Gives the handler that i18nizes the text at the caret of a file of its language, or null. */
public class I18nizeHandlerProvider {
  public I18nQuickFixHandler getHandler(PsiFile psiFile, Editor editor, TextRange range) {
    return null;
  }
}

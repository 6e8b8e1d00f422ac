// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** A handler that tells whether the quick list offers it where the caret is. */
public interface ContextAwareActionHandler {
  default boolean isAvailableForQuickList(Editor editor, PsiFile file, DataContext dataContext) {
    return true;
  }
}

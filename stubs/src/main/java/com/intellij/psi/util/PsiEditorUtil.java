// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public interface PsiEditorUtil {
  class Service {
    private static final Service INSTANCE = new Service();

    public static Service getInstance() {
      return INSTANCE;
    }

    /** The stand-in host opens no editors, so no element has one. */
    public Editor findEditorByPsiElement(PsiElement element) {
      return null;
    }
  }
}

package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

/** An extract interface of its own for some editors and files (a framework's), asked before the default one. */
public interface JSCustomExtractInterfaceHandler {
  ExtensionPointName<JSCustomExtractInterfaceHandler> EP_NAME =
    ExtensionPointName.create("JavaScript.customExtractInterfaceHandler", JSCustomExtractInterfaceHandler.class);

  boolean isAvailableOnEditorAndFile(Editor editor, PsiFile file);

  void invoke(Editor editor, PsiFile file);
}

package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

/** An introduce variable that a framework performs itself in the files it takes. */
public interface JSCustomIntroduceVariableHandler {
  ExtensionPointName<JSCustomIntroduceVariableHandler> EP_NAME =
    ExtensionPointName.create("JavaScript.customIntroduceVariableHandler", JSCustomIntroduceVariableHandler.class);

  boolean isAvailableOnEditorAndFile(Editor editor, PsiFile file);

  void invoke(Editor editor, PsiFile file);
}

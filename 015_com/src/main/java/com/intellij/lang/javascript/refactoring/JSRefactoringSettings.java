package com.intellij.lang.javascript.refactoring;

import com.intellij.openapi.application.ApplicationManager;

/** The JavaScript refactorings' remembered choices (an application service). */
public class JSRefactoringSettings {
  /** The inline dialog's last choice: only the usage invoked on rather than all. */
  public boolean INLINE_THIS;

  public static JSRefactoringSettings getInstance() {
    return ApplicationManager.getApplication().getService(JSRefactoringSettings.class);
  }
}

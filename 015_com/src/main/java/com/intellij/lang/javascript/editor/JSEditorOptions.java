package com.intellij.lang.javascript.editor;

import com.intellij.openapi.application.ApplicationManager;

/** JavaScript's editor options (an application service). */
public class JSEditorOptions {
  /** A '$' typed in a template string starts an interpolation "${}". */
  public boolean START_STRING_INTERPOLATION_ON_TYPING = true;

  public static JSEditorOptions getInstance() {
    return ApplicationManager.getApplication().getService(JSEditorOptions.class);
  }
}

package com.intellij.lang.typescript.intentions;

import com.intellij.lang.javascript.JavaScriptBundle;
import org.jetbrains.annotations.NotNull;

/** The fix that adds an import statement for an unresolved TypeScript name. */
public class TypeScriptAddImportStatementFix {
  /** The title of the fix's dialogs and hints. */
  public static @NotNull String getDialogTitle() {
    return JavaScriptBundle.message("ts.add.import.statement.dialog.title");
  }
}

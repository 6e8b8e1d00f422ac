package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSStatement;
import org.jetbrains.annotations.Nullable;

/** ActionScript's {@code import a.b.C;} or {@code import a.b.*;}. */
public interface JSImportStatement extends JSStatement {
  /** The name imported as written, {@code a.b.C}. */
  @Nullable String getImportText();
}

package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

/** ActionScript's {@code include "a.as";}. */
public interface JSIncludeDirective extends JSStatement {
  /** The file included; null where it is not found. */
  @Nullable PsiFile resolveFile();
}

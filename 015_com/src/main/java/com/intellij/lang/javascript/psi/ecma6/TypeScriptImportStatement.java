package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code import x = require("a")} or {@code import x = A.B}. */
public interface TypeScriptImportStatement extends com.intellij.lang.javascript.psi.JSElementBase, com.intellij.lang.javascript.psi.JSStatement {
  /** {@code require("a")}, else null. */
  @Nullable TypeScriptExternalModuleReference getExternalModuleReference();

  /** {@code A.B}, else null. */
  @Nullable TypeScriptEntityName getInternalModuleReference();

  /** What the import stands for. */
  @NotNull Collection<? extends PsiElement> findReferencedElements();
}

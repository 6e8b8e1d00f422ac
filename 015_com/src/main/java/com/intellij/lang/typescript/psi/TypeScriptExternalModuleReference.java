package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code require("a")} in {@code import x = require("a")}. */
public interface TypeScriptExternalModuleReference extends JSElement {
  /** The module's name as written, quotes included (as a from clause gives it). */
  @Nullable String getReferenceText();

  /** The quoted module name in {@code require("...")}. */
  @Nullable com.intellij.lang.ASTNode findReferenceNode();

  /** The modules the name leads to. */
  @NotNull Collection<PsiElement> multiResolve();
}
